package unnamed;

import java.util.*;

/** Stand-in for ApiService of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ApiService {
    public static void fetchShippingPrices(print.io.beans.cart.ShippingPricesRequest a0, print.io.ActivityShippingAddress a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ShippingPricesResponse> a2) {  }
    public static void fetchBuildInfo(java.lang.String a0, print.io.ActivityPhoneCaseGrid a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a2) {  }
}
