/*
 * Drives the cart screen: each resume loads country and currency, starts a batch fetch, and on
 * success clears cached prices and reloads them through CartPrices. It then refreshes the list,
 * the total and the coupon state. A coupon is checked by building an Order from the cart items and
 * asking the server for a price estimate. The response sets or clears the cart's discount and
 * coupon code and switches between the promo, subtotal and coupon-entry rows. Item callbacks edit,
 * delete or change quantity, and a change that keeps a coupon re-runs the estimate without
 * dialogs.
 */
package print.io;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.Order;
import print.io.beans.productvariants.OrderItem;
import print.io.beans.productvariants.Payment;
import print.io.beans.response.PriceEstimateResponse;
import print.io.beans.response.ProductsResponse;
import print.io.piopublic.AddMoreProductsButtonStrategy;
import print.io.piopublic.Screen;
import print.io.piopublic.ShoppingCartDeleteMode;
import print.io.view.deletablelist.ShoppingCartItemView;

import unnamed.AnalyticsTracker;
import unnamed.AnalyticsEvent;
import unnamed.ServerApi;
import unnamed.CartChangedTask;
import unnamed.CartPrices;
import unnamed.BatchDataLoader;
import unnamed.DialogHandle;
import unnamed.DialogUtils;
import unnamed.ClassTagHolder;
import unnamed.PriceFormatter;
import unnamed.PricesLoadedTask;
import unnamed.ProductTypeUtils;
import unnamed.ResponseCallback;
import unnamed.RetryDialog;
import unnamed.ShoppingCartAdapter;
import unnamed.ViewUtils;
import unnamed.StringUtils;

/**
 * Screen that lets a user view her order before she checks out. It displays the cart's items, quantities, subtotal, and a
 * checkout button.
 */
public class ActivityShoppingCart extends ActivitySideMenu implements ShoppingCartItemView.OnCartItemListener {

    /**
     * Tag holder used for the debug message logged when the batch fetch succeeds.
     */
    private static final ClassTagHolder logger = new ClassTagHolder(ActivityShoppingCart.class);

    /**
     * Indicates that the user has clicked on the 'Remove item' button and we switched to the 'remove item' mode where 'x'
     * buttons appear on the items.
     */
    private boolean removeItemMode;

    /**
     * Current batch loader. It is replaced on each load and handed to ViewUtils.cancelLoader both
     * before a new one is created and in onPause.
     */
    private BatchDataLoader dataLoader;
    /**
     * Kept in a field so the retry button can pass the same listener to CartPrices.load again.
     */
    private CartPrices.Listener priceListener;
    /**
     * Created on the first updateCartViews and null until then, which is why other methods check
     * it before notifying or switching delete mode.
     */
    private ShoppingCartAdapter cartAdapter;
    private ListView cartListView;
    private View bottomButtonsGroup;

    private TextView checkoutButton;
    private TextView removeItemButton;
    private TextView removeItemCancelButton;

    private TextView promoCodeText;
    private TextView discountText;
    /**
     * Holds the code that applyPromoCode reads. An empty value means the coupon is removed rather
     * than checked.
     */
    private EditText couponEditText;

    private TextView priceText;

    /**
     * Resets the text to the normal size before setting the formatted amount, so each fitTextSize
     * call starts from the same base size and not from the size left by an earlier price.
     */
    private void showPrice(double priceInUsd) {
        float fontSize = getResources().getDimension(R.dimen.text_size_normal);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        priceText.setText(PriceFormatter.format(getCurrency(), priceInUsd));

        ViewUtils.fitTextSize(priceText);
    }

