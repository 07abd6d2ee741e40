package unnamed;

import java.util.*;

/** Stand-in for ProductBuildOptionAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductBuildOptionAdapter {
    public ProductBuildOptionAdapter(print.io.ActivityCustomizeProduct a0, List<print.io.beans.productvariants.ProductBuildOption> a1, int a2, int a3, boolean a4) { }
}
