package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;
import print.io.R;
import print.io.beans.productvariants.ProductBuildOption;

/** Stand-in for the print-shop SDK's grid of a variant's layouts (outside code, not served): each layout's picture and name. */
public class OptionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductBuildOption> options;

    public OptionGridAdapter(Context context, List<ProductBuildOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() { return options.size(); }

    @Override
    public Object getItem(int position) { return options.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        int size = ViewUtils.getScreenWidth(context) / 3;
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        ImageLoader.load(context, options.get(position).getImageUrl(), image, R.drawable.icon_iphone, size, null);
        TextView name = new TextView(context);
        name.setText(options.get(position).getName());
        cell.addView(name);
        return cell;
    }
}
