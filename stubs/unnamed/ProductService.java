package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ProductService (outside code, not served): only the members the print-shop screens call. */
public class ProductService {
    public static void getProductBuildInfo(java.lang.String a0, print.io.ActivityChooseGridLayout a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a2) {  }
    public static void convertCurrency(java.lang.String a0, java.lang.String a1, java.lang.String a2, print.io.ActivityChooseGridLayout a3, unnamed.BuildInfoCallback<print.io.beans.ConvertedCurrency> a4) {  }
}
