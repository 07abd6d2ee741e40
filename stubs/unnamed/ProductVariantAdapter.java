package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.List;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductVariant;

/** Stand-in for the print-shop SDK's list of variants (outside code, not served): each variant's option values and price. */
public class ProductVariantAdapter extends ArrayAdapter<ProductVariant> {
    public ProductVariantAdapter(Context context, List<ProductVariant> variants) {
        super(context, android.R.layout.simple_list_item_1, variants);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        ProductVariant variant = getItem(position);
        StringBuilder text = new StringBuilder();
        for (Option option : variant.getOptions()) {
            if (text.length() > 0) text.append(", ");
            text.append(option.getValue());
        }
        view.setText(text.append("  ").append(variant.getPriceInfo().getFormattedPrice()));
        return view;
    }
}
