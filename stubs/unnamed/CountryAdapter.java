package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import java.util.List;
import print.io.beans.Country;

/** Stand-in for the print-shop SDK's country list (outside code, not served): the countries by name, filtered by what is typed. */
public class CountryAdapter extends ArrayAdapter<Country> {
    public CountryAdapter(Context context, List<Country> countries) {
        super(context, android.R.layout.simple_list_item_1, countries);
    }
}
