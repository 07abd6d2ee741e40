package unnamed;

import java.util.*;

/** Stand-in for CountryAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CountryAdapter {
    public CountryAdapter(Context a0, List<print.io.beans.Country> a1) { }
    public static android.widget.Filter getFilter() { return null; }
    public int getCount() { return 0; }
    public java.lang.Object getItem(int a0) { return null; }
}
