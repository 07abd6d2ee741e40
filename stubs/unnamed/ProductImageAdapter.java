package unnamed;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the print-shop SDK's product image pager with the host app's picture first
 * (outside code, not served): the local preview (fetched by the product image loader) then the
 * product's images.
 */
public class ProductImageAdapter extends ImagePagerAdapter {
    private final ProductImageLoader loader;

    public ProductImageAdapter(Context context, List<String> urls, View.OnClickListener listener, int productId,
            ProductImageLoader loader, String localPreviewUrl) {
        super(context, withFirst(localPreviewUrl, urls), listener);
        this.loader = loader;
    }

    private static List<String> withFirst(String first, List<String> rest) {
        List<String> all = new ArrayList<String>(rest);
        all.add(0, first);
        return all;
    }

    /** Frees what the loader holds. */
    public void release() {
        loader.release();
    }
}
