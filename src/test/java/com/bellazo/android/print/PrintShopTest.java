package com.bellazo.android.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellazo.android.testing.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import print.io.ActivityProductDetailsV2;
import print.io.ActivityProductOptions;
import print.io.ActivityProducts;
import print.io.ActivitySelectPhotos;
import print.io.PIO;
import print.io.PIOActivity;
import print.io.R;

/** The print shop's jobs, from PIO.start as the previous version's print shop screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class PrintShopTest {
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** Idles the main looper until the condition holds (background requests answer meanwhile). */
    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            SystemClock.sleep(1);
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<View> find(View root, Class<?> type, String textStart) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(root) && (textStart == null || ((TextView) root).getText().toString().startsWith(textStart))) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type, textStart));
        }
        return found;
    }

    static View tagged(View root, Object tagValue) {
        if (tagValue.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tagged(((ViewGroup) root).getChildAt(i), tagValue);
                if (v != null) return v;
            }
        }
        return null;
    }

    static ActivityProducts openShop() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PIO.start(host);
        PIOActivity router = next(host, PIOActivity.class);
        final ActivityProducts shop = next(router, ActivityProducts.class);
        waitFor("the products", () -> ((ViewGroup) shop.findViewById(R.id.layout_categories)).getChildCount() > 0);
        return shop;
    }

    /** The shop to the canvas's options; returns the options screen. */
    static ActivityProductOptions canvasOptions(ActivityProducts shop) throws Exception {
        // the categories, then a category's products
        View category = find(shop.findViewById(R.id.layout_categories), TextView.class, "Home").get(0);
        ((View) category.getParent()).performClick();
        View canvas = null;
        for (View cell : find(shop.findViewById(R.id.layout_products), TextView.class, "Canvas Wraps")) canvas = (View) cell.getParent();
        assertNotNull(canvas);
        canvas.performClick();

        final ActivityProductDetailsV2 details = next(shop, ActivityProductDetailsV2.class);
        waitFor("the details", () -> "$29.99".equals(((TextView) details.findViewById(R.id.textview_price)).getText().toString()));
        details.onClickCreateIt(null);

        final ActivityProductOptions options = next(details, ActivityProductOptions.class);
        final ViewGroup steps = options.findViewById(R.id.linerlayout_steps_container);
        waitFor("the size step", () -> !find(steps, Button.class, "16x20").isEmpty());
        find(steps, Button.class, "16x20").get(0).performClick();
        waitFor("the edge step", () -> !find(steps, Button.class, "White").isEmpty());
        assertEquals("White  $61.99", ((Button) find(steps, Button.class, "White").get(0)).getText().toString());
        find(steps, Button.class, "White").get(0).performClick();
        waitFor("the layout step", () -> !find(steps, Button.class, "Two photos").isEmpty());
        return options;
    }

    @Test
    public void shopListsProductsAndAProductsOptionsShowItsPrice() throws Exception {
        ActivityProductOptions options = canvasOptions(openShop());
        ViewGroup steps = options.findViewById(R.id.linerlayout_steps_container);
        find(steps, Button.class, "Two photos").get(0).performClick();
        ActivitySelectPhotos picker = next(options, ActivitySelectPhotos.class);
        assertEquals("CANVAS-16x20-WHITE", picker.getIntent().getStringExtra("PRODUCT_VARIANT_SKU"));
    }

    /** MediaStore's images as a provider of rows (id, file, size) for files the test makes. */
    public static class PhoneImages extends android.content.ContentProvider {
        static final List<java.io.File> files = new ArrayList<java.io.File>();

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"_id", "_data", "width", "height"});
            for (int i = files.size() - 1; i >= 0; i--) cursor.addRow(new Object[] {i + 1, files.get(i).getAbsolutePath(), 400, 300});
            return cursor;
        }

        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    static java.io.File photo(java.io.File dir, String name, int color) throws Exception {
        dir.mkdirs();
        java.io.File f = new java.io.File(dir, name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Two phone photos on a canvas, ordered into the cart; returns the shop. */
    static ActivityProducts canvasInCart() throws Exception {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        PhoneImages.files.clear();
        PhoneImages.files.add(photo(dir, "beach.jpg", 0xff3399cc));
        PhoneImages.files.add(photo(dir, "dune.jpg", 0xffcc9933));
        Robolectric.setupContentProvider(PhoneImages.class, "media");

        ActivityProducts shop = openShop();
        ActivityProductOptions options = canvasOptions(shop);
        find(options.findViewById(R.id.linerlayout_steps_container), Button.class, "Two photos").get(0).performClick();
        final ActivitySelectPhotos picker = next(options, ActivitySelectPhotos.class);
        waitFor("the phone's photos", () -> picker.findViewById(R.id.pio_phone_photos) != null);
        android.widget.GridView grid = picker.findViewById(R.id.pio_phone_photos);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertTrue(((TextView) picker.findViewById(R.id.textview_pic_num)).getText().toString().startsWith("2/2"));
        picker.onClickNext(null);

        org.robolectric.shadows.ShadowAlertDialog.reset();
        final print.io.ActivityCustomizeProduct editor = next(picker, print.io.ActivityCustomizeProduct.class);
        waitFor("the design", () -> editor.getCustomizeProductView().getSpace() != null);
        waitFor("the arrange question", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the photos on the canvas", () -> editor.getCustomizeProductView().getSpace().isFull());
        editor.onClickOrder(null);
        waitFor("the canvas in the cart", () -> PIO.getShoppingCart(editor).getItems().size() == 1);
        assertEquals("CANVAS-16x20-WHITE", PIO.getShoppingCart(editor).getItems().get(0).getProductVariant().getSku());
        return shop;
    }

    static void confirm() throws Exception {
        waitFor("a question", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoPhonePhotosMakeACanvasInTheCartWhichCountsAndRemovesIt() throws Exception {
        ActivityProducts shop = canvasInCart();
        shop.onClickShoppingCart(null);
        final print.io.ActivityShoppingCart cart = next(shop, print.io.ActivityShoppingCart.class);
        final android.widget.ListView list = cart.findViewById(R.id.listview_shopping_cart);
        waitFor("the cart's prices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) cart.findViewById(R.id.textview_overlay_num_items)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.pio_remove_cart_item).performClick();
        confirm();
        assertEquals(0, PIO.getShoppingCart(cart).getItems().size());
    }

    static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void shippingAddressIsCheckedAndPayPalAnswersUnpaidSoNoOrderIsPlaced() throws Exception {
        ActivityProducts shop = canvasInCart();
        shop.onClickShoppingCart(null);
        print.io.ActivityShoppingCart cart = next(shop, print.io.ActivityShoppingCart.class);
        cart.onClickCheckout(null);
        print.io.ActivityChooseShippingAddress choose = next(cart, print.io.ActivityChooseShippingAddress.class);
        final print.io.ActivityAddAddress form = next(choose, print.io.ActivityAddAddress.class);

        // the form's own check refuses a missing first name
        type(form, R.id.edittext_last_name, "Rivera");
        type(form, R.id.edittext_email, "ana@example.com");
        type(form, R.id.edittext_state, "CA");
        type(form, R.id.edittext_zip_code, "94110");
        type(form, R.id.edittext_city, "San Francisco");
        type(form, R.id.edittext_address_1, "1 Market St");
        type(form, R.id.edittext_area_num, "415");
        type(form, R.id.edittext_telephone_num, "5550100");
        form.findViewById(R.id.button_find_shipping_method).performClick();
        assertEquals(form.getString(R.string.empty_first_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        final ViewGroup methods = form.findViewById(R.id.layout_shipping_methods_container);
        assertEquals(0, methods.getChildCount());

        type(form, R.id.edittext_first_name, "Ana");
        form.findViewById(R.id.button_find_shipping_method).performClick();
        waitFor("the shipping prices", () -> methods.getChildCount() == 2);
        assertEquals("$5.49", ((TextView) methods.getChildAt(0).findViewById(R.id.textview_price)).getText().toString());
        methods.getChildAt(0).performClick();

        final print.io.ActivityPaymentMethod payment = next(form, print.io.ActivityPaymentMethod.class);
        waitFor("the payment screen", () -> ((TextView) payment.findViewById(R.id.textview_order_total_price)).getText().length() > 0);
        payment.onClickPaypal(null);
        final android.content.Intent[] started = new android.content.Intent[1];
        waitFor("PayPal", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(payment).getNextStartedActivityForResult();
            if (next != null && com.paypal.android.sdk.payments.PaymentActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        android.content.Intent paypal = started[0];
        com.paypal.android.sdk.payments.PaymentActivity billing =
                Robolectric.buildActivity(com.paypal.android.sdk.payments.PaymentActivity.class, paypal).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
        shadowOf(payment).receiveResult(paypal, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(payment.getString(R.string.cancelled_pay_pal),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shadowOf(payment).peekNextStartedActivity() == null
                || !print.io.ActivityOrderCompleted.class.getName().equals(shadowOf(payment).peekNextStartedActivity().getComponent().getClassName()));
        java.net.HttpURLConnection orders = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("bellazo.server") + "/print/orders").openConnection();
        String list = new java.util.Scanner(orders.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(list, list.contains("Awaiting payment") && !list.contains("Paid"));
    }

    @Test
    public void sideMenuOpensOrdersCurrencyAndCountry() throws Exception {
        ActivityProducts shop = openShop();
        View menu = shop.findViewById(R.id.linearlayout_info_buttons);
        find(menu, TextView.class, shop.getString(R.string.pio_past_orders)).get(0).performClick();
        final print.io.ActivityPastOrders orders = next(shop, print.io.ActivityPastOrders.class);
        waitFor("the orders", () -> !find(orders.getWindow().getDecorView(), TextView.class, "Order ").isEmpty()
                || !find(orders.getWindow().getDecorView(), TextView.class, orders.getString(R.string.pio_no_orders)).isEmpty());

        shop.findViewById(R.id.layout_change_currency).performClick();
        final print.io.ActivityCurrency currency = next(shop, print.io.ActivityCurrency.class);
        waitFor("the currencies", () -> !find(currency.getWindow().getDecorView(), Button.class, "EUR").isEmpty());

        shop.findViewById(R.id.layout_change_country).performClick();
        final print.io.ActivityCountry country = next(shop, print.io.ActivityCountry.class);
        waitFor("the countries", () -> {
            android.widget.ListView list = country.findViewById(R.id.listview_choose_country);
            return list.getAdapter() != null && list.getAdapter().getCount() == 4;
        });
    }
}
