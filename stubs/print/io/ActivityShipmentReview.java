package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import java.util.List;
import print.io.beans.ShipInfo;
import print.io.beans.cart.ShippingPricesRequest;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.ShipItem;
import print.io.beans.productvariants.ShipOption;
import print.io.beans.response.ShippingPricesResponse;
import unnamed.AddressStorage;
import unnamed.ResponseCallback;
import unnamed.ServerApi;

/**
 * Stand-in for the print-shop SDK's shipment review (outside code, not served): the chosen saved
 * address (CHOSEN_ADDRESS) and the ways the cart can ship there with their prices; a tap goes on
 * to payment.
 */
public class ActivityShipmentReview extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_shipping_method);
        List<Address> addresses = AddressStorage.loadAddresses(this);
        int position = getIntent().getIntExtra("CHOSEN_ADDRESS", -1);
        if (position < 0 || position >= addresses.size()) {
            finish();
            return;
        }
        final Address address = addresses.get(position);
        addText(address.getFirstName() + " " + address.getLastName() + ", " + address.getLine1() + ", " + address.getCity());
        ShippingPricesRequest request = ShippingPricesRequest.create(getShoppingCart().getItems(), address, getCurrency().getCode(),
                getLanguage());
        ServerApi.fetchShippingPrices(request, this, new ResponseCallback<ShippingPricesResponse>() {
            @Override
            public void onResponse(ShippingPricesResponse response) {
                for (ShipItem item : response.getResult()) {
                    for (final ShipOption option : item.getShipOptions()) {
                        addButton(option.getName() + "  " + option.getPrice().getFormattedPrice(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent payment = new Intent(ActivityShipmentReview.this, ActivityPaymentMethod.class);
                                payment.putExtra("SHIP_INFO", new ShipInfo(address, option.getId(), option.getPrice().getPrice()));
                                startActivity(payment);
                            }
                        });
                    }
                }
            }
        });
    }
}