    /**
     * Fetches the product list, then looks up the cart item at position and opens the editor that
     * fits its product id. The position is passed to that editor as the CART_ITEM_POSITION extra.
     */
    private void editCartItem(final int position) {
        ServerApi.fetchProducts(this, new ResponseCallback<ProductsResponse>() {
            @Override
            public void onResponse(ProductsResponse productsResponse) {
                ShoppingCart shoppingCart = getShoppingCart();
                // The cart is read when the response arrives, not when the edit was clicked.
                CartItem cartItem = shoppingCart.getItems().get(position);

                int nonNullProductId = cartItem.getProductId();
                Product product = Product.findById(productsResponse.getProducts(), nonNullProductId);

                // A product id that is not in the fetched list gets a message and no editor.
                if (product == null) {
                    DialogUtils.showMessage(ActivityShoppingCart.this, ActivityShoppingCart.this.getString(R.string.product_not_supported));
                    return;
                }

                Intent intent = null;

                // The checks run in order, so an id that matches more than one type opens the
                // editor of the first match.
                if (ProductTypeUtils.isCustomizeProduct(nonNullProductId)) {
                    intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeProduct.class);
                } else if (ProductTypeUtils.isListProduct(nonNullProductId)) {
                    intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeList.class);
                } else if (ProductTypeUtils.isMixedProduct(nonNullProductId)) {
                    // Mixed products are split by the item's own product type: 1 opens the
                    // single-product editor, and any other value opens the list editor.
                    if (cartItem.getProductType() == 1) {
                        intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeProduct.class);
                    } else {
                        intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeList.class);
                    }
                } else if (ProductTypeUtils.isPhotobookProduct(nonNullProductId)) {
                    intent = new Intent(context, ActivityCustomizePhotobook.class);
                } else {
                    // With no matching editor a toast is shown and intent stays null, so nothing
                    // is started.
                    Toast.makeText(getApplicationContext(),
                            R.string.product_not_supported, Toast.LENGTH_SHORT).show();
                }
                if (intent != null) {
                    intent.putExtra("CART_ITEM_POSITION", position);

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

    }

    /**
     * In remove mode only the cancel button shows; outside it the remove and checkout buttons show
     * instead. The adapter's delete mode is switched separately by the click handlers.
     */
    private void setRemoveItemMode(boolean remove) {
        removeItemMode = remove;

        ViewUtils.setVisible(remove, removeItemCancelButton);
        ViewUtils.setVisible(!remove, removeItemButton, checkoutButton);
    }

