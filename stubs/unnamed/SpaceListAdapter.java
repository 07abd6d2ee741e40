package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.lang.reflect.Method;
import print.io.R;
import print.io.beans.CustomizeProduct;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.Space;

/**
 * Stand-in for the print-shop SDK's list of a list product's prints (outside code, not served):
 * one row per space: the photo's thumbnail, its quantity, and minus and plus buttons that call the
 * screen's onClickMinus and onClickPlus with the button (whose parent is the row).
 */
public class SpaceListAdapter extends BaseAdapter {
    /** The list screen's removal of a print. */
    public interface Listener {
        void onRemoveRequested(int position);
    }

    /** The sizes measured on the screen's dummy row: the row and its photo view. */
    public static class ItemMeasure {
        public final View itemView;
        public final View photoView;

        public ItemMeasure(View itemView, Layer photoLayer, Layer backgroundLayer, Object unused) {
            this.itemView = itemView;
            View photo = itemView.findViewById(R.id.pio_list_item_photo);
            photoView = photo == null ? itemView : photo;
        }
    }

    private final Context context;
    private final CustomizeProduct product;
    private final int itemWidth;
    private final int itemHeight;

    public SpaceListAdapter(Context context, Listener listener, int productId, CustomizeProduct product, int itemWidth, int itemHeight,
            int previewWidth, int previewHeight, float previewScale) {
        this.context = context;
        this.product = product;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /** How the cart opens the item again: coasters from here in the list (4), other products here too (2). */
    public int getLayoutType(int productId) {
        return ProductTypeUtils.isCoasterProduct(productId) ? 4 : 2;
    }

    @Override
    public int getCount() { return product.getSpaces().size(); }

    @Override
    public Object getItem(int position) { return product.getSpaces().get(position); }

    @Override
    public long getItemId(int position) { return position; }

    private Button button(String text, final String handler) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Method method = context.getClass().getMethod(handler, View.class);
                    method.invoke(context, v);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return button;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Space space = product.getSpaces().get(position);
        LinearLayout row = new LinearLayout(context);
        ImageView photo = new ImageView(context);
        photo.setId(R.id.pio_list_item_photo);
        int width = itemWidth > 0 ? itemWidth / 2 : 200;
        row.addView(photo, new LinearLayout.LayoutParams(width, itemHeight > 0 ? itemHeight / 2 : 200));
        Layer layer = space.getLayers().size() > 1 ? space.getLayers().get(1) : null;
        if (layer != null && layer.getContainer() != null && layer.getContainer().photoData != null) {
            String thumbnail = layer.getContainer().photoData.getLocalThumbnailUrl();
            ImageLoader.load(context, thumbnail != null ? thumbnail : layer.getContainer().photoData.getThumbnailUrl(), photo,
                    R.drawable.placeholder_image_upload, width, null);
        }
        row.addView(button("-", "onClickMinus"));
        TextView quantity = new TextView(context);
        quantity.setId(R.id.pio_list_item_quantity);
        quantity.setText(Integer.toString(space.getQuantity()));
        row.addView(quantity);
        row.addView(button("+", "onClickPlus"));
        return row;
    }
}
