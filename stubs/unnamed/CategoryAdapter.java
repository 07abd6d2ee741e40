package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s CategoryAdapter (outside code, not served): only the members the print-shop screens call. */
public class CategoryAdapter {
    public CategoryAdapter(print.io.ActivityProducts a0, List<print.io.beans.ProductCategory> a1) { }
}
