/*
 * Lists the saved shipping addresses and lets the user pick, edit, delete or add one. Picking an
 * address fetches shipping prices for the cart and, if the server reports no error, opens the
 * shipment review with the address's list position. The addresses list is reloaded from storage on
 * each resume and shared by every handler; countries are fetched once and handed to the adapter.
 * With no saved addresses the add-address screen is opened for a result, and a cancel there closes
 * this screen too.
 */
package print.io;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import print.io.beans.Country;
import print.io.beans.productvariants.Address;
import print.io.beans.cart.ShippingPricesRequest;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.ShippingPricesResponse;
import print.io.piopublic.ScreenVersion;
import print.io.view.swipe.SwipeItemView;

import unnamed.AddressAdapter;
import unnamed.AddressStorage;
import unnamed.DialogUtils;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.BatchDataLoader;
import unnamed.PriceFormatter;
import unnamed.DialogHandle;
import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.ViewUtils;

@SuppressLint("NewApi")
public class ActivityChooseShippingAddress extends ActivitySideMenu implements SwipeItemView.ItemActions<Address> {

    private AddressAdapter addressAdapter;
    private List<Country> countries;
    /**
     * Package-visible and reassigned in onResume; handlers look up positions in whatever list is
     * current.
     */
    List<Address> addresses;

    /**
     * Holds the running shipping-price loader so a new selection can cancel the previous one.
     */
    BatchDataLoader shippingPricesTask;

