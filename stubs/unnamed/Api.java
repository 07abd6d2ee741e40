package unnamed;

import java.util.*;

/** Stand-in for Api of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Api {
    public static void getProducts(print.io.ActivityShoppingCart a0, unnamed.ResponseCallback<print.io.beans.response.ProductsResponse> a1) {  }
    public static void estimatePrice(print.io.beans.productvariants.Order a0, print.io.ActivityShoppingCart a1, unnamed.ResponseCallback<print.io.beans.response.PriceEstimateResponse> a2) {  }
}
