package unnamed;

import java.util.*;

/** Stand-in for ProductSearchAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductSearchAdapter {
    public ProductSearchAdapter(print.io.ActivitySideMenu a0, List<print.io.beans.Product> a1) { }
    public static android.widget.Filter getFilter() { return null; }
}
