package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ApiRequests (outside code, not served): only the members the print-shop screens call. */
public class ApiRequests {
    public static void getProductBuildInfo(java.lang.String a0, print.io.ActivityStepsListView a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a2) {  }
}
