package unnamed;

import java.util.*;

/** Stand-in for CategoryTitles of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CategoryTitles {
    public static java.lang.Object getTitleResId(int a0) { return null; }
}
