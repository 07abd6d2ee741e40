package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s BuildInfoService (outside code, not served): only the members the print-shop screens call. */
public class BuildInfoService {
    public static void fetchProductBuildInfo(java.lang.String a0, print.io.ActivityThickPrintGrid a1, unnamed.BuildInfoCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a2) {  }
}
