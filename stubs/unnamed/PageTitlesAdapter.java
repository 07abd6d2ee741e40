package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import java.util.List;

/** Stand-in for the print-shop SDK's page titles list (outside code, not served): the titles of a product's pages. */
public class PageTitlesAdapter extends ArrayAdapter<String> {
    public PageTitlesAdapter(Context context, List<String> titles) {
        super(context, android.R.layout.simple_spinner_item, titles);
    }
}
