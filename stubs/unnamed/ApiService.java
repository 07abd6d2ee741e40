package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ApiService (outside code, not served): only the members the print-shop screens call. */
public class ApiService {
    public static void fetchShippingPrices(print.io.beans.cart.ShippingPricesRequest a0, print.io.ActivityShippingAddress a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ShippingPricesResponse> a2) {  }
    public static void fetchBuildInfo(java.lang.String a0, print.io.ActivityPhoneCaseGrid a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a2) {  }
}
