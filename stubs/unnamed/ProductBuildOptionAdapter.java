package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.List;
import print.io.beans.productvariants.ProductBuildOption;

/** Stand-in for the print-shop SDK's grid of layouts (outside code, not served): the layouts by name; the one in use is marked. */
public class ProductBuildOptionAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductBuildOption> options;
    private final int selected;

    public ProductBuildOptionAdapter(Context context, List<ProductBuildOption> options, int selected, int columns, boolean multiPage) {
        this.context = context;
        this.options = options;
        this.selected = selected;
    }

    @Override
    public int getCount() { return options.size(); }

    @Override
    public Object getItem(int position) { return options.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(options.get(position).getName());
        view.setSelected(position == selected);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
