package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s CountryAdapter (outside code, not served): only the members the print-shop screens call. */
public class CountryAdapter {
    public CountryAdapter(Context a0, List<print.io.beans.Country> a1) { }
    public static android.widget.Filter getFilter() { return null; }
    public int getCount() { return 0; }
    public java.lang.Object getItem(int a0) { return null; }
}
