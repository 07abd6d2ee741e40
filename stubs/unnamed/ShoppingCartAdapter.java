package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.beans.cart.ShoppingCart;
import print.io.view.deletablelist.ShoppingCartItemView;

/** Stand-in for the print-shop SDK's cart list (outside code, not served): one row per cart item; remove buttons show in delete mode or always. */
public class ShoppingCartAdapter extends BaseAdapter {
    private final Context context;
    private final ShoppingCartItemView.OnCartItemListener listener;
    private ShoppingCart cart;
    private final Currency currency;
    private final boolean deleteAlwaysVisible;
    private boolean deleteMode;

    public ShoppingCartAdapter(Context context, ShoppingCartItemView.OnCartItemListener listener, ShoppingCart cart, Currency currency,
            Country country, boolean deleteAlwaysVisible) {
        this.context = context;
        this.listener = listener;
        this.cart = cart;
        this.currency = currency;
        this.deleteAlwaysVisible = deleteAlwaysVisible;
    }

    public void setShoppingCart(ShoppingCart cart) {
        this.cart = cart;
        notifyDataSetChanged();
    }

    public void enterDeleteMode() {
        deleteMode = true;
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return cart.getItems().size(); }

    @Override
    public Object getItem(int position) { return cart.getItems().get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCartItemView row = convertView instanceof ShoppingCartItemView ? (ShoppingCartItemView) convertView
                : new ShoppingCartItemView(context, listener);
        row.bind(cart.getItems().get(position), currency, deleteAlwaysVisible || deleteMode);
        return row;
    }
}
