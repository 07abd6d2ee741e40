package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ProductAdapter (outside code, not served): only the members the print-shop screens call. */
public class ProductAdapter {
    public ProductAdapter(print.io.ActivityProducts a0, List<print.io.beans.Product> a1, int a2) { }
    public static android.widget.Filter getFilter() { return null; }
}
