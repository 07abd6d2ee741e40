package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import java.util.Calendar;

/** Stand-in for the print-shop SDK's card expiry year list (outside code, not served): this year and the next ten, each with its year as id. */
public class ExpirationYearAdapter extends ArrayAdapter<String> {
    private static String[] years() {
        int first = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[11];
        for (int i = 0; i < years.length; i++) years[i] = Integer.toString(first + i);
        return years;
    }

    public ExpirationYearAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, years());
    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(getItem(position));
    }
}
