package unnamed;

import android.content.Context;
import java.util.List;
import print.io.beans.Product;

/** Stand-in for the print-shop SDK's grid of products of the first products screen (outside code, not served): the same cells as its list. */
public class ProductGridAdapter extends ProductListAdapter {
    public ProductGridAdapter(Context context, List<Product> products, int textColor) {
        super(context, products, textColor);
    }
}
