package unnamed;

import java.util.*;

/** Stand-in for ApiRequests of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ApiRequests {
    public static void getProductBuildInfo(java.lang.String a0, print.io.ActivityStepsListView a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a2) {  }
}
