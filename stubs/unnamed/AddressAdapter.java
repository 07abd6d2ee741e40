package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import print.io.R;
import print.io.beans.Country;
import print.io.beans.productvariants.Address;
import print.io.view.swipe.SwipeItemView;

/**
 * Stand-in for the print-shop SDK's list of saved addresses (outside code, not served; plain rows,
 * no swiping): each row shows an address with its country, and buttons to ship there, edit it or
 * delete it (the latter two only while swiping is enabled).
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final SwipeItemView.ItemActions<Address> actions;
    private final List<Country> countries;
    private List<Address> addresses = new ArrayList<Address>();
    private boolean swipeEnabled = true;

    public AddressAdapter(Context context, SwipeItemView.ItemActions<Address> actions, List<Country> countries) {
        this.context = context;
        this.actions = actions;
        this.countries = countries;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = new ArrayList<Address>(addresses);
        notifyDataSetChanged();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        notifyDataSetChanged();
    }

    /** Rows have no open state to close. */
    public void closeAllItems() {}

    @Override
    public int getCount() { return addresses.size(); }

    @Override
    public Object getItem(int position) { return addresses.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Address address = addresses.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        Country country = Country.findByCode(countries, address.getCountryCode());
        text.setText(address.getFirstName() + " " + address.getLastName() + "\n" + address.getLine1() + ", " + address.getCity()
                + (country == null ? "" : ", " + country.getName()));
        row.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(R.string.pio_ship_here, new View.OnClickListener() {
            public void onClick(View v) { actions.onSelect(address); }
        }));
        if (swipeEnabled) {
            buttons.addView(button(R.string.pio_edit, new View.OnClickListener() {
                public void onClick(View v) { actions.onEdit(address); }
            }));
            buttons.addView(button(R.string.pio_delete, new View.OnClickListener() {
                public void onClick(View v) { actions.onDelete(address); }
            }));
        }
        row.addView(buttons);
        return row;
    }
}
