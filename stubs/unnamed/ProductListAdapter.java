package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import print.io.beans.Product;

/** Stand-in for the print-shop SDK's list of products of the first products screen (outside code, not served): products by name, in a text colour. */
public class ProductListAdapter extends ArrayAdapter<Product> {
    private final int textColor;

    public ProductListAdapter(Context context, List<Product> products, int textColor) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<Product>(products));
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(textColor);
        return view;
    }
}
