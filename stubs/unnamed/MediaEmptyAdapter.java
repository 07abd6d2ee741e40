package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import java.util.Map;
import print.io.R;
import print.io.beans.GenericPhoto;
import print.io.beans.IPhotoData;

/**
 * Stand-in for the print-shop SDK's photo grid that opens with a back entry (outside code, not
 * served): position 0 is the way back (its item is null), the photos follow; with only the back
 * entry, the folder has nothing to print.
 */
public abstract class MediaEmptyAdapter<T extends IPhotoData> extends PhotoSelectionAdapter<T> {
    protected MediaEmptyAdapter(Context context, List<T> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    public int getCount() { return items.size() + 1; }

    @Override
    public Object getItem(int position) { return position == 0 ? null : items.get(position - 1); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            TextView back = new TextView(context);
            back.setText(R.string.pio_back);
            back.setPadding(24, 24, 24, 24);
            return back;
        }
        return super.getView(position, convertView, parent);
    }
}
