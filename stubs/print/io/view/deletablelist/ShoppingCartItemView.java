package print.io.view.deletablelist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import print.io.R;
import print.io.beans.Currency;
import print.io.beans.cart.CartItem;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;

/**
 * Stand-in for the print-shop SDK's cart row (outside code, not served): the item's picture, name,
 * SKU, quantity (with minus and plus) and price, an edit button, and a remove button shown in
 * delete mode; each action goes to the cart screen.
 */
public class ShoppingCartItemView extends LinearLayout {
    /** What the cart screen does with a row's actions. */
    public interface OnCartItemListener {
        void onQuantityChanged(CartItem item, int quantity, QuantityCallback callback);

        void onDeleteClicked(CartItem item);

        void onEditClicked(CartItem item);
    }

    /** The screen declined to remove the item at quantity 0. */
    public interface QuantityCallback {
        void onDeleteCancelled();
    }

    private final OnCartItemListener listener;
    private final ImageView image;
    private final TextView name;
    private final TextView quantity;
    private final TextView price;
    private final Button remove;
    private CartItem item;
    private Currency currency;

    public ShoppingCartItemView(Context context, OnCartItemListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        name = new TextView(context);
        addView(name);
        price = new TextView(context);
        addView(price);
        LinearLayout buttons = new LinearLayout(context);
        Button minus = button(buttons, "-");
        quantity = new TextView(context);
        buttons.addView(quantity);
        Button plus = button(buttons, "+");
        Button edit = button(buttons, context.getString(R.string.pio_edit));
        remove = button(buttons, context.getString(R.string.pio_remove_item));
        remove.setId(R.id.pio_remove_cart_item);
        addView(buttons);
        minus.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { changeQuantity(item.getQuantity() - 1); }
        });
        plus.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { changeQuantity(item.getQuantity() + 1); }
        });
        edit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { ShoppingCartItemView.this.listener.onEditClicked(item); }
        });
        remove.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { ShoppingCartItemView.this.listener.onDeleteClicked(item); }
        });
    }

    private Button button(LinearLayout parent, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        parent.addView(button);
        return button;
    }

    private void changeQuantity(final int newQuantity) {
        final int old = item.getQuantity();
        listener.onQuantityChanged(item, newQuantity, new QuantityCallback() {
            @Override
            public void onDeleteCancelled() {
                quantity.setText(Integer.toString(old));
            }
        });
        update();
    }

    public void bind(CartItem item, Currency currency, boolean deleteVisible) {
        this.item = item;
        this.currency = currency;
        remove.setVisibility(deleteVisible ? VISIBLE : GONE);
        if (item.getProductImage() != null) {
            ImageLoader.load(getContext(), item.getProductImage(), image, 0, getResources().getDisplayMetrics().widthPixels / 3, null);
        }
        update();
    }

    private void update() {
        name.setText(item.getProductName() + " (" + item.getProductVariant().getSku() + ")");
        quantity.setText(Integer.toString(item.getQuantity()));
        price.setText(PriceFormatter.format(currency, item.getPrice() * item.getQuantity()));
    }
}
