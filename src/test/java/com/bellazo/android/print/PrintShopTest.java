/*
 * Drives the app's print shop end to end under Robolectric, starting from a signed-in splash start
 * and stepping screen by screen through the shop's activities against the server reached by
 * StandIn and PreviousVersionServer. The static helpers share one pattern: act on a view, call
 * waitFor to idle the main looper until the next screen or data has arrived, then hand over to the
 * next activity with next. The find helper locates buttons and labels by their leading text, so
 * most assertions go by on-screen wording rather than ids. The first test chains canvas, cart,
 * coupon, checkout and prints in one fixed order, because each step depends on the cart, addresses
 * and orders the earlier ones left behind.
 */
package com.bellazo.android.print;

import static com.bellazo.android.testing.PreviousVersionApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SplashActivity;
import com.bellazo.android.fragment.HomeMenuFragment;
import com.bellazo.android.fragment.MenuListFragment;
import com.bellazo.android.testing.DeviceMediaStore;
import com.bellazo.android.testing.PreviousVersionApp;
import com.bellazo.android.testing.PreviousVersionServer;
import com.bellazo.android.testing.StandIn;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import print.io.ActivityAddAddress;
import print.io.ActivityChooseShippingAddress;
import print.io.ActivityCountry;
import print.io.ActivityCurrency;
import print.io.ActivityCustomizeList;
import print.io.ActivityCustomizeProduct;
import print.io.ActivityOrderCompleted;
import print.io.ActivityPastOrders;
import print.io.ActivityPaymentMethod;
import print.io.ActivityProductDetailsV2;
import print.io.ActivityProductOptions;
import print.io.ActivityProducts;
import print.io.ActivitySelectPhotos;
import print.io.ActivityShipmentReview;
import print.io.ActivityShoppingCart;
import print.io.PIO;
import print.io.PIOActivity;
import print.io.R;
import print.io.beans.cart.CartItem;
import unnamed.AddressStorage;
import unnamed.ServerApi;

