package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import print.io.beans.productvariants.Address;

/** Stand-in for the print-shop SDK's saved shipping addresses (outside code, not served): a list kept in the shop's preferences. */
public final class AddressStorage {
    private static final String KEY = "ADDRESSES";

    private AddressStorage() {}

    public static List<Address> loadAddresses(Context context) {
        List<Address> addresses = new ArrayList<Address>();
        try {
            JSONArray array = new JSONArray(ViewUtils.getPrefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) addresses.add(new Address(array.getJSONObject(i)));
        } catch (JSONException e) {
            // nothing saved readably
        }
        return addresses;
    }

    public static void saveAddresses(Context context, List<Address> addresses) {
        JSONArray array = new JSONArray();
        for (Address address : addresses) array.put(address.toJsonObject());
        ViewUtils.getPrefs(context).edit().putString(KEY, array.toString()).apply();
    }
}