    private void useAddressForShipping(final Address address) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Addresses", "Shipping Address - Use Existing",
                "Shipping Address - Use Existing", 0L));
        // The Runnable's response field carries the fetched prices from the fetch callback to the
        // loader's onSuccess, so the callback has to run before onSuccess does.
        ViewUtils.runInBackground(new Runnable() {
            private ShippingPricesResponse response;

            @Override
            public void run() {
                showProgress();
                // Cancels any earlier loader before the field is replaced.
                ViewUtils.cancelLoader(shippingPricesTask);
                shippingPricesTask = new BatchDataLoader(ActivityChooseShippingAddress.this) {
                    @Override
                    public void onSuccess() {
                        if (!response.isHadError()) {
                            Intent shipmentReview = new Intent(ActivityChooseShippingAddress.this, ActivityShipmentReview.class);
                            // The position in addresses is sent, not the address itself; indexOf
                            // gives -1 if the address is no longer in the list.
                            shipmentReview.putExtra("CHOSEN_ADDRESS", addresses.indexOf(address));
                            startActivity(shipmentReview);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            // Only the first error message is shown, and closing the dialog leaves
                            // the user on this screen.
                            DialogUtils.showConfirm(ActivityChooseShippingAddress.this,
                                    response.getErrors().get(0).getErrorMessage(),
                                    new DialogUtils.DialogCallback() {
                                        @Override
                                        public void onDialogClosed(boolean confirmed) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed load closes this screen.
                        ActivityChooseShippingAddress.this.finish();
                    }
                };
                // The request combines the cart items, the chosen address, the current currency
                // code and the language.
                ServerApi.fetchShippingPrices(ShippingPricesRequest.create(getShoppingCart().getItems(), address,
                        getCurrency().getCode(), getLanguage()),
                        shippingPricesTask, ActivityChooseShippingAddress.this,
                        new ResponseCallback<ShippingPricesResponse>() {
                            @Override
                            public void onResponse(ShippingPricesResponse pricesResponse) {
                                response = pricesResponse;
                            }
                        });
                shippingPricesTask.start();
                hideProgress();
            }
        });
    }

    /**
     * Reload of listview containing addresses.
     */
    private void reloadAddressList() {
        // The adapter is built once, with the countries known at that moment; later calls only
        // swap in the current address list.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(this, this, countries);
            ListView addressesListView = (ListView) findViewById(R.id.listview_addresses);
            addressesListView.setAdapter(addressAdapter);
        }

        addressAdapter.setAddresses(addresses);
    }

    @Override
    public void setOutsideTouchListener(View.OnTouchListener onTouchListener) {
        findViewById(R.id.view_outside).setOnTouchListener(onTouchListener);
    }

    @Override
    public void onDelete(final Address address) {
        DialogUtils.showConfirm(this, getString(R.string.delete_address), new DialogUtils.ChoiceListener() {
            @Override
            public void onChoice(DialogHandle fragment, boolean result) {
                // Confirming removes the address, refreshes the list and saves the shortened list
                // back to storage.
                if (result == true) {
                    addresses.remove(address);
                    addressAdapter.setAddresses(addresses);
                    AddressStorage.saveAddresses(ActivityChooseShippingAddress.this, addresses);

                    // Deleting the last address sends the user straight to the add-address screen
                    // with -1, the same value onClickAddAddress sends for a new address.
                    if (ViewUtils.isEmpty(addresses)) {
                        Intent intent = new Intent(ActivityChooseShippingAddress.this, ActivityAddAddress.class);
                        intent.putExtra("ADDRESS_TO_EDIT", -1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    // Declining turns swiping off on the adapter.
                    if (addressAdapter != null) {
                        addressAdapter.setSwipeEnabled(false);
                    }
                }
            }
        });

    }

    @Override
    public void onEdit(Address address) {
        Intent intent = new Intent(this, ActivityAddAddress.class);
        intent.putExtra("ADDRESS_TO_EDIT", addresses.indexOf(address));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onSelect(final Address address) {
        // Country codes are compared ignoring case. An address in the current country is used at
        // once; otherwise the user must agree to change country, and only if the config allows it.
        if (address.getCountryCode().equalsIgnoreCase(getCountry().getCode())) {
            useAddressForShipping(address);
        } else {
            if (getConfig().isChangeableCountry()) {
                DialogUtils.showConfirm(ActivityChooseShippingAddress.this,
                        ActivityChooseShippingAddress.this.getString(R.string.ship_to_different_country),
                        new DialogUtils.ChoiceListener() {
                    @Override
                    public void onChoice(DialogHandle fragment, boolean result) {
                        if (result) {
                            // The shop country is switched to the address's country before the
                            // shipping prices are requested.
                            selectCountry(Country.findByCode(countries, address.getCountryCode()));
                            useAddressForShipping(address);
                        }
                    }
                });
            } else {
                // When the country is fixed, only a message naming the current country is shown
                // and no address is used.
                DialogUtils.showMessage(ActivityChooseShippingAddress.this,
                        getString(R.string.ship_to_different_country_not_changeable, getCountry().getName()));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from the add-address screen that onResume opened with this request code means
        // there is still no address to choose, so this screen closes.
        if (requestCode == 49157 && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the forward slide animations used when opening other screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickAddAddress(View source) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Addresses", "Shipping Address - Create New",
                "Shipping Address - Create New", 0L));

        Intent intent = new Intent(this, ActivityAddAddress.class);
        intent.putExtra("ADDRESS_TO_EDIT", -1);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_shipping_address);

        if (getConfig().isShownCheckoutProgress()) {
            ViewUtils.showCheckoutProgress(this, R.id.view_dummy_title_separator, 2, 5);
        }

        // The subtotal line is shown only for the V_2 screen version, formatted in the current
        // currency.
        if (getConfig().getScreenVersion() == ScreenVersion.V_2) {
            TextView tvSubtotal = (TextView) findViewById(R.id.textview_subtotal);
            tvSubtotal.setVisibility(View.VISIBLE);
            tvSubtotal.setText(PriceFormatter.format(getCurrency(), getShoppingCart().getTotal()));
        }
    }

    @Override
    protected void onResume() {
        // Any swiped-open rows are closed before the list is shown again.
        if (addressAdapter != null) {
            addressAdapter.closeAllItems();
        }
        super.onResume();

        // Addresses are reloaded on every resume, so changes saved while another screen was in
        // front show up here.
        addresses = AddressStorage.loadAddresses(this);
        if (ViewUtils.isEmpty(addresses)) {
            Intent intent = new Intent(ActivityChooseShippingAddress.this, ActivityAddAddress.class);
            intent.putExtra("ADDRESS_TO_EDIT", -1);
            // Started for a result so onActivityResult can close this screen if the user cancels
            // without adding an address.
            startActivityForResult(intent, 49157);
        } else {
            // Countries are fetched only on the first resume that finds addresses; the list is
            // built once they arrive.
            if (countries == null) {
                ServerApi.fetchCountries(this, new ResponseCallback<CountriesResponse>() {
                    @Override
                    public void onResponse(CountriesResponse response) {
                        countries = response.getCountries();

                        reloadAddressList();
                    }
                });
            } else {
                reloadAddressList();
            }

            AnalyticsTracker.trackScreen(this, "Choose Shipping Address");
        }
    }
}