/**
 * The print shop's jobs, from the previous version's start signed in (SplashActivity), through its
 * print shop screen (the menu's entry, the home screen's cart badge, the "prints" deep link),
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class PrintShopTest {
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    /**
     * Runs before each test, so every test starts from the app state that PreviousVersionApp.reset
     * sets up.
     */
    @Before
    public void setUp() throws Exception {
        PreviousVersionApp.reset();
    }

    /** Idles the main looper until the condition holds (background requests answer meanwhile). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 15 second deadline is wall-clock time, because the looper's clock only moves by the
        // 1 ms steps below.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first means a condition that becomes true once posted work runs is seen on
            // the first pass, without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a check that passes on the last
            // pass still counts; any exception it throws propagates as the test's failure.
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // The real sleep gives background request threads time to answer, and
            // SystemClock.sleep then moves Robolectric's clock on so that delayed main-thread
            // messages come due.
            Thread.sleep(20);
            SystemClock.sleep(1);
        }
    }

    /**
     * Depth-first and pre-order, the root itself included, so results follow screen order within
     * each parent; an empty list means no match.
     */
    static List<View> find(View root, Class<?> type, String textStart) {
        List<View> found = new ArrayList<View>();
        // With a text prefix the view is cast to TextView, so a prefix may only be given with
        // TextView or a subclass such as Button. The match is on the start of the text, so "4"
        // also matches "4x6".
        if (type.isInstance(root) && (textStart == null || ((TextView) root).getText().toString().startsWith(textStart))) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type, textStart));
        }
        return found;
    }

    /**
     * A user with one photo in their albums on the server signs in, and the app starts again from
     * the splash (first-use pages seen, the stored credentials): the root screen.
     */
    static PbRootLevelFragmentActivity signedInStart(Intent start) throws Exception {
        // Each call registers a new user and uploads one album photo named "Beach", which the shop
        // later offers as already chosen.
        String user = PreviousVersionServer.register("pat" + ACCOUNTS.incrementAndGet() + "@example.com", "secret1");
        PreviousVersionServer.upload(user, "secret1", "Beach");
        // Signs in, restarts the app with the given intent (a plain one, or a deep link), and
        // expects the restart to land on the root screen.
        return next(PreviousVersionApp.startAgain(PreviousVersionApp.signIn(user), start).get(), PbRootLevelFragmentActivity.class);
    }

    /** The root screen's menu entry with this title. */
    static void menu(PbRootLevelFragmentActivity root, int title) {
        // Titles are read from adapter views built here (getView with no recycled view), so a
        // match does not depend on which rows are laid out.
        MenuListFragment menuList = (MenuListFragment) root.getSupportFragmentManager().findFragmentById(com.bellazo.android.R.id.menu_list_fragment);
        ListView items = menuList.getListView();
        // Opens the sliding menu before the click, the way a user reaches its entries.
        root.getSlidingMenu().toggle();
        for (int i = 0; i < items.getCount(); i++) {
            if (!find(items.getAdapter().getView(i, null, items), TextView.class, root.getString(title)).isEmpty()) {
                // The click passes the laid-out child at the same index; idling afterwards lets
                // the fragment or activity change it triggers take effect before the caller looks.
                items.performItemClick(items.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly if no row's text starts with the title, instead of clicking nothing.
        throw new AssertionError("no menu entry " + root.getString(title));
    }

    /** The print shop the screen opened: PIO's start, its router, the first screen. */
    static <T extends Activity> T shopFrom(final Activity host, Class<T> first) throws Exception {
        System.gc(); // while the shop's photos load: what only weak references hold goes
        // The host starts the shop asynchronously, so this waits until an activity start is queued
        // before stepping to it.
        waitFor("the print shop", () -> shadowOf(host).peekNextStartedActivity() != null);
        // Two hops: from the host to the PIOActivity it started, then from that router to the
        // expected first screen; a different class at either hop fails here.
        PIOActivity router = next(host, PIOActivity.class);
        return next(router, first);
    }

    static ActivityProducts products(Activity host) throws Exception {
        final ActivityProducts shop = shopFrom(host, ActivityProducts.class);
        // The products screen is returned only after at least one category view has been added.
        waitFor("the products", () -> ((ViewGroup) shop.findViewById(R.id.layout_categories)).getChildCount() > 0);
        return shop;
    }

    /** The shop's categories, then a category's products: the product's details, priced. */
    static ActivityProductDetailsV2 details(ActivityProducts shop, String category, String product) throws Exception {
        // The matched label's parent is the clickable category cell; it must be visibly on screen,
        // so a layout that pushes it off screen fails here.
        View cell = (View) find(shop.findViewById(R.id.layout_categories), TextView.class, category).get(0).getParent();
        assertTrue("the category on the screen", cell.getLocalVisibleRect(new Rect()));
        cell.performClick();
        View item = null;
        // Keeps the last product whose title starts with the name, so if two titles share the
        // prefix the later one is clicked.
        for (View title : find(shop.findViewById(R.id.layout_products), TextView.class, product)) item = (View) title.getParent();
        assertNotNull(item);
        item.performClick();
        final ActivityProductDetailsV2 details = next(shop, ActivityProductDetailsV2.class);
        // The price arrives from the server, so an empty price label means the details have not
        // loaded yet.
        waitFor("the details", () -> ((TextView) details.findViewById(R.id.textview_price)).getText().length() > 0);
        return details;
    }

    /** The shop to the canvas's options, a size and an edge chosen; returns the options screen. */
    static ActivityProductOptions canvasOptions(ActivityProducts shop) throws Exception {
        ActivityProductDetailsV2 details = details(shop, "Home", "Canvas Wraps");
        // The details show the product's starting price; the chosen variant below costs more.
        assertEquals("$29.99", ((TextView) details.findViewById(R.id.textview_price)).getText().toString());
        details.onClickCreateIt(null);

        final ActivityProductOptions options = next(details, ActivityProductOptions.class);
        final ViewGroup steps = options.findViewById(R.id.linerlayout_steps_container);
        // Each option step appears only after the previous choice has loaded, so each button is
        // awaited before it is clicked.
        waitFor("the size step", () -> !find(steps, Button.class, "16x20").isEmpty());
        find(steps, Button.class, "16x20").get(0).performClick();
        waitFor("the edge step", () -> !find(steps, Button.class, "White").isEmpty());
        // The edge button carries the full 16x20 White price, $61.99, which the cart later shows
        // as its subtotal.
        assertEquals("White  $61.99", ((Button) find(steps, Button.class, "White").get(0)).getText().toString());
        find(steps, Button.class, "White").get(0).performClick();
        waitFor("the layout step", () -> !find(steps, Button.class, "Two photos").isEmpty());
        // Choosing the two-photo layout makes the options screen start the photo picker, which the
        // caller picks up.
        find(steps, Button.class, "Two photos").get(0).performClick();
        return options;
    }

    static void confirm() throws Exception {
        // Any showing dialog counts, so callers clear older dialogs first when one might still be
        // showing.
        waitFor("a question", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's positive action has run by the time confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name an EditText; setText fires the field's text watchers just as typing would.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The home screen's print button in the action bar. */
    static View cartBadge(PbRootLevelFragmentActivity root) {
        // Only the home fragment in the content frame carries the badge, so being on any other
        // screen fails here.
        assertTrue(root.getSupportFragmentManager().findFragmentById(com.bellazo.android.R.id.base_content_frame) instanceof HomeMenuFragment);
        // Searched from the decor view because the count sits in the action bar, outside the
        // content frame.
        View count = root.getWindow().getDecorView().findViewById(com.bellazo.android.R.id.print_shop_cart_count);
        assertNotNull("the home screen's print button", count);
        // Two levels above the count is the button that takes the click and holds both the count
        // and its circle.
        return (View) count.getParent().getParent();
    }

    /**
     * The menu's print shop lists the products; the canvas's options show their prices; a photo
     * from the user's albums and one from the phone make the canvas, which goes into the cart; the
     * home screen's badge counts it and opens the cart, where a coupon takes its part off; the
     * address is checked, shipping priced, PayPal answers unpaid so no order is placed; the item is
     * removed and the badge goes; 4x6 prints then start from the album photo alone, the phone's
     * joins it, and 3 + 1 of them go through the list editor into the cart as 4 prints (the cart's
     * Edit reopens them at 3 and 1 and keeps them so), and into an order that holds each photo's count.
     */
    @Test
    public void theMenusPrintShopPrintsAPhoneAndAnAlbumPhotoOnACanvasThatTheHomeBadgeCountsAndCheckoutLeavesUnpaid() throws Exception {
        DeviceMediaStore.install();
        // One phone photo, dated now in seconds, is the only entry the phone grid will show.
        DeviceMediaStore.addPhoto("dune.jpg", DeviceMediaStore.picture("jpg", 0xcc9933, 400, 300), System.currentTimeMillis() / 1000);

        final PbRootLevelFragmentActivity root = signedInStart(new Intent());
        menu(root, com.bellazo.android.R.string.print_shop_name);
        // Reaches the canvas options from the menu's print shop, with 16x20, White and two photos
        // chosen.
        ActivityProductOptions options = canvasOptions(products(root));

        // the user's album photo comes chosen; one more from the phone
        final ActivitySelectPhotos picker = next(options, ActivitySelectPhotos.class);
        // The picker carries the variant built from the chosen options.
        assertEquals("CANVAS-16x20-WHITE", picker.getIntent().getStringExtra("PRODUCT_VARIANT_SKU"));
        waitFor("the phone's photos", () -> picker.findViewById(R.id.pio_phone_photos) != null);
        assertTrue("the photo sources can be chosen again", picker.findViewById(R.id.scrollview_select_photos_from).isEnabled());
        TextView count = picker.findViewById(R.id.textview_pic_num);
        // "1/2": the album photo comes already chosen and the two-photo layout needs one more.
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("1/2"));
        GridView grid = picker.findViewById(R.id.pio_phone_photos);
        assertEquals(1, grid.getAdapter().getCount());
        // Picking the single phone photo fills the layout, giving "2/2".
        grid.performItemClick(null, 0, 0);
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("2/2"));
        picker.onClickNext(null);

        // Clears earlier dialogs so confirm waits for the editor's own question and not a stale
        // one.
        ShadowAlertDialog.reset();
        final ActivityCustomizeProduct editor = next(picker, ActivityCustomizeProduct.class);
        waitFor("the design", () -> editor.getCustomizeProductView().getSpace() != null);
        confirm(); // arrange the photos
        // The editor is awaited until both photos sit in the design's space.
        waitFor("the photos on the canvas", () -> editor.getCustomizeProductView().getSpace().isFull());
        // Advances the clock by three seconds so the timed hint over the photos can hide itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("the hint over the photos goes", editor.findViewById(R.id.layout_tooltip_balloon).isShown());
        editor.onClickOrder(null);
        // Ordering adds the canvas to the shop's cart asynchronously, hence the wait for exactly
        // one item.
        waitFor("the canvas in the cart", () -> PIO.getShoppingCart(editor).getItems().size() == 1);

        // home: the badge counts the cart and opens it
        menu(root, com.bellazo.android.R.string.sliding_menu_item_home);
        View badge = cartBadge(root);
        assertEquals("1", ((TextView) badge.findViewById(com.bellazo.android.R.id.print_shop_cart_count)).getText().toString());
        assertEquals(View.VISIBLE, badge.findViewById(com.bellazo.android.R.id.print_shop_cart_count_circle).getVisibility());
        badge.performClick();
        Intent host = shadowOf(root).getNextStartedActivity();
        // Robolectric does not launch started activities, so the host the badge asked for is built
        // from its intent.
        PbFragmentActivityWithAd printShop = Robolectric.buildActivity(PbFragmentActivityWithAd.class, host).setup().get();
        final ActivityShoppingCart cart = shopFrom(printShop, ActivityShoppingCart.class);
        final ListView list = cart.findViewById(R.id.listview_shopping_cart);
        // For this one cart item the list adapter holds two entries, while the overlay count below
        // shows 1.
        waitFor("the cart's prices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) cart.findViewById(R.id.textview_overlay_num_items)).getText().toString());
        // a coupon takes 10 percent off
        cart.findViewById(R.id.layout_promo_code).performClick();
        type(cart, R.id.edittext_coupon, "WELCOME10");
        find(cart.findViewById(R.id.layout_coupon_entry), Button.class, cart.getString(R.string.pio_apply)).get(0).performClick();
        // WELCOME10 takes 10 percent off $61.99: 61.99 × 0.9 = 55.791, shown as $55.79.
        waitFor("the discount", () -> "$55.79".equals(((TextView) cart.findViewById(R.id.textview_price)).getText().toString()));
        // the coupon taken off: the entry's Remove coupon, then its Cancel shows the Total row at the full price
        final View entry = cart.findViewById(R.id.layout_coupon_entry);
        cart.findViewById(R.id.layout_promo_code).performClick();
        // Remove coupon, then Cancel, closes the entry; the Total row returns at the full $61.99.
        find(entry, Button.class, cart.getString(R.string.pio_remove_coupon)).get(0).performClick();
        find(entry, Button.class, cart.getString(R.string.pio_cancel)).get(0).performClick();
        assertTrue(cart.findViewById(R.id.layout_subtotal).isShown());
        assertEquals("$61.99", ((TextView) cart.findViewById(R.id.textview_price)).getText().toString());
        // a wrong code keeps the entry open and the Total row hidden until Cancel
        cart.findViewById(R.id.layout_promo_code).performClick();
        type(cart, R.id.edittext_coupon, "NOSUCHCODE");
        find(entry, Button.class, cart.getString(R.string.pio_apply)).get(0).performClick();
        // An unknown code is refused with the invalid-coupon dialog while the entry stays open,
        // which keeps the Total row hidden.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && cart.getString(R.string.invalid_coupon).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(cart.findViewById(R.id.layout_subtotal).isShown());
        // Only Cancel closes the entry and brings the Total row back.
        find(entry, Button.class, cart.getString(R.string.pio_cancel)).get(0).performClick();
        assertTrue(cart.findViewById(R.id.layout_subtotal).isShown());

        // checkout: the form's own check refuses a missing first name
        cart.onClickCheckout(null);
        // With no address saved yet, the chooser goes straight on to the add-address form.
        ActivityChooseShippingAddress choose = next(cart, ActivityChooseShippingAddress.class);
        final ActivityAddAddress form = next(choose, ActivityAddAddress.class);
        type(form, R.id.edittext_last_name, "Rivera");
        type(form, R.id.edittext_email, "ana@example.com");
        type(form, R.id.edittext_state, "CA");
        type(form, R.id.edittext_zip_code, "94110");
        type(form, R.id.edittext_city, "San Francisco");
        type(form, R.id.edittext_address_1, "1 Market St");
        type(form, R.id.edittext_area_num, "415");
        type(form, R.id.edittext_telephone_num, "5550100");
        form.findViewById(R.id.button_find_shipping_method).performClick();
        // Every field but the first name is filled, so the form's check stops at the first name
        // with a toast.
        assertEquals(form.getString(R.string.empty_first_name), ShadowToast.getTextOfLatestToast());
        final ViewGroup methods = form.findViewById(R.id.layout_shipping_methods_container);
        // Refused before any request, so no shipping methods were added.
        assertEquals(0, methods.getChildCount());
        type(form, R.id.edittext_first_name, "Ana");
        form.findViewById(R.id.button_find_shipping_method).performClick();
        // Once the name is filled, the shipping request answers with two methods.
        waitFor("the shipping prices", () -> methods.getChildCount() == 2);
        // The second method must be visible without scrolling.
        assertTrue("express on the screen", methods.getChildAt(1).getLocalVisibleRect(new Rect()));
        assertEquals("$5.49", ((TextView) methods.getChildAt(0).findViewById(R.id.textview_price)).getText().toString());
        // Choosing the first method ($5.49) saves the address and moves on to payment.
        methods.getChildAt(0).performClick();

        // payment by PayPal: the billing stand-in answers unpaid, no order is placed
        final ActivityPaymentMethod payment = next(form, ActivityPaymentMethod.class);
        waitFor("the payment screen", () -> ((TextView) payment.findViewById(R.id.textview_order_total_price)).getText().length() > 0);
        // The card section stays hidden when the provider's key is missing.
        assertFalse("no card payment without the provider's key", payment.findViewById(R.id.linearlayout_credit_card).isShown());
        payment.onClickPaypal(null);
        final Intent[] started = new Intent[1];
        // Started activities are taken off the queue one by one until the PayPal activity appears;
        // others started before it are skipped.
        waitFor("PayPal", () -> {
            ShadowActivity.IntentForResult next = shadowOf(payment).getNextStartedActivityForResult();
            if (next != null && PaymentActivity.class.getName().equals(next.intent.getComponent().getClassName())) started[0] = next.intent;
            return started[0] != null;
        });
        // Built from the captured intent, the PayPal activity finishes as cancelled, which is then
        // handed back to the payment screen as its result.
        PaymentActivity billing = Robolectric.buildActivity(PaymentActivity.class, started[0]).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
        shadowOf(payment).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled PayPal result shows the cancellation message and does not move on to order
        // completion.
        assertEquals(payment.getString(R.string.cancelled_pay_pal), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shadowOf(payment).peekNextStartedActivity() == null
                || !ActivityOrderCompleted.class.getName().equals(shadowOf(payment).peekNextStartedActivity().getComponent().getClassName()));
        // JSON escapes slashes as "\/", so they are unescaped before the path checks below.
        String placed = StandIn.text(StandIn.request("GET", "/print/orders?shopper=" + ServerApi.shopper(payment), null, null, null)).replace("\\/", "/");
        // The order exists at the print service but is still awaiting payment and never shows as
        // paid.
        assertTrue(placed, placed.contains("Awaiting payment") && !placed.contains("Paid"));
        // the phone's photo was uploaded to the print service, the album's is printed from its URL
        assertTrue(placed, placed.contains("/print/images/") && placed.contains("/b/files/"));

        // checkout again: the chooser lists the saved address, its Add an address keeps a second one
        cart.onClickCheckout(null);
        final ActivityChooseShippingAddress chooser = next(cart, ActivityChooseShippingAddress.class);
        final ListView saved = chooser.findViewById(R.id.listview_addresses);
        // The saved address from the first checkout is the chooser's only row.
        waitFor("the saved address", () -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        // the list, the Add button and the cart's subtotal on the screen; a tap on the filler between reaches its touch listener
        TextView subtotal = chooser.findViewById(R.id.textview_subtotal);
        View add = find(chooser.getWindow().getDecorView(), Button.class, chooser.getString(R.string.pio_add_address)).get(0);
        // Each view needs a real height and a visible part, so a layout that squeezes one to zero
        // or pushes it off screen fails.
        for (View shown : new View[] {saved, add, subtotal}) assertTrue(shown.getHeight() > 0 && shown.getLocalVisibleRect(new Rect()));
        // The subtotal is the full price, since the coupon was removed earlier.
        assertEquals("$61.99", subtotal.getText().toString());
        final List<Integer> outside = new ArrayList<Integer>();
        chooser.setOutsideTouchListener((v, event) -> outside.add(event.getActionMasked()));
        int[] at = new int[2];
        chooser.findViewById(R.id.view_outside).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN 10 px inside the filler view, dispatched through the decor view as
        // a real touch would be.
        chooser.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // Exactly one event reached the listener, so the filler neither swallows nor repeats the
        // touch.
        assertEquals(1, outside.size());
        add.performClick();
        ActivityAddAddress second = next(chooser, ActivityAddAddress.class);
        int[] fields = {R.id.edittext_first_name, R.id.edittext_last_name, R.id.edittext_email, R.id.edittext_state, R.id.edittext_zip_code,
                R.id.edittext_city, R.id.edittext_address_1, R.id.edittext_area_num, R.id.edittext_telephone_num};
        String[] values = {"Ben", "Rivera", "ben@example.com", "CA", "94110", "San Francisco", "2 Market St", "415", "5550101"};
        // Fills all nine fields, each id paired with the value at the same index.
        for (int i = 0; i < fields.length; i++) type(second, fields[i], values[i]);
        second.findViewById(R.id.button_find_shipping_method).performClick();
        final ViewGroup secondMethods = second.findViewById(R.id.layout_shipping_methods_container);
        waitFor("the shipping prices", () -> secondMethods.getChildCount() == 2);
        secondMethods.getChildAt(0).performClick();
        // The second address is stored after the first, at index 1.
        assertEquals("Ben", AddressStorage.loadAddresses(second).get(1).getFirstName());

        // the item removed from the cart; the home screen's badge goes
        View remove = list.getChildAt(0).findViewById(R.id.pio_remove_cart_item);
        // The remove button must be visible in the cart's first row.
        assertTrue("the item's remove button on the screen", remove.getLocalVisibleRect(new Rect()));
        remove.performClick();
        // Removal asks first; confirming it empties the cart.
        confirm();
        assertEquals(0, PIO.getShoppingCart(cart).getItems().size());
        menu(root, com.bellazo.android.R.string.sliding_menu_item_home);
        // With an empty cart the badge's circle is gone.
        assertEquals(View.GONE, cartBadge(root).findViewById(com.bellazo.android.R.id.print_shop_cart_count_circle).getVisibility());

        // 4x6 prints: the picker starts from the album photo alone (the canvas took its photos), the phone's joins it;
        // 3 of one and 1 of the other are 4 prints at $0.29 each in the cart, and the order holds each photo's count
        shadowOf(root).clearNextStartedActivities();
        menu(root, com.bellazo.android.R.string.print_shop_name);
        // "Prints" matches both the category and the product by prefix.
        ActivityProductDetailsV2 prints = details(products(root), "Prints", "Prints");
        prints.onClickCreateIt(null);
        final ActivityProductOptions sizes = next(prints, ActivityProductOptions.class);
        waitFor("the sizes", () -> !find(sizes.findViewById(R.id.linerlayout_steps_container), Button.class, "4x6").isEmpty());
        find(sizes.findViewById(R.id.linerlayout_steps_container), Button.class, "4x6").get(0).performClick();
        // Choosing 4x6 starts the picker straight away, without further steps.
        waitFor("the picker", () -> shadowOf(sizes).peekNextStartedActivity() != null);
        final ActivitySelectPhotos printPicker = next(sizes, ActivitySelectPhotos.class);
        final TextView chosen = printPicker.findViewById(R.id.textview_pic_num);
        waitFor("the count", () -> chosen.getText().length() > 0);
        // Only the album photo is chosen at first; the canvas's phone photo is not carried over.
        assertTrue(chosen.getText().toString(), chosen.getText().toString().startsWith("1"));
        waitFor("the phone's photos", () -> printPicker.findViewById(R.id.pio_phone_photos) != null);
        ((GridView) printPicker.findViewById(R.id.pio_phone_photos)).performItemClick(null, 0, 0);
        printPicker.onClickNext(null);
        final ActivityCustomizeList printList = next(printPicker, ActivityCustomizeList.class);
        final ListView rows = printList.findViewById(R.id.listview_stickerbook);
        // Three rows: rows 1 and 2 hold the two photos' quantities, as read back below.
        waitFor("the prints", () -> rows.getChildCount() == 3);
        find(rows.getChildAt(1), Button.class, "+").get(0).performClick();
        // Two taps on + raise row 1 from 1 to 3, so 3 + 1 = 4 prints in all.
        find(rows.getChildAt(1), Button.class, "+").get(0).performClick();
        printList.onClickOrder(null);
        waitFor("the prints in the cart", () -> PIO.getShoppingCart(printList).getItems().size() == 1);
        menu(root, com.bellazo.android.R.string.sliding_menu_item_home);
        cartBadge(root).performClick();
        final ActivityShoppingCart printCart = shopFrom(Robolectric.buildActivity(PbFragmentActivityWithAd.class,
                shadowOf(root).getNextStartedActivity()).setup().get(), ActivityShoppingCart.class);
        final ListView printRows = printCart.findViewById(R.id.listview_shopping_cart);
        // The row is awaited until it shows 4 × $0.29 = $1.16.
        waitFor("the cart's prices", () -> printRows.getChildCount() > 0 && !find(printRows.getChildAt(0), TextView.class, "$1.16").isEmpty());
        // Prefix match: some text in the row starts with "4", the print count.
        assertFalse("4 prints", find(printRows.getChildAt(0), TextView.class, "4").isEmpty());
        assertEquals("$1.16", ((TextView) printCart.findViewById(R.id.textview_price)).getText().toString()); // the coupon was taken off
        // the row's Edit reopens the list editor with the rows' counts, and Add to cart keeps the 4 prints
        find(printRows.getChildAt(0), Button.class, printCart.getString(R.string.pio_edit)).get(0).performClick();
        waitFor("the list editor", () -> shadowOf(printCart).peekNextStartedActivity() != null);
        final ActivityCustomizeList editList = next(printCart, ActivityCustomizeList.class);
        final ListView editRows = editList.findViewById(R.id.listview_stickerbook);
        waitFor("the prints", () -> editRows.getChildCount() == 3);
        assertEquals("3", ((TextView) editRows.getChildAt(1).findViewById(R.id.pio_list_item_quantity)).getText().toString());
        assertEquals("1", ((TextView) editRows.getChildAt(2).findViewById(R.id.pio_list_item_quantity)).getText().toString());
        editList.onClickOrder(null);
        // Ordering from the editor finishes it once the cart has been updated.
        waitFor("the edited prints in the cart", () -> editList.isFinishing());
        // The cart is resumed by hand so that it reloads and shows the edited item.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(printCart);
        waitFor("the cart's prices", () -> printRows.getChildCount() > 0 && !find(printRows.getChildAt(0), TextView.class, "$1.16").isEmpty());
        assertEquals(1, PIO.getShoppingCart(printCart).getItems().size());
        // The edit replaced the item instead of adding a second one: still one item, four prints
        // at 0.29.
        assertEquals(4, PIO.getShoppingCart(printCart).getItems().get(0).getQuantity());
        assertEquals(0.29, PIO.getShoppingCart(printCart).getItems().get(0).getPrice(), 1e-9);
        assertEquals("$1.16", ((TextView) printCart.findViewById(R.id.textview_price)).getText().toString());
        printCart.onClickCheckout(null);
        final ActivityChooseShippingAddress shipTo = next(printCart, ActivityChooseShippingAddress.class);
        // With an address saved, the chooser offers Ship here instead of the form.
        waitFor("the saved address", () -> !find(shipTo.getWindow().getDecorView(), Button.class, shipTo.getString(R.string.pio_ship_here)).isEmpty());
        find(shipTo.getWindow().getDecorView(), Button.class, shipTo.getString(R.string.pio_ship_here)).get(0).performClick();
        waitFor("the shipping", () -> shadowOf(shipTo).peekNextStartedActivity() != null);
        final ActivityShipmentReview review = next(shipTo, ActivityShipmentReview.class);
        waitFor("the shipping prices", () -> !find(review.getWindow().getDecorView(), Button.class, "Standard").isEmpty());
        find(review.getWindow().getDecorView(), Button.class, "Standard").get(0).performClick();
        final ActivityPaymentMethod printPayment = next(review, ActivityPaymentMethod.class);
        waitFor("the payment screen", () -> ((TextView) printPayment.findViewById(R.id.textview_order_total_price)).getText().length() > 0);
        // No result is handed back here; the order is polled until it shows up with the 4x6 SKU.
        printPayment.onClickPaypal(null);
        final String orders = "/print/orders?shopper=" + ServerApi.shopper(printPayment);
        waitFor("the order", () -> StandIn.text(StandIn.request("GET", orders, null, null, null)).contains("PRINT-4x6"));
        JSONArray placedOrders = new JSONObject(StandIn.text(StandIn.request("GET", orders, null, null, null))).getJSONArray("Orders");
        // The newest order is last; its first line is the prints.
        JSONObject line = placedOrders.getJSONObject(placedOrders.length() - 1).getJSONArray("Items").getJSONObject(0);
        assertEquals(4, line.getInt("Quantity"));
        JSONArray images = line.getJSONArray("Images");
        assertEquals(2, images.length());
        for (int i = 0; i < 2; i++) { // the album photo's row got the +, the phone's photo is printed once
            // The album photo, reached through its file path, was raised to 3; the phone's photo
            // stays at 1.
            assertEquals(images.getJSONObject(i).getString("Url").contains("/b/files/") ? 3 : 1, images.getJSONObject(i).getInt("Quantity"));
        }
    }

    @Test
    public void aPrintsDeepLinkOpensItsProductAfterTheSplash() throws Exception {
        // The deep link names a product and a coupon; the app opens it after the splash.
        PbRootLevelFragmentActivity root = signedInStart(new Intent(Intent.ACTION_VIEW, Uri.parse("photobucket://prints/8?coupon=WELCOME10")));
        final ActivityProductDetailsV2 details = shopFrom(root, ActivityProductDetailsV2.class);
        // The linked product's details load with $29.99, the same starting price as the canvas
        // above.
        waitFor("the canvas's details", () -> "$29.99".equals(((TextView) details.findViewById(R.id.textview_price)).getText().toString()));
        // The link's coupon is stored in PIO's config, where the cart later reads it.
        assertEquals("WELCOME10", PIO.getConfig().getPromoCode());
        // the home screen's print button opens the shop again: the link's coupon stays for the cart
        menu(root, com.bellazo.android.R.string.sliding_menu_item_home);
        cartBadge(root).performClick();
        // Opening the shop again from the home screen leaves the coupon in place.
        products(Robolectric.buildActivity(PbFragmentActivityWithAd.class, shadowOf(root).getNextStartedActivity()).setup().get());
        assertEquals("WELCOME10", PIO.getConfig().getPromoCode());
        // another currency reloads the details, whose description and list rows are not added twice
        details.findViewById(R.id.layout_change_currency).performClick();
        final ActivityCurrency currency = next(details, ActivityCurrency.class);
        waitFor("the currencies", () -> !find(currency.getWindow().getDecorView(), Button.class, "EUR").isEmpty());
        find(currency.getWindow().getDecorView(), Button.class, "EUR").get(0).performClick();
        // Pausing and resuming the details reloads them in the new currency.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(details);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        // The price is awaited until it starts with the euro sign.
        waitFor("the euro price", () -> ((TextView) details.findViewById(R.id.textview_price)).getText().toString().startsWith("\u20ac"));
        // After the reload the description and list rows each hold one child, not two.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.layout_description_text)).getChildCount());
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.item_details).findViewById(R.id.layout_list_items)).getChildCount());
    }

    @Test
    public void sideMenuOpensOrdersCurrencyAndCountry() throws Exception {
        PbRootLevelFragmentActivity root = signedInStart(new Intent());
        menu(root, com.bellazo.android.R.string.print_shop_name);
        ActivityProducts shop = products(root);
        View menu = shop.findViewById(R.id.linearlayout_info_buttons);
        // another shopper's order at the print service is not this user's
        StandIn.text(StandIn.request("POST", "/print/orders?shopper=another", "application/json", "{\"Items\":[{\"Sku\":\"MOUSEPAD\"}]}".getBytes(), null));
        find(menu, TextView.class, shop.getString(R.string.pio_past_orders)).get(0).performClick();
        final ActivityPastOrders orders = next(shop, ActivityPastOrders.class);
        // The past orders screen shows its no-orders text, so the other shopper's order was left
        // out.
        waitFor("the orders", () -> !find(orders.getWindow().getDecorView(), TextView.class, orders.getString(R.string.pio_no_orders)).isEmpty());

        shop.findViewById(R.id.layout_change_currency).performClick();
        final ActivityCurrency currency = next(shop, ActivityCurrency.class);
        waitFor("the currencies", () -> !find(currency.getWindow().getDecorView(), Button.class, "EUR").isEmpty());

        shop.findViewById(R.id.layout_change_country).performClick();
        final ActivityCountry country = next(shop, ActivityCountry.class);
        waitFor("the countries", () -> {
            ListView list = country.findViewById(R.id.listview_choose_country);
            // The country list is complete once its adapter holds four entries.
            return list.getAdapter() != null && list.getAdapter().getCount() == 4;
        });
        // with an item in the cart, another country is asked first: refused, the country stays and is asked again
        PIO.getShoppingCart(country).addItem(new CartItem(21, "Mousepads", null, 1, 14.99, new ArrayList<>(), null, null, 0, 0, 0));
        ListView countries = country.findViewById(R.id.listview_choose_country);
        // The first question is answered No; row 0 is then tapped twice, and each tap's question
        // is refused too.
        for (int tap = 0; tap < 3; tap++) { // "shipping to" the country, then Canada twice
            waitFor("a question", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (tap < 2) countries.performItemClick(null, 0, 0);
        }
        // Refusing every question keeps the country screen open and the country unchanged at US.
        assertFalse(country.isFinishing());
        assertEquals("US", country.getCountry().getCode());
    }
}
