package print.io;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.List;
import print.io.beans.ShipInfo;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.ShipOption;
import unnamed.AddressStorage;

/**
 * Stand-in for the print-shop SDK's add-address screen (outside code, not served): the SDK's own
 * shipping address form (ActivityShippingAddress: its checks of the fields and its list of
 * shipping prices for the cart); choosing a shipping option keeps the address (new, or in place of
 * ADDRESS_TO_EDIT) and goes on to payment with it.
 */
public class ActivityAddAddress extends ActivityShippingAddress {
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    @Override
    public void onClickShippingMethod(View view) {
        ShipOption option = (ShipOption) view.getTag();
        Address address = new Address(text(R.id.edittext_first_name), text(R.id.edittext_last_name), text(R.id.edittext_address_1),
                text(R.id.edittext_address_2), text(R.id.edittext_city), text(R.id.edittext_state), getCountry().getCode(),
                text(R.id.edittext_zip_code), ((CheckBox) findViewById(R.id.checkbox_business_address)).isChecked(),
                text(R.id.edittext_area_num) + " " + text(R.id.edittext_telephone_num), text(R.id.edittext_email));
        List<Address> addresses = AddressStorage.loadAddresses(this);
        int position = getIntent().getIntExtra("ADDRESS_TO_EDIT", -1);
        if (position >= 0 && position < addresses.size()) addresses.set(position, address);
        else addresses.add(address);
        AddressStorage.saveAddresses(this, addresses);

        Intent payment = new Intent(this, ActivityPaymentMethod.class);
        payment.putExtra("SHIP_INFO", new ShipInfo(address, option == null ? 0 : option.getId(),
                option == null || option.getPrice() == null ? 0d : option.getPrice().getPrice()));
        startActivityForResult(payment, 52428);
    }
}
