package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Stand-in for the print-shop SDK's card expiry month list (outside code, not served): "01" to "12", each with its month as id. */
public class ExpirationMonthAdapter extends ArrayAdapter<String> {
    public ExpirationMonthAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"});
    }

    @Override
    public long getItemId(int position) {
        return position + 1;
    }
}
