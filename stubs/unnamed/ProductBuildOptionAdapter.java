package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ProductBuildOptionAdapter (outside code, not served): only the members the print-shop screens call. */
public class ProductBuildOptionAdapter {
    public ProductBuildOptionAdapter(print.io.ActivityCustomizeProduct a0, List<print.io.beans.productvariants.ProductBuildOption> a1, int a2, int a3, boolean a4) { }
}
