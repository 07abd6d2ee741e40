package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s Api (outside code, not served): only the members the print-shop screens call. */
public class Api {
    public static void getProducts(print.io.ActivityShoppingCart a0, unnamed.ResponseCallback<print.io.beans.response.ProductsResponse> a1) {  }
    public static void estimatePrice(print.io.beans.productvariants.Order a0, print.io.ActivityShoppingCart a1, unnamed.ResponseCallback<print.io.beans.response.PriceEstimateResponse> a2) {  }
}