    /**
     * Reads the coupon field. An empty field clears the coupon from cart and config; otherwise the
     * code is stored in config and, if the cart has items, checked through a server price
     * estimate. verbose decides whether the user sees a dialog for the outcome; the quiet form is
     * used after cart changes and price reloads.
     */
    private void applyPromoCode(final boolean verbose) {
        String promoCode = couponEditText.getText().toString();
        if (StringUtils.isEmpty(promoCode)) {
            // Both the cart's coupon and the config's promo code are cleared, so reloadPrices has
            // no stale code to copy back into the field.
            getShoppingCart().removeCoupon();
            syncShoppingCart();

            getConfig().setPromoCode(null);
            applyConfigAsync();

            // reset coupon layout
            onClickPromoCodeCancel(null);

            if (verbose) {
                DialogUtils.showMessage(this, getString(R.string.enter_promo_code));
            }
        } else {
            // The code is saved to config before the server answers. A rejection clears it again
            // through onClickRemoveCoupon only when the cart holds no coupon code.
            getConfig().setPromoCode(promoCode);
            applyConfigAsync();

            // With an empty cart no estimate is requested and the code only stays in config.
            if (getShoppingCart().getItems().size() > 0) {
                try {
                    List<CartItem> items = getShoppingCart().getItems();
                    ArrayList<OrderItem> orderItems = new ArrayList<>();
                    for (CartItem item : items) {
                        String sku = item.getProductVariant().getSku();

                        // Each cart item becomes one order line with its quantity, variant SKU and
                        // template name; the last argument is 1 for every line.
                        OrderItem orderItemModel = new OrderItem(item.getQuantity(), sku, item.getTemplateName(), 1);
                        orderItems.add(orderItemModel);
                    }

                    // The estimate gets only the country code for shipping and the currency code
                    // for payment, each wrapped in a minimal JSON object.
                    JSONObject shippingAddressObject = new JSONObject();
                    shippingAddressObject.put("CountryCode", getCountry().getCode());
                    Address shippingAddress = new Address(shippingAddressObject);

                    JSONObject paymentObject = new JSONObject();
                    paymentObject.put("CurrencyCode", getCurrency().getCode());
                    Payment payment = new Payment(paymentObject);

                    JSONArray itemsArray = new JSONArray(orderItems);
                    JSONObject itemsJson = new JSONObject();
                    itemsJson.put("Items", itemsArray);

                    // Besides address, items, payment and promo code, the order is built with
                    // null, false and an empty string for its other arguments.
                    Order order = new Order(shippingAddress, null,
                            orderItems, payment, false, "",
                            promoCode);

                    ServerApi.estimatePrice(order, this, new ResponseCallback<PriceEstimateResponse>() {
                        @Override
                        public void onResponse(PriceEstimateResponse priceEstimateResponse) {
                            String errorMsg = null;
                            // Success needs a non-null response, no error flag and a coupon
                            // actually applied; anything else goes to the reset branch.
                            if (priceEstimateResponse != null && !priceEstimateResponse.isHadError() && priceEstimateResponse.isHadCouponApply()) {
                                // The server's savings and coupon code replace the cart's values
                                // and are synced before the views read them.
                                getShoppingCart().setDiscountAmount(priceEstimateResponse.getCouponSavings().getPrice());
                                getShoppingCart().setCouponCode(priceEstimateResponse.getCouponInfo().getCouponCode());

                                syncShoppingCart();

                                // A zero discount leaves the rows as they are even though the
                                // server applied the coupon.
                                if (getShoppingCart().getDiscountAmount() > 0) {
                                    promoCodeText.setText(R.string.coupon_savings_short);
                                    // When the discounted total is zero, the discount line shows
                                    // the cart total in the local format instead of the server's
                                    // savings text. For example, a total of 12.00 shows as minus
                                    // the formatted 12.00.
                                    if (getShoppingCart().getTotalWithDiscount() == 0) {
                                        discountText.setText("-" + PriceFormatter.format(ActivityShoppingCart.this.getCurrency(),
                                                getShoppingCart().getTotal()));
                                    } else {
                                        discountText.setText("-" + priceEstimateResponse.getCouponSavings().getFormattedPrice());
                                    }
                                    discountText.setVisibility(View.VISIBLE);

                                    showPrice(getShoppingCart().getTotalWithDiscount());

                                    findViewById(R.id.layout_promo_code).setVisibility(View.VISIBLE);
                                    findViewById(R.id.layout_subtotal).setVisibility(View.VISIBLE);
                                    findViewById(R.id.layout_coupon_entry).setVisibility(View.GONE);
                                }

                                if (verbose) {
                                    DialogUtils.showMessage(ActivityShoppingCart.this, getString(R.string.coupon_applied, priceEstimateResponse.getCouponSavings().getFormattedPrice()));
                                }
                            } else {
                                // reset discount amount and code
                                onClickPromoCodeCancel(null);
                                // On failure the rows were reset above. If the cart still holds a
                                // code from an earlier successful apply, that code goes back into
                                // the field in place of the rejected one.
                                if (StringUtils.isNotEmpty(getShoppingCart().getCouponCode())) {
                                    couponEditText.setText(getShoppingCart().getCouponCode());
                                } else {
                                    // With no stored code, the discount line and summary rows are
                                    // hidden and coupon entry is shown. onClickRemoveCoupon then
                                    // clears config, cart coupon and field.
                                    discountText.setText("");
                                    discountText.setVisibility(View.GONE);
                                    findViewById(R.id.layout_promo_code).setVisibility(View.GONE);
                                    findViewById(R.id.layout_subtotal).setVisibility(View.GONE);
                                    findViewById(R.id.layout_coupon_entry).setVisibility(View.VISIBLE);

                                    onClickRemoveCoupon(null);
                                }

                                // Messages appear only in verbose mode and only for a non-null
                                // response; a null response resets without a dialog.
                                if (verbose && priceEstimateResponse != null) {
                                    if (priceEstimateResponse.isHadError()) {
                                        errorMsg = getString(R.string.invalid_coupon);
                                    } else if (!priceEstimateResponse.isHadCouponApply()) {
                                        errorMsg = getString(R.string.coupon_not_applied);
                                    }

                                    if (errorMsg != null) {
                                        DialogUtils.showMessage(ActivityShoppingCart.this, errorMsg);
                                    }
                                }
                            }

                            // The adapter is notified in both branches, so the list redraws after
                            // the cart changed.
                            if (cartAdapter != null) {
                                cartAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (
                        JSONException e
                        )

                {
                    // A JSON error can only come from building the request, so no estimate is sent
                    // and the views keep their state.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes and syncs first, so updateCartViews and the background CartChangedTask see the cart
     * without the item. A remaining coupon is then checked again without dialogs, since the
     * smaller cart may change the discount.
     */
    private void removeCartItem(CartItem item) {
        getShoppingCart().removeItem(item);
        syncShoppingCart();

        updateCartViews();
        ViewUtils.runInBackground(new CartChangedTask(this));

        if (StringUtils.isNotEmpty(getShoppingCart().getCouponCode())) {
            applyPromoCode(false);
        }
    }

    /**
     * Runs through ViewUtils.runInBackground and cancels any previous loader first. If
     * loadCountryAndCurrency fails, an error dialog appears only while the screen is resumed.
     * Otherwise a BatchDataLoader starts; its success reloads prices and its failure closes the
     * screen.
     */
    private void loadCartData() {
        ViewUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                showProgress();

                ViewUtils.cancelLoader(dataLoader);

                if (!loadCountryAndCurrency()) {
                    hideProgress();

                    if (isResumed()) {
                        DialogUtils.showLoadError(ActivityShoppingCart.this);
                    }
                } else {
                    // fetch data from server
                    dataLoader = new BatchDataLoader(ActivityShoppingCart.this) {
                        @Override
                        public void onSuccess() {
                            logger.debug("Data fetched successfully.");

                            reloadPrices();
                        }

                        @Override
                        public void onFailure() {
                            // failed to fetch data - close screen
                            ActivityShoppingCart.this.finish();
                        }
                    };
                    dataLoader.start();

                    // Progress is hidden right after the loader starts, not when it completes;
                    // reloadPrices shows its own progress later.
                    hideProgress();
                }
            }
        });
    }

    /**
     * Clears the price cache before CartPrices.load, and registers a listener whose UI work goes
     * through runWhenResumed. It then restores the coupon field and checks it again without
     * dialogs.
     */
    private void reloadPrices() {
        CartPrices.clearCache();
        showProgress();

        priceListener = new CartPrices.Listener() {
            @Override
            public void onPricesLoaded(boolean networkError, boolean unexpectedError, boolean itemsWereRemovedFromCart) {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                        String errorMessage = null;

                        // A network error takes precedence over an unexpected one. Only when
                        // neither flag is set are the views updated and PricesLoadedTask started.
                        if (networkError) {
                            errorMessage = getString(R.string.internet_connection_error);
                        } else if (unexpectedError) {
                            errorMessage = getString(R.string.error_getting_shopping_cart_items_prices);
                        } else {
                            // no error occurred, now update shopping cart information
                            if (itemsWereRemovedFromCart) {
                                Toast.makeText(ActivityShoppingCart.this, R.string.error_some_items_were_removed_from_shopping_cart, Toast.LENGTH_LONG).show();
                            }

                            updateCartViews();
                            ViewUtils.runInBackground(new PricesLoadedTask(ActivityShoppingCart.this));
                        }

                        if (StringUtils.isNotEmpty(errorMessage)) {
                            // Retry loads again with the same listener but does not clear the
                            // cache a second time; cancel closes the screen.
                            DialogUtils.showRetry(ActivityShoppingCart.this, errorMessage, new RetryDialog.ButtonCallback() {
                                @Override
                                public void onRetry() {
                                    showProgress();

                                    // re-enter the action - load prices from server
                                    CartPrices.load(ActivityShoppingCart.this, priceListener);
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        };

        CartPrices.load(this, priceListener);

        //copy coupon code
        String couponCode = getShoppingCart().getCouponCode();
        // A promo code saved in config wins over the cart's code. For example, config ABC and cart
        // XYZ put ABC in the field; an empty config falls back to the cart's code.
        String preCouponCode = getConfig().getPromoCode();
        String promoCode = StringUtils.isNotEmpty(preCouponCode) ? preCouponCode : couponCode;
        couponEditText.setText(promoCode);
        // This quiet apply also runs when both codes are empty, and then it clears any coupon.
        applyPromoCode(false);
    }

    /**
     * Builds the adapter once, with the delete markers shown when the delete mode is VISIBLE, and
     * on later calls only swaps in the current cart. An empty cart hides checkout, removal and
     * coupon controls and keeps only the subtotal.
     */
    private void updateCartViews() {
        ShoppingCart shoppingCart = getShoppingCart();

        if (cartAdapter == null) {
            boolean showRhombuses = getConfig().getShoppingCartDeleteMode() == ShoppingCartDeleteMode.VISIBLE;
            cartAdapter = new ShoppingCartAdapter(
                    this, this,

                    shoppingCart, getCurrency(), getCountry(), showRhombuses
            );
            cartListView.setAdapter(cartAdapter);
        } else {
            cartAdapter.setShoppingCart(shoppingCart);
        }

        View checkoutProgressView = findViewById(R.id.textview_checkout_progress);

        if (shoppingCart.getItems().isEmpty()) {
            findViewById(R.id.layout_subtotal).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_promo_code).setVisibility(View.GONE);
            findViewById(R.id.layout_coupon_entry).setVisibility(View.GONE);
            ViewUtils.setVisible(false, checkoutButton, removeItemButton, removeItemCancelButton);

            // The discount is zeroed before showPrice reads the total with discount.
            shoppingCart.setDiscountAmount(0);
            ViewUtils.setVisible(false, checkoutProgressView);
        } else {
            ViewUtils.setVisible(true, checkoutProgressView);
        }

        showPrice(shoppingCart.getTotalWithDiscount());
    }

    private void openShippingAddresses() {
        startActivity(new Intent(this, ActivityChooseShippingAddress.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onDeleteClicked(final CartItem item) {
        // The item is removed only after the user confirms; declining leaves the cart unchanged.
        DialogUtils.showConfirm(this, getString(R.string.delete_item_shopping_cart), new DialogUtils.ChoiceListener() {
            @Override
            public void onChoice(DialogHandle dialog, boolean remove) {
                if (remove) {
                    removeCartItem(item);
                }
            }
        });
    }

    /**
     * A positive quantity zeroes the discount, stores and syncs the quantity, and shows the price
     * before the coupon is checked again. That check runs only when a coupon exists and the
     * quantity really changed. Zero asks for confirmation and, on decline, tells the view through
     * onDeleteCancelled. Negative values do nothing.
     */
    @Override
    public void onQuantityChanged(final CartItem item, int quantity, final ShoppingCartItemView.QuantityCallback callback) {
        if (quantity > 0) {
            // Compared before setQuantity overwrites the old value.
            boolean changed = item.getQuantity() != quantity;

            ShoppingCart shoppingCart = getShoppingCart();
            shoppingCart.setDiscountAmount(0);
            item.setQuantity(quantity);

            syncShoppingCart();

            if (cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }

            showPrice(shoppingCart.getTotalWithDiscount());

            if (StringUtils.isNotEmpty(getShoppingCart().getCouponCode()) && changed) {
                applyPromoCode(false);
            }
        } else if (quantity == 0) {
            // remove item from cart
            DialogUtils.showConfirm(this, getString(R.string.delete_item_shopping_cart), new DialogUtils.ChoiceListener() {
                @Override
                public void onChoice(DialogHandle dialog, boolean remove) {
                    if (remove) {
                        removeCartItem(item);
                    } else {
                        callback.onDeleteCancelled();
                    }
                }
            });
        }
    }

    @Override
    public void onEditClicked(CartItem item) {
        // The editor receives the item's index in the current cart; indexOf gives -1 when the item
        // is no longer in it.
        editCartItem(getShoppingCart().getItems().indexOf(item));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 49154 with RESULT_OK passes OK back to the caller and closes this
        // screen; other results are left alone.
        if (requestCode == 49154 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // An open coupon field is closed first and uses up the back press.
        if (couponEditText.isShown()) {
            onClickPromoCodeCancel(null);
            return;
        }

        if (removeItemMode) {
            onClickRemoveItemCancel(null);
        } else if (getConfig().isCloseWidgetFromShoppingCart()) {
            exitHostApp();
        } else {
            // A REFERRAL extra names a class to return to. If loading or starting it throws, the
            // exception is ignored and the normal back handling below runs.
            if (getIntent().hasExtra("REFERRAL")) {
                try {
                    Intent startScreen = new Intent(this, Class.forName(getIntent().getStringExtra("REFERRAL")));
                    startScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(startScreen);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                } catch (Exception ignored) {
                }
            }

            // When the cart is the configured jump-to screen, back opens the configured back
            // screen with a clean start, or falls back to plain back when none is set.
            if (getConfig().getJumpToScreen() == Screen.SHOPPING_CART) {
                if (getConfig().getNavigateBackScreen() != null) {
                    Intent startProductDetails = new Intent(this, getConfig().getNavigateBackScreen().getScreenClass(getConfig().getScreenVersion()));
                    startProductDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startProductDetails.putExtra("CLOSE_SIDE_MENU", true);
                    startProductDetails.putExtra("CLEAN_START", true);

                    startActivity(startProductDetails);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else if (getConfig().getProductIdFromApp() != -1) {
                PIOActivity.routeToNextScreen(this);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Called when the user clicks on the 'Apply coupon' button.
     */
    public void onClickApplyCoupon(View view) {
        // Uses the verbose apply, so the user gets a dialog for success, rejection or an empty
        // field.
        ViewUtils.hideKeyboard(this, couponEditText);

        applyPromoCode(true);
    }

    /**
     * Called when the user clicks on the 'Back' button in top left corner.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Called when the user clicks on the 'Checkout' button.
     */
    public void onClickCheckout(View view) {
        if (getShoppingCart().getItems().size() > 0) {
            openShippingAddresses();
        } else {
            Toast.makeText(getApplicationContext(), R.string.shopping_cart_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the user clicks on the promo code row; shows the coupon entry.
     */
    public void onClickPromoCode(View view) {
        findViewById(R.id.layout_promo_code).setVisibility(View.GONE);
        findViewById(R.id.layout_subtotal).setVisibility(View.GONE);
        findViewById(R.id.layout_coupon_entry).setVisibility(View.VISIBLE);
    }

    /**
     * Closes coupon entry and shows the promo and subtotal rows. The label and discount visibility
     * follow whether the cart holds a coupon code, not what the field contains.
     */
    public void onClickPromoCodeCancel(View view) {
        findViewById(R.id.layout_promo_code).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_subtotal).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_coupon_entry).setVisibility(View.GONE);

        if (StringUtils.isNotEmpty(getShoppingCart().getCouponCode())) {
            promoCodeText.setText(R.string.coupon_savings_short);
            discountText.setVisibility(View.VISIBLE);
        } else {
            promoCodeText.setText(R.string.promo_code);
            discountText.setVisibility(View.GONE);
        }

        showPrice(getShoppingCart().getTotalWithDiscount());

        ViewUtils.hideKeyboard(this, couponEditText);
    }

    /**
     * Clears the coupon from config, cart and field, then redraws the price. It does not change
     * which rows are visible.
     */
    public void onClickRemoveCoupon(View view) {
        getConfig().setPromoCode(null);
        applyConfigAsync();

        getShoppingCart().removeCoupon();
        syncShoppingCart();

        couponEditText.setText("");

        showPrice(getShoppingCart().getTotalWithDiscount());
    }

    /**
     * Called when the user clicks on the 'Remove item' button in the bottom right corner.
     */
    public void onClickRemoveItem(View view) {
        setRemoveItemMode(true);

        if (cartAdapter != null) {
            // Skipped when no adapter has been created yet.
            cartAdapter.enterDeleteMode();
        }
    }

    /**
     * Called when the user clicks on the 'Cancel' button in bottom right slot when `onClickRemoveItem(View)` mode is active.
     */
    public void onClickRemoveItemCancel(View view) {
        setRemoveItemMode(false);

        if (cartAdapter != null) {
            cartAdapter.exitDeleteMode();
        }
    }

    /**
     * Only binds views and sets up the layout; data loading waits for onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_cart);

        if (getConfig().isShownCheckoutProgress()) {
            ViewUtils.showCheckoutProgress(this, R.id.view_dummy_title_separator, 1, 5);
        }

        cartListView = (ListView) findViewById(R.id.listview_shopping_cart);
        bottomButtonsGroup = findViewById(R.id.layout_bottom_buttons_group);

        checkoutButton = (TextView) findViewById(R.id.button_checkout);
        removeItemButton = (TextView) findViewById(R.id.button_remove_item);
        removeItemCancelButton = (TextView) findViewById(R.id.button_remove_item_cancel);

        promoCodeText = (TextView) findViewById(R.id.textview_promo_code);
        couponEditText = (EditText) findViewById(R.id.edittext_coupon);
        couponEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ViewUtils.setVisible(!hasFocus, bottomButtonsGroup);
            }
        });

        priceText = (TextView) findViewById(R.id.textview_price);
        discountText = (TextView) findViewById(R.id.textview_discount);

        // In HIDDEN delete mode the remove button is shown here; in other modes its visibility is
        // left as the layout sets it.
        if (getConfig().getShoppingCartDeleteMode() == ShoppingCartDeleteMode.HIDDEN) {
            ViewUtils.setVisible(true, removeItemButton);
        }

        if (getConfig().isShownAddMoreProductsInShoppingCart()) {
            // The footer is added here, before the adapter is attached in
            // updateCartViews. Older Android versions require that order for
            // ListView footers.
            View addMoreProductsView = inflater.inflate(R.layout.item_add_more_products, cartListView, false);
            addMoreProductsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.trackEvent(ActivityShoppingCart.this, new AnalyticsEvent("Shopping Cart",
                            "Shopping Cart - Add More Products",
                            "Shopping Cart - Add More Products",
                            0L));

                    // RETURN_TO_HOST_ACTIVITY needs a host activity class name in config, and an
                    // empty name throws when the footer is clicked.
                    if (getConfig().getAddMoreProductsButtonStrategy() == AddMoreProductsButtonStrategy.RETURN_TO_HOST_ACTIVITY) {
                        final String hostActivity = getConfig().getHostAppActivity();
                        if (!StringUtils.isNotEmpty(hostActivity)) {
                            throw new RuntimeException("HostAppActivity not set." +
                                    " Set host app activity using PIOConfig.setHostAppActivity().");
                        }

                        // The host activity is a class of this app (its package need not be the app's).
                        final String packagePrefix = getPackageName();
                        Intent mainAppIntent = new Intent();
                        // The component pairs this app's package name with the configured class
                        // name.
                        mainAppIntent.setComponent(new ComponentName(packagePrefix, hostActivity));
                        mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(mainAppIntent);
                    } else {
                        // Otherwise the configured start screen is brought forward with a clean
                        // start, and this screen finishes.
                        Class<?> intentClass = PIOActivity.getScreenClass(getConfig().getScreenVersion());
                        Intent intent = new Intent(ActivityShoppingCart.this, intentClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("CLOSE_SIDE_MENU", true);
                        intent.putExtra("CLEAN_START", true);

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                }
            });

            cartListView.addFooterView(addMoreProductsView);
        }

        if (getConfig().isHideStatusBar()) {
            ViewUtils.hideStatusBar(this);
        }

        AnalyticsTracker.trackScreen(this, "Shopping Cart");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the pending batch loader; loadCartData creates a new one on the next resume.
        ViewUtils.cancelLoader(dataLoader);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including returns from the item editors.
        loadCartData();

        ViewUtils.onActivityResumed(this);
    }
}
