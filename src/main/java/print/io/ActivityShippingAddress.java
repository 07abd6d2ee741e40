/*
 * Collects a shipping address, requests shipping prices for the cart, lists one row per ship
 * option, and passes the address and the chosen option to the payment screen.
 * onClickFindShippingMethod copies the fields into String fields in a fixed order, stopping with a
 * toast at the first empty required one. It then sends SKU and quantity pairs with zip, country,
 * state, currency and language, and the async response fills the container. onResume clears rows
 * and shows the find button again; an OK result from payment finishes this screen with OK.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShippingPricesRequest;
import print.io.beans.cart.SkuQuantityPair;
import print.io.beans.productvariants.ShipItem;
import print.io.beans.productvariants.ShipOption;
import print.io.beans.productvariants.ShipPrice;
import print.io.beans.response.ShippingPricesResponse;

import unnamed.ServerApi;
import unnamed.ResponseCallback;

public class ActivityShippingAddress extends ActivitySideMenu
{
    /**
     * Holds one inflated row per ship option; cleared on every onResume.
     */
    private LinearLayout shippingMethodsContainer;

    /**
     * Latest shipping prices response, stored by the callback just before the rows are built.
     */
    private ShippingPricesResponse shippingPricesResponse;

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText stateField;
    private EditText zipCodeField;
    private EditText cityField;
    private EditText address1Field;
    private EditText address2Field;
    private CheckBox businessCheckBox;
    private EditText areaNumField;
    private EditText telephoneField;

    /**
     * Copies of the field text taken when Find is pressed; onClickShippingMethod sends these
     * copies, not the current field text.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String state;
    private String zipCode;
    private String city;
    private String address1;
    private String address2;
    private boolean isBusinessAddress;
    private String areaNum;
    private String telephoneNum;

    private void populateShippingMethods()
    {
        // A null result adds nothing. Otherwise every option of every item gets a row in order, so
        // 2 items with 3 options each give 6 rows.
        final List<ShipItem> items = this.shippingPricesResponse.getResult();
        if (items != null)
        {
            for (final ShipItem item : items)
            {
                for (final ShipOption shipOption : item.getShipOptions())
                {
                    final View rootView = inflater.inflate(
                            R.layout.list_item_shipping_option,
                            this.shippingMethodsContainer,
                            false
                    );

                    final TextView nameView = (TextView) rootView.findViewById(R.id.textview_name);
                    nameView.setText(shipOption.getName());

                    final ShipPrice price = shipOption.getPrice();
                    // Without a price the price view keeps its layout text.
                    if (price != null)
                    {
                        final TextView priceView = (TextView) rootView.findViewById(R.id.textview_price);
                        priceView.setText(price.getFormattedPrice());
                    }

                    // onClickShippingMethod reads this tag back to learn which option was tapped.
                    rootView.setTag(shipOption);
                    rootView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(final View view)
                        {
                            onClickShippingMethod(view);
                        }
                    });

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // Layout params are in pixels, so the 10 is 10 px regardless of density.
                    layoutParams.bottomMargin = 10;
                    this.shippingMethodsContainer.addView(rootView, layoutParams);
                }
            }
        }
    }

    private void showToast(final String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Request code matching the payment screen started in onClickShippingMethod.
            case 52428:
            {
                if (resultCode == RESULT_OK)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickBack(View currentView)
    {
        onBackPressed();
    }

    public void onClickFindShippingMethod(final View view)
    {
        this.firstName = this.firstNameField.getText().toString();
        // Required fields are checked in this order and the first empty one stops everything;
        // address2 and the business checkbox are optional. If both names are filled but email is
        // empty, the empty_email toast shows and state and later fields are not read.
        if (this.firstName.length() == 0)
        {
            showToast(getString(R.string.empty_first_name));
            return;
        }

        this.lastName = this.lastNameField.getText().toString();
        if (this.lastName.length() == 0)
        {
            showToast(getString(R.string.empty_last_name));
            return;
        }

        this.email = this.emailField.getText().toString();
        if (this.email.length() == 0)
        {
            showToast(getString(R.string.empty_email));
            return;
        }

        this.state = this.stateField.getText().toString();
        if (this.state.length() == 0)
        {
            showToast(getString(R.string.empty_state));
            return;
        }

        this.zipCode = this.zipCodeField.getText().toString();
        if (this.zipCode.length() == 0)
        {
            showToast(getString(R.string.empty_zip_code));
            return;
        }

        this.city = this.cityField.getText().toString();
        if (this.city.length() == 0)
        {
            showToast(getString(R.string.empty_city));
            return;
        }

        this.address1 = this.address1Field.getText().toString();
        if (this.address1.length() == 0)
        {
            showToast(getString(R.string.empty_address1));
            return;
        }

        this.address2 = this.address2Field.getText().toString();

        this.isBusinessAddress = this.businessCheckBox.isChecked();

        this.areaNum = this.areaNumField.getText().toString();
        if (this.areaNum.length() == 0)
        {
            showToast(getString(R.string.empty_area_num));
            return;
        }

        this.telephoneNum = this.telephoneField.getText().toString();
        if (this.telephoneNum.length() == 0)
        {
            showToast(getString(R.string.empty_telephone_num));
            return;
        }

        // One pair per cart item; two items with the same SKU give two pairs rather than a summed
        // quantity.
        final List<CartItem> items = getShoppingCart().getItems();
        final ArrayList<SkuQuantityPair> skuQuantityPairs = new ArrayList<SkuQuantityPair>();
        for (final CartItem item : items)
        {
            final SkuQuantityPair pair = new SkuQuantityPair(item
                    .getProductVariant().getSku(), item.getQuantity());
            skuQuantityPairs.add(pair);
        }
        final ShippingPricesRequest request = new ShippingPricesRequest(
                this.zipCode,
                getCountry().getCode(),
                this.state,
                getCurrency()
                .getCode(),
                getLanguage(),
                skuQuantityPairs
        );

        // The response arrives later; populateShippingMethods appends rows without clearing the
        // container first.
        ServerApi.fetchShippingPrices(
                request, this,
                new ResponseCallback<ShippingPricesResponse>()
                {
                    @Override
                    public void onResponse(ShippingPricesResponse result)
                    {
                        ActivityShippingAddress.this.shippingPricesResponse =
                                result;
                        populateShippingMethods();
                    }
                }
        );

        // Hidden as soon as the request is sent, so a second tap cannot send another; onResume
        // shows it again.
        findViewById(R.id.button_find_shipping_method).setVisibility(View
                .GONE);
    }

    public void onClickProceed(View currentView)
    {
        Log.d(getClass().getSimpleName(), "onClickProceed, needs to be " +
                "implemented");
    }

    public void onClickShippingMethod(View currentView)
    {
        final ShipOption shipOption = (ShipOption) currentView.getTag();
        final Intent intent = new Intent(this, ActivityPaymentMethod.class);
        // A row without a tag still opens payment, with the address extras but no ship option
        // extras.
        if (shipOption != null)
        {
            intent.putExtra("ship_option_id", shipOption.getId());
            intent.putExtra("shipping_price", shipOption.getPrice());
        }
        intent.putExtra("first_name", this.firstName);
        intent.putExtra("last_name", this.lastName);
        intent.putExtra("email", this.email);
        intent.putExtra("state", this.state);
        intent.putExtra("zip_code", this.zipCode);
        intent.putExtra("city", this.city);
        intent.putExtra("address1", this.address1);
        intent.putExtra("address2", this.address2);
        intent.putExtra("is_business_address", this.isBusinessAddress);
        intent.putExtra("area_num", this.areaNum);
        intent.putExtra("telephone_num", this.telephoneNum);
        // Uses the request code handled in onActivityResult, so a successful payment closes this
        // screen too.
        startActivityForResult(intent, 52428);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shipping_address);

        this.shippingMethodsContainer = (LinearLayout) findViewById(R.id.layout_shipping_methods_container);
        this.firstNameField = (EditText) findViewById(R.id.edittext_first_name);
        this.lastNameField = (EditText) findViewById(R.id.edittext_last_name);
        this.emailField = (EditText) findViewById(R.id.edittext_email);
        this.stateField = (EditText) findViewById(R.id.edittext_state);
        this.zipCodeField = (EditText) findViewById(R.id.edittext_zip_code);
        this.cityField = (EditText) findViewById(R.id.edittext_city);
        this.address1Field = (EditText) findViewById(R.id.edittext_address_1);
        this.address2Field = (EditText) findViewById(R.id.edittext_address_2);
        this.businessCheckBox = (CheckBox) findViewById(R.id.checkbox_business_address);
        this.areaNumField = (EditText) findViewById(R.id.edittext_area_num);
        this.telephoneField = (EditText) findViewById(R.id.edittext_telephone_num);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Returning to this screen drops the listed options, so Find must be pressed again; the
        // typed field text is kept.
        this.shippingMethodsContainer.removeAllViews();
        findViewById(R.id.button_find_shipping_method).setVisibility(
                View.VISIBLE);
    }
}
