/*
 * Shows one cart entry in a swipeable row: image, product name, SKU, line total and quantity. The
 * quantity appears as plain text; tapping it swaps in a spinner and opens its list, and a choice
 * swaps the text back, reports the new value to the listener and redraws the total. Both setItem
 * and setCurrency redraw the row, so they can be called in either order, but the total only
 * appears once a currency is set. Products in a fixed id list keep their quantity locked.
 */
package print.io.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import print.io.PIO;
import print.io.PublicConstants;
import print.io.R;
import print.io.beans.Currency;
import print.io.beans.cart.CartItem;
import print.io.imageloader.MyImageView;

import unnamed.ImageLoader;
import unnamed.PriceFormatter;
import unnamed.QuantityAdapter;
import unnamed.ViewUtils;

public class ShoppingCartItemView extends SwipeItemView<CartItem, ShoppingCartItemView.OnQuantityChangeListener> {

    /**
     * Products whose quantity text is disabled and not clickable, so the spinner can never be
     * opened for them.
     */
    private static final List<Integer> disabledProductIds;

    static {
        disabledProductIds = Arrays.asList(PublicConstants.ProductIds.METAL_MAGNETS, PublicConstants.ProductIds.PRINTS);
    }

    private MyImageView imageView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView quantityView;
    private Spinner quantitySpinner;
    /**
     * A third of the screen width, passed to the image loader as the target size.
     */
    private int imageSize;
    private Currency currency;

    public ShoppingCartItemView(final Context context) {
        this(context, null);
    }

    public ShoppingCartItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingCartItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        inflate(getContext(), R.layout.list_item_shopping_cart, rootView);

        imageView = (MyImageView) rootView.findViewById(R.id.imageview_shopping_cart);
        nameView = (TextView) rootView.findViewById(R.id.textview_item_name);
        descriptionView = (TextView) rootView.findViewById(R.id.textview_item_description);
        priceView = (TextView) rootView.findViewById(R.id.textview_shopping_cart_price);
        quantityView = (TextView) rootView.findViewById(R.id.textview_shopping_cart_quantity);
        quantitySpinner = (Spinner) rootView.findViewById(R.id.spinner_shopping_cart_quantity);
        imageSize = ViewUtils.getScreenWidth(getContext()) / 3;

        quantityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The adapter is created on the first tap only, then reused.
                if (quantitySpinner.getAdapter() == null) {
                    quantitySpinner.setAdapter(new QuantityAdapter(getContext()));
                }

                // Spinner position is taken to equal the quantity, so a quantity of 3 selects
                // position 3.
                quantitySpinner.setSelection(item.getQuantity());
                quantityView.setVisibility(GONE);
                quantitySpinner.setVisibility(VISIBLE);
                // Opens the dropdown at once, so a single tap goes straight to choosing a
                // quantity.
                quantitySpinner.performClick();
            }
        });

        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The first selection callback comes from the initial setup, not from the user
            private boolean ready;

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (ready) {
                    quantityView.setText((String) parent.getAdapter().getItem(position));
                    quantitySpinner.setVisibility(GONE);
                    quantityView.setVisibility(VISIBLE);

                    if (listener != null) {
                        // The spinner position is reported as the new quantity.
                        listener.onQuantityChanged(item, position);
                        // The total is read from the item after the listener runs, so it shows any
                        // quantity the listener stored; price 2.5 and quantity 3 give 7.5.
                        priceView.setText(PriceFormatter.format(currency, Double.valueOf(item.getPrice() * item.getQuantity())));
                    }
                } else {
                    ready = true;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // Restores the text so the row never stays stuck showing the spinner.
                quantitySpinner.setVisibility(GONE);
                quantityView.setVisibility(VISIBLE);
            }
        });

        // The edit button is shown unless PIO is set to hide it in the cart.
        setEditButtonVisible(!PIO.isEditButtonHiddenInShoppingCart());
    }

    private void updateViews() {
        if (item != null) {
            // Enabled is recomputed for each item, so a reused row unlocks again for a product not
            // in the list.
            boolean enabled = !disabledProductIds.contains(item.getProductId());
            quantityView.setEnabled(enabled);
            quantityView.setClickable(enabled);

            // Without a variant, the description keeps whatever text it already had.
            if (item.getProductVariant() != null) {
                descriptionView.setText(item.getProductVariant().getSku());
            }

            nameView.setText(item.getProductName());
            quantityView.setText(Integer.toString(item.getQuantity()));

            // Skipped until setCurrency has given a currency; setCurrency then calls this method
            // again to fill the price.
            if (currency != null) {
                priceView.setText(PriceFormatter.format(currency, Double.valueOf(item.getPrice() * item.getQuantity())));
            }

            ImageLoader.load(getContext(), item.getProductImage(), imageView, 0, imageSize, null);
        }
    }

    /**
     * Stores the currency and redraws, so the price shows even if the item was set first.
     */
    public void setCurrency(final Currency currency) {
        this.currency = currency;

        updateViews();
    }

    @Override
    public void setItem(final CartItem newItem) {
        super.setItem(newItem);

        updateViews();
    }

    public interface OnQuantityChangeListener extends SwipeItemView.ItemListener<CartItem> {
        /**
         * The quantity passed is the chosen spinner position.
         */
        void onQuantityChanged(CartItem cartItem, int quantity);
    }
}
