package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import java.util.List;
import print.io.beans.ProductCategory;

/** Stand-in for the print-shop SDK's category search list (outside code, not served): categories by name. */
public class CategoryAdapter extends ArrayAdapter<ProductCategory> {
    public CategoryAdapter(Context context, List<ProductCategory> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }
}
