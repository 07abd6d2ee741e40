package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Stand-in for the print-shop SDK's quantity list (outside code, not served): "0" to "20", the entry at n standing for n. */
public class QuantityAdapter extends ArrayAdapter<String> {
    private static String[] quantities() {
        String[] q = new String[21];
        for (int i = 0; i < q.length; i++) q[i] = Integer.toString(i);
        return q;
    }

    public QuantityAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, quantities());
    }
}
