package unnamed;

import java.util.*;

/** Stand-in for SearchAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class SearchAdapter {
    public static android.widget.Filter getFilter() { return null; }
}
