/*
 * Serves as the base activity of the SDK's screens. It builds a sliding side menu from PIOConfig:
 * top buttons, photo source login buttons, country and currency, info buttons and the version. It
 * runs one progress dialog whose show and hide calls are counted across threads, and it keeps the
 * chosen country and currency both in preferences and in the config. loadData, loadProducts and
 * loadCountryAndCurrency block their calling thread on a CountDownLatch for up to 20 seconds while
 * ServerApi fills a BatchDataLoader. The volatile resumed flag decides whether work from other
 * threads is posted to the UI, only counted, or queued in pendingTasks until onPostResume. Typing
 * a first character in the menu's search field swaps the menu for a product list that is filtered
 * through a second field.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.beans.Product;
import print.io.beans.ProductCategory;
import print.io.beans.ProductVariants;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.CurrenciesResponse;
import print.io.beans.response.ProductsResponse;
import print.io.beans.response.UserInfoResponse;
import print.io.imageloader.MyImageView;
import print.io.photosource.PhotoSource;
import print.io.piopublic.Screen;
import print.io.piopublic.SideMenuButton;
import print.io.piopublic.SideMenuInfoButton;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.BatchDataLoader;
import unnamed.CartStorage;
import unnamed.ClassTagHolder;
import unnamed.ConfigUtils;
import unnamed.DialogHandle;
import unnamed.DialogUtils;
import unnamed.ImageLoader;
import unnamed.ImageUploadManager;
import unnamed.LoadingDialog;
import unnamed.OrderErrorHandler;
import unnamed.ProductAdapter;
import unnamed.ProductTypeUtils;
import unnamed.ProgressHost;
import unnamed.ServerApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils;
import unnamed.ValueHolder;
import unnamed.ViewUtils;

/**
 * Each SDK screen extends this class. onCreate reads hasSideMenu once to choose between the real
 * menu layout and a disabled dummy, so a subclass must set menuEnabled (or override hasSideMenu)
 * before super.onCreate runs.
 */
public class ActivitySideMenu extends SlidingFragmentActivity implements android.view.View.OnClickListener, ProgressHost {
    /** The end of {@link #loadData}: whether all the screen's data came. */
    public interface LoadCallback {
        /**
         * Called on the thread that ran loadData. It is true only when the country and currency
         * were settled and the whole batch succeeded.
         */
        void onLoaded(boolean success);
    }

    /** The catalogue's products, as {@link #fetchProducts} hands them. */
    public interface ProductsCallback {
        /**
         * The list is a new ArrayList built for each response, so a receiver may keep or change it
         * without touching ServerApi's data.
         */
        void onProductsLoaded(ArrayList<Product> products);
    }

    /** The catalogue as the first version's products screen keeps it: all, and featured first. */
    protected static ArrayList<Product> allProducts;
    protected static ArrayList<Product> featuredProducts;

    /**
     * Lifecycle, timeout and progress-count messages of this class go through it.
     */
    private final ClassTagHolder logger = new ClassTagHolder(getClass(), ActivitySideMenu.class);
    protected LayoutInflater inflater;
    /**
     * Both tasks are built in onCreate and change the dialog and progressCount together while
     * holding progressCount's monitor.
     */
    private Runnable showProgressTask;
    private Runnable hideProgressTask;
    private LoadingDialog progressDialog;
    /**
     * Counts showProgress calls not yet matched by hideProgress; the dialog is meant to show while
     * it is above zero. While the activity is not resumed, calls from other threads only change
     * this count, and onResume later shows or dismisses the dialog to match it.
     */
    private AtomicInteger progressCount = new AtomicInteger(0);
    /**
     * True from onCreate and onResume until onPause, onStop, finish or onBackPressed. It is
     * volatile because background threads read it to choose between posting to the UI and
     * deferring.
     */
    protected volatile boolean resumed;
    /**
     * Created lazily and kept, so onPause can remove the same instance that onResume added.
     */
    private TextWatcher searchTextWatcher;
    private ListView sideMenuListView;
    private EditText searchEditText;
    /**
     * The field shown above the product list once a search starts; its text drives the adapter's
     * filter.
     */
    private EditText secondSearchEditText;
    private ImageView clearButton;
    private TextWatcher clearTextWatcher;
    /**
     * The list the search adapter is built from. It stays null until setProducts, and
     * clearProducts sets it back to null when the country or currency changes; the search list
     * opens only while it is not null.
     */
    protected List<Product> products;
    /** The price bar of the screens that show the chosen product's price ({@link #setPriceText}). */
    protected TextView priceTextView;
    /** The catalogue's categories, from its products ({@link #loadCategories}). */
    protected List<ProductCategory> categories;
    /** A screen sets it to get the real side menu, as {@link #hasSideMenu} answers. */
    protected boolean menuEnabled;
    /**
     * Holds work passed to runWhenResumed while the activity was not resumed. onPostResume runs
     * and removes the tasks in the order they were added; access is guarded by the list's own
     * monitor.
     */
    private List<Runnable> pendingTasks = new LinkedList<Runnable>();
    private SlidingMenu.OnClosedListener closedListener;
    /**
     * The current pair, read from preferences in onCreate and onResume or set by selectCountry and
     * selectCurrency; each is null when nothing usable is saved.
     */
    private Currency currency;
    private Country country;

    /**
     * Request codes for the country and currency pickers; onActivityResult compares the returned
     * code only against these two.
     */
    private static final int CHOOSE_COUNTRY = 49156;
    private static final int CHOOSE_CURRENCY = 49155;

    /**
     * Binds one side menu button to one photo source. A tap on an authorized source asks for
     * confirmation and then logs out. Otherwise it starts a login, whose callback is moved to the
     * UI thread and whose result message waits for runWhenResumed.
     */
    private void bindPhotoSourceButton(final TextView view, final PhotoSource source) {
        updatePhotoSourceButton(view, source);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization is read at tap time rather than bind time, so the same listener
                // serves both login and logout.
                if (source.isAuthorized(ActivitySideMenu.this)) {
                    DialogUtils.showConfirm(ActivitySideMenu.this, getString(R.string.logout_photo_source, source.getName(ActivitySideMenu.this)), new DialogUtils.ChoiceListener() {
                        @Override
                        public void onChoice(DialogHandle dialogHandle, boolean positive) {
                            if (positive) {
                                String label = String.format("Side Menu - Photosource - %s - Logout", source.getName(ActivitySideMenu.this));
                                AnalyticsTracker.trackEvent(ActivitySideMenu.this, new AnalyticsEvent("Side Menu Buttons", label, label, 0L));
                                source.logout(ActivitySideMenu.this);
                                // Re-renders the label and icon, so the next tap offers login.
                                updatePhotoSourceButton(view, source);
                            }
                        }

                    });
                }
                else {
                    String label = String.format("Side Menu - Photosource - %s - Login", source.getName(ActivitySideMenu.this));
                    AnalyticsTracker.trackEvent(ActivitySideMenu.this, new AnalyticsEvent("Side Menu Buttons", label, label, 0L));
                    source.login(ActivitySideMenu.this, new PhotoSource.AuthorizationCompleteCallback() {
                        @Override
                        public void call(final boolean canceled, final boolean success, final String errorMessage) {
                            // A canceled login leaves the button and shows no message.
                            if (!canceled) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePhotoSourceButton(view, source);
                                        // Success shows a confirmation. A failure shows the
                                        // source's own message, or nothing when that message is
                                        // empty.
                                        Runnable showResult = new Runnable() {

                                            @Override
                                            public void run() {
                                                if (success) {
                                                    DialogUtils.showMessage(ActivitySideMenu.this
                                                            , getString(R.string.successful_login_to_photo_source, source.getName(ActivitySideMenu.this)));
                                                }
                                                else if (StringUtils.isNotEmpty(errorMessage)) {
                                                    DialogUtils.showMessage(ActivitySideMenu.this, errorMessage);
                                                }
                                            }
                                        };
                                        // When the screen is not resumed, the message is queued
                                        // and shown from onPostResume instead of now.
                                        runWhenResumed(showResult
                                        );
                                    }
                                });
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * The label names the action the next tap performs: logout while authorized, login otherwise.
     * The source's icon sits on the left.
     */
    private void updatePhotoSourceButton(TextView view, PhotoSource source) {
        view.setText(source.isAuthorized(this) ? R.string.logout : R.string.login);
        view.setCompoundDrawablesWithIntrinsicBounds(source.getSideMenuIcon(this),  null, null, null);
    }

    /**
     * Parses the JSON that selectCountry saves under "COUNTRY".
     */
    private Country loadSavedCountry() {
        return Country.fromJson(getPrefs().getString("COUNTRY", ""));
    }

    /**
     * Parses the JSON that selectCurrency saves under "CURRENCY".
     */
    private Currency loadSavedCurrency() {
        return Currency.fromJson(getPrefs().getString("CURRENCY", ""));
    }

    /**
     * Runs when the country or currency changes. It drops ServerApi's cached responses, the saved
     * time of the last cart price update (commit writes it synchronously) and ImageUploadManager's
     * uploads.
     */
    private void clearPriceCache() {
        ServerApi.clearCache();
        ViewUtils.getPrefs(this).edit().remove("LAST_SHOPPING_CART_PRICES_UPDATE_TIME")
                .commit();
        ImageUploadManager.clearUploads();
    }

    /**
     * The country and currency views exist only in the real side_menu layout, hence the guard. The
     * work is posted with runOnUiThread because loadCountryAndCurrency calls this from loader
     * callbacks off the main thread.
     */
    private void refreshCountryAndCurrencyViews() {
        if (hasSideMenu() && getConfig().isSideMenuEnabled()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ActivitySideMenu.this.currency != null) {
                        TextView currencyTextView = (TextView) findViewById(R.id.text_view_change_currency);
                        // Removing the "{1}" placeholder leaves just the symbol part of the
                        // format; for example a format of "${1}" shows "$".
                        currencyTextView.setText(ActivitySideMenu.this.currency.getFormat().replace("{1}", ""));
                    }
                    if (ActivitySideMenu.this.country != null) {
                        int screenWidth = ViewUtils.getScreenWidth(ActivitySideMenu.this);
                        MyImageView imageView = (MyImageView) findViewById(R.id.image_view_country);
                        // The flag is requested at a quarter of the screen width; a
                        // 1080-pixel-wide screen, for example, asks for 270.
                        ImageLoader.load(ActivitySideMenu.this, ActivitySideMenu.this.country.getFlagUrl(), imageView, R.drawable.placeholder_flag, screenWidth / 4, null);
                    }
                }
            });
        }
    }

    /**
     * Fills at most six photo source buttons, two per row in child slots 0 and 3 of three rows. A
     * row is made visible only when its slot 0 is used, and sources after the sixth are dropped.
     * It runs from onCreate, onResume and onAccountConnected, rebinding the buttons each time.
     */
    private void showPhotoSourceButtons() {
        if (hasSideMenu() && getConfig().isSideMenuEnabled() && !getConfig().isPhotoSourcesHiddenInSideMenu()) {
            List<PhotoSource> accountButtons = new ArrayList<PhotoSource>();
            if (getConfig().getPhotoSources() != null) {
                for (PhotoSource photoSource : getConfig().getPhotoSources()) {
                    if (photoSource.isVisibleInSideMenu()) {
                        accountButtons.add(photoSource);
                    }
                }
            }
            if (!accountButtons.isEmpty()) {
                findViewById(R.id.linearlayout_accounts).setVisibility(View.VISIBLE);
                LinearLayout firstRow = (LinearLayout) findViewById(R.id.layout_row_1);
                LinearLayout secondRow = (LinearLayout) findViewById(R.id.layout_row_2);
                LinearLayout thirdRow = (LinearLayout) findViewById(R.id.layout_row_3);
                // With three visible sources, entry starts at case 3 and falls through. Source 3
                // goes to row 2 slot 0 and row 2 is shown; then source 2 goes to row 1 slot 3,
                // source 1 to row 1 slot 0, and row 1 is shown.
                switch (accountButtons.size() > 6 ? 6 : accountButtons.size()) {
                // All fall-throughs are intended!
                case 6:
                    bindPhotoSourceButton((TextView) thirdRow.getChildAt(3), accountButtons.get(5));
                case 5:
                    bindPhotoSourceButton((TextView) thirdRow.getChildAt(0), accountButtons.get(4));
                    thirdRow.setVisibility(View.VISIBLE);
                case 4:
                    bindPhotoSourceButton((TextView) secondRow.getChildAt(3), accountButtons.get(3));
                case 3:
                    bindPhotoSourceButton((TextView) secondRow.getChildAt(0), accountButtons.get(2));
                    secondRow.setVisibility(View.VISIBLE);
                case 2:
                    bindPhotoSourceButton((TextView) firstRow.getChildAt(3), accountButtons.get(1));
                case 1:
                    bindPhotoSourceButton((TextView) firstRow.getChildAt(0), accountButtons.get(0));
                    firstRow.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Built once, so onResume hands the same listener to the sliding menu each time. Closing the
     * menu hides the keyboard of both search fields.
     */
    private SlidingMenu.OnClosedListener getClosedListener() {
        if (closedListener == null) {
            closedListener = new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    ViewUtils.hideKeyboard(ActivitySideMenu.this, new View[] {searchEditText, secondSearchEditText});
                }
            };
        }
        return closedListener;
    }

    /**
     * Only the first character typed into the menu's search field matters. It hides the menu,
     * shows the list, builds the ProductAdapter once and moves the text into the second field,
     * where the rest of the search happens.
     */
    private TextWatcher getSearchTextWatcher() {
        if (searchTextWatcher == null) {
            searchTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The length check makes only the step from empty to one character start a
                    // search; when the field is cleared back to empty, nothing happens here.
                    if (products != null && s.length() == 1) {
                        findViewById(R.id.scroll_view_side_menu).setVisibility(View.GONE);
                        findViewById(R.id.layout_for_listview).setVisibility(View.VISIBLE);
                        clearButton.setImageResource(R.drawable.icon_x);
                        if (sideMenuListView.getAdapter() == null) {
                            ProductAdapter productSearchAdapter = new ProductAdapter(ActivitySideMenu.this, products);
                            sideMenuListView.setAdapter(productSearchAdapter);
                        }
                        // The second field is emptied before the clear watcher is attached, so
                        // this emptying cannot trigger the watcher's swap back to the menu. The
                        // following append then runs the filter; typing "m", for example, filters
                        // by "m".
                        secondSearchEditText.setText("");
                        secondSearchEditText.addTextChangedListener(getClearTextWatcher());
                        secondSearchEditText.append(s.toString());
                        secondSearchEditText.requestFocus();
                    }
                }
            };
        }
        return searchTextWatcher;
    }

    /**
     * Filters the list on every change of the second field. When that field becomes empty, the
     * watcher restores the menu, detaches itself and empties the first field, whose own watcher
     * ignores the empty text.
     */
    private TextWatcher getClearTextWatcher() {
        if (clearTextWatcher == null) {
            clearTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (sideMenuListView != null && sideMenuListView.getAdapter() != null) {
                        ((ProductAdapter) sideMenuListView.getAdapter()).getFilter().filter(s);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        clearButton.setImageResource(R.drawable.icon_search);
                        secondSearchEditText.removeTextChangedListener(clearTextWatcher);
                        findViewById(R.id.scroll_view_side_menu).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_for_listview).setVisibility(View.GONE);
                        searchEditText.setText("");
                    }
                }
            };
        }
        return clearTextWatcher;
    }

    /**
     * The cart is read from CartStorage on every call; this class keeps no cart of its own.
     */
    protected ShoppingCart getShoppingCart() {
        return CartStorage.loadCart(this);
    }

    /**
     * Compares the stored snapshot with the current cart and broadcasts a local "PIO_SDK_EVENTS"
     * intent of TYPE "CART_CHANGED" only if they differ. The snapshot is then saved, so the next
     * call compares against this state and a second call with no change in between sends nothing.
     */
    protected void syncShoppingCart() {
        if (!ShoppingCart.haveSameContent(CartStorage.loadSnapshot(this), getShoppingCart())) {
            Intent intent = new Intent("PIO_SDK_EVENTS");
            intent.putExtra("TYPE", "CART_CHANGED");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        CartStorage.saveSnapshot(this);
    }

    /**
     * Called when the user cancels the progress dialog; by default it leaves the screen.
     */
    protected void closeOnCancel() {
        finish();
    }

    /**
     * Returns to the host app's configured activity. When none is set, this throws instead.
     */
    protected void exitHostApp() {
        String hostAppActivity = getConfig().getHostAppActivity();
        if (hostAppActivity == null) {
            throw new RuntimeException("HostAppActivity not set. Set host app activity using getConfig().setHostAppActivity() method to be able to use EXIT button.");
        }
        Intent intent = new Intent();
        // hostAppActivity is the fully qualified name of a class of this app (its package need
        // not be the app's).
        intent.setComponent(new ComponentName(getPackageName(), hostAppActivity));
        // CLEAR_TOP reuses an existing instance of that activity in the task and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Blocks for up to 20 seconds, so it belongs on a background thread. It returns at once with
     * true when the saved country and currency both exist and match the config's codes ignoring
     * case (saved "US" with config "us", for example). Otherwise it fetches what is missing and
     * returns true only when both end up set.
     */
    protected boolean loadCountryAndCurrency() {
        boolean result = false;
        currency = loadSavedCurrency();
        country = loadSavedCountry();
        final String countryCode = getConfig().getCountryCode();
        // True when neither the config nor preferences give a country; only then, or in the same
        // case for the currency, is the user's info fetched as a fallback.
        final boolean countryWasEmptyBeforeLoadingConfig = StringUtils.isEmpty(countryCode)
                && country == null;
        // A saved country with an empty config code still reloads, because the saved code does not
        // equal the empty string. In that case onSuccess selects nothing and keeps the saved
        // country.
        boolean shouldLoadCountries = countryWasEmptyBeforeLoadingConfig
                || country == null || !country.getCode().equalsIgnoreCase(countryCode);
        final String currencyCode = getConfig().getCurrencyCode();
        final boolean currencyWasEmptyBeforeLoadingConfig = StringUtils.isEmpty(currencyCode)
                && currency == null;
        boolean shouldLoadCurrencies = currencyWasEmptyBeforeLoadingConfig
                || currency == null || !currency.getCode().equalsIgnoreCase(currencyCode);
        if (!shouldLoadCountries && !shouldLoadCurrencies) {
            refreshCountryAndCurrencyViews();
            result = true;
        }
        else {
            // The latch counts only one; the loader's success or failure and each fetch's failure
            // all count down, and extra countDown calls on a zero latch do nothing.
            final CountDownLatch loadedLatch = new CountDownLatch(1);
            final ValueHolder<Boolean> success = new ValueHolder<Boolean>(false);
            final ValueHolder<List<Currency>> currencies = new ValueHolder<List<Currency>>();
            final ValueHolder<List<Country>> countries = new ValueHolder<List<Country>>();
            final ValueHolder<UserInfoResponse> userInfo = new ValueHolder<UserInfoResponse>();
            final BatchDataLoader loader = new BatchDataLoader(this) {
                @Override
                public void onSuccess() {
                    String country = getConfig().getCountryCode();
                    // Fall back to the user's country only if neither the config nor the saved state provides one
                    if ((StringUtils.isEmpty(country)
                            && ActivitySideMenu.this.country == null
                            && userInfo.value != null)) {

                        country = StringUtils.normalizeCode(userInfo.value.getCountryCode());
                    }
                    // A country is selected only when the resolved code differs from the current
                    // one. A code that the fetched list cannot supply leaves the current country
                    // as it was, since selectCountry ignores null.
                    if (StringUtils.isNotEmpty(country)
                            && (ActivitySideMenu.this.country == null
                           || !ActivitySideMenu.this.country.getCode().equalsIgnoreCase(country))) {
                        ActivitySideMenu.this.selectCountry(Country.findByCode(
                                countries.value, country));
                    }
                    String currency = getConfig().getCurrencyCode();
                    // Fall back to the user's currency only if neither the config nor the saved state provides one
                    if ((StringUtils.isEmpty(currency)
                            && ActivitySideMenu.this.currency == null
                            && userInfo.value != null)) {
                        currency = userInfo.value.getCurrencyCode();
                    }
                    if (StringUtils.isNotEmpty(currency)
                            && (ActivitySideMenu.this.currency == null
                            || !ActivitySideMenu.this.currency.getCode().equalsIgnoreCase(
                                    currency))) {
                        ActivitySideMenu.this
                                .selectCurrency(Currency.findByCode(currencies.value,
                                        currency));
                    }
                    // Success needs both values. For example, a known country with an unresolved
                    // currency returns false.
                    success.value = (ActivitySideMenu.this.currency != null && ActivitySideMenu.this.country != null);
                    refreshCountryAndCurrencyViews();
                    loadedLatch.countDown();
                }

                @Override

                public void onFailure() {
                    loadedLatch.countDown();

                }
            };
            if (countryWasEmptyBeforeLoadingConfig || currencyWasEmptyBeforeLoadingConfig) {
                ServerApi.fetchUserInfo(loader, this, new ResponseCallback<UserInfoResponse>() {

                    @Override
                    public void onResponse(UserInfoResponse response) {
                        userInfo.value = response;
                    }

                    @Override
                    public void onFailure() {
                        // A single failed fetch cancels the whole batch and releases the waiting
                        // thread with result still false.
                        loader.cancel();
                        loadedLatch.countDown();

                    }

                });
            }
            if (shouldLoadCountries) {
                ServerApi.fetchCountries(loader, this, new ResponseCallback<CountriesResponse>() {

                    @Override
                    public void onResponse(CountriesResponse response) {
                        countries.value = response.getCountries();
                    }

                    @Override
                    public void onFailure() {
                        loader.cancel();
                        loadedLatch.countDown();
                    }
                });
            }
            if (shouldLoadCurrencies) {
                ServerApi.fetchCurrencies(loader, this, new ResponseCallback<CurrenciesResponse>() {

                    @Override
                    public void onResponse(CurrenciesResponse response) {
                        currencies.value = response.getCurrencies();
                    }

                    @Override
                    public void onFailure() {
                        loader.cancel();
                        loadedLatch.countDown();
                    }
                });
            }

            loader.start();
            try {
                // On timeout the result stays false and the loader is cancelled, so late responses
                // are not applied.
                if (loadedLatch.await(20, TimeUnit.SECONDS)) {
                    result = success.value;
                }
                else {
                    logger.debug("Loading currency and country timed out.");
                    loader.cancel();
                }
            } catch (InterruptedException e) {
                logger.debug("Loading currency and country interrupted.");
                loader.cancel();
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The badge shows the number of entries in the cart's item list, and each badge view is
     * optional in a layout. The title bar badge is hidden at zero and is shown only while the cart
     * icon is visible. With items present and the icon hidden, it is left as it was.
     */
    protected void updateCartBadge() {
        ImageView cart = (ImageView) findViewById(R.id.imageview_cart);
        TextView cartBadge = (TextView) findViewById(R.id.textview_overlay_num_items);
        TextView sideMenuCartBadge = (TextView) findViewById(R.id.textview_overlay_num_items_side_menu);
        int numberOfProductsInTheCart = getShoppingCart().getItems().size();
        if (cart != null && cartBadge != null) {
            if (numberOfProductsInTheCart == 0) {
                cartBadge.setVisibility(View.GONE);
            }
            else {
                if (cart.getVisibility() == View.VISIBLE) {
                    cartBadge.setText(Integer.toString(numberOfProductsInTheCart));
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
        if (sideMenuCartBadge != null) {
            if (numberOfProductsInTheCart == 0) {
                sideMenuCartBadge.setVisibility(View.GONE);
            }
            else {
                sideMenuCartBadge.setText(Integer.toString(numberOfProductsInTheCart));
                sideMenuCartBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Has three paths. Off the main thread while resumed, the hide is posted and the callback runs
     * after it on the UI thread. Off the main thread while not resumed, only the count drops and
     * the callback runs on the calling thread. On the main thread, the hide runs directly.
     */
    @Override
    public void hideProgress(final ProgressHost.ProgressCallback callback) {
        synchronized (this) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (resumed) {
                    runOnUiThread(callback == null ? hideProgressTask : new Runnable() {

                        @Override
                        public void run() {
                            hideProgressTask.run();
                            // The callback hears true while other shows are still pending. For
                            // example, two showProgress calls followed by this leave the count at
                            // 1, so the callback gets true and the dialog stays.
                            callback.onResult(progressCount.get() != 0);
                        }
                    });
                }
                else {
                    progressCount.decrementAndGet();
                    if (callback != null) {
                        callback.onResult(progressCount.get() != 0);
                    }
                }
            }
            else {
                hideProgressTask.run();
                if (callback != null) {
                    callback.onResult(progressCount.get() != 0);
                }
            }
        }
    }

    /**
     * Runs the task now on the main thread, posts it from other threads, or queues it for
     * onPostResume when the activity is not resumed.
     */
    public void runWhenResumed(Runnable r) {
        if (resumed) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            }
            else {
                runOnUiThread(r);
            }
        }
        else {
            synchronized (pendingTasks) {
                pendingTasks.add(r);
            }
        }
    }

    /**
     * Change is judged against the saved country, not the field. The new country is saved, its
     * code is put in the config, the config is applied on the main thread and the field is
     * updated. Choosing "us" over a saved "US" saves it again but returns false. A change clears
     * prices and products; null does nothing and returns false.
     */
    protected boolean selectCountry(Country country) {
        boolean countryChanged = false;
        if (country != null) {
            Country oldCountry = loadSavedCountry();
            countryChanged = !country.getCode().equalsIgnoreCase(oldCountry == null ? "" : oldCountry.getCode());
            getPrefs().edit().putString("COUNTRY", country.toJson()).commit();
            getConfig().setCountryCode(country.getCode());
            applyConfigAsync();
            this.country = country;
        }
        if (countryChanged) {
            clearPriceCache();
            clearProducts();
        }
        return countryChanged;
    }

    /**
     * Works like selectCountry: compares with the saved currency ignoring case, saves and applies
     * it, and clears prices and products only on a real change.
     */
    protected boolean selectCurrency(Currency currency) {
        boolean currencyChanged = false;
        if (currency != null) {
            Currency oldCurrency = loadSavedCurrency();
            currencyChanged = !currency.getCode().equalsIgnoreCase(oldCurrency == null ? "" : oldCurrency.getCode());
            getPrefs().edit().putString("CURRENCY", currency.toJson()).commit();
            getConfig().setCurrencyCode(currency.getCode());
            applyConfigAsync();
            this.currency = currency;
        }
        if (currencyChanged) {
            clearPriceCache();
            clearProducts();
        }
        return currencyChanged;
    }

    protected void setProducts(List<Product> items) {
        this.products = items;
    }

    /** The catalogue's products (those the shop sells, as the products screen prepares them). */
    protected void fetchProducts(final ProductsCallback callback) {
        // The callback is reached only through onResponse, so a caller that waits for it, such as
        // loadProducts, needs its own timeout.
        ServerApi.fetchProducts(this, new ResponseCallback<ProductsResponse>() {
            @Override
            public void onResponse(ProductsResponse response) {
                callback.onProductsLoaded(new ArrayList<Product>(ProductTypeUtils.prepareProducts(response.getProducts(), getConfig())));
            }
        });
    }

    /**
     * Loads the country and currency, then the products into {@link #allProducts}, blocking the
     * calling (background) thread for up to 20 seconds; allProducts stays as it was when they do
     * not come.
     */
    protected void loadProducts() {
        // Without a settled country and currency, prices cannot be shown, so no products are
        // fetched.
        if (!loadCountryAndCurrency()) {
            return;
        }
        final CountDownLatch loadedLatch = new CountDownLatch(1);
        fetchProducts(new ProductsCallback() {
            @Override
            public void onProductsLoaded(ArrayList<Product> items) {
                allProducts = items;
                setProducts(items);
                loadedLatch.countDown();
            }
        });
        try {
            // A timeout does not cancel the request; a response arriving later still replaces
            // allProducts and products.
            if (!loadedLatch.await(20, TimeUnit.SECONDS)) {
                logger.debug("Loading the products timed out.");
            }
        } catch (InterruptedException e) {
            logger.debug("Loading the products interrupted.");
        }
    }

    protected boolean hasCategories() {
        return categories != null && !categories.isEmpty();
    }

    /** The categories of the catalogue's products, in the order of their ids. */
    protected void loadCategories() {
        // The work is asynchronous, so hasCategories stays false until the response arrives.
        // Categories shared by several products are kept once, by equals; products with [c2, c1]
        // and [c1], for example, give [c2, c1] before sorting.
        fetchProducts(new ProductsCallback() {
            @Override
            public void onProductsLoaded(ArrayList<Product> items) {
                List<ProductCategory> found = new ArrayList<ProductCategory>();
                for (Product product : items) {
                    for (ProductCategory category : product.getCategories()) {
                        if (!found.contains(category)) {
                            found.add(category);
                        }
                    }
                }
                ProductCategory.sortById(found);
                categories = found;
            }
        });
    }

    /** Brings the side menu's country, currency and cart badge up to date. */
    protected void prepareUi() {
        refreshCountryAndCurrencyViews();
        updateCartBadge();
    }

    /** The text colour of the product lists. */
    protected int getListColor() {
        // An opaque dark grey in ARGB; a screen overrides it to recolour its lists.
        return 0xFF222222;
    }

    /** A photo source was signed in to: its side menu button shows it. */
    protected void onAccountConnected() {
        showPhotoSourceButtons();
    }

    /** A screen has asked for its product's variants (they come to its own callback). */
    protected void onVariantsRequested() {
    }

    /**
     * Screens without a price bar leave priceTextView null, and the call is then ignored.
     */
    protected void setPriceText(String price) {
        if (priceTextView != null) {
            priceTextView.setText(price);
        }
    }

    /**
     * Loads what the product screens read, blocking the calling (background) thread for up to 20
     * seconds: the country and currency, the products, and the variants and options of the
     * intent's "product", which go into the intent as "product_variants_parcelable_array" and
     * "product_options_parcelable_array". The callback then hears, on the same thread, whether all
     * of it came.
     */
    protected void loadData(final Intent intent, LoadCallback callback) {
        // Stays false unless both the country and currency load and the batch succeed; the
        // callback is called exactly once on every path.
        boolean loaded = false;
        if (loadCountryAndCurrency()) {
            final CountDownLatch loadedLatch = new CountDownLatch(1);
            final ValueHolder<Boolean> success = new ValueHolder<Boolean>(false);
            final BatchDataLoader loader = new BatchDataLoader(this) {
                @Override
                public void onSuccess() {
                    success.value = true;
                    loadedLatch.countDown();
                }

                @Override
                public void onFailure() {
                    loadedLatch.countDown();
                }
            };
            // The response's products are stored as they come, without the ProductTypeUtils
            // preparation that fetchProducts applies.
            ServerApi.fetchProducts(loader, this, new ResponseCallback<ProductsResponse>() {
                @Override
                public void onResponse(ProductsResponse response) {
                    setProducts(response.getProducts());
                }
            });
            Product product = intent.getParcelableExtra("product");
            // Without a "product" extra, only the products are fetched and the intent gains no
            // variant extras.
            if (product != null) {
                ServerApi.fetchProductVariants(product.getId(), loader, this, new ResponseCallback<ProductVariants>() {
                    @Override
                    public void onResponse(ProductVariants response) {
                        intent.putParcelableArrayListExtra("product_variants_parcelable_array", response.getProductVariants());
                        intent.putParcelableArrayListExtra("product_options_parcelable_array", response.getProductOptions());
                    }
                });
            }
            loader.start();
            try {
                if (loadedLatch.await(20, TimeUnit.SECONDS)) {
                    loaded = success.value;
                } else {
                    logger.debug("Loading the product data timed out.");
                    loader.cancel();
                }
            } catch (InterruptedException e) {
                loader.cancel();
            }
        }
        // Also reached when loadCountryAndCurrency fails, with false.
        callback.onLoaded(loaded);
    }

    protected boolean hasSideMenu() {
        return menuEnabled;
    }

    /**
     * Null means the status bar follows the config's isHideStatusBar; a screen returns TRUE or
     * FALSE to force it either way.
     */
    public Boolean getStatusBarOverride() {
        return null;
    }

    /**
     * Afterwards the search will not open its list until setProducts supplies a list again.
     */
    protected void clearProducts() {
        products = null;
    }

    protected void openProductsScreen() {
        // Which class serves the products screen depends on the config's screen version.
        Intent intent = new Intent(this, Screen.PRODUCTS.getScreenClass(getConfig().getScreenVersion()));
        // The two flags are distinct bits, so adding them equals OR-ing them. An existing products
        // screen is brought to the top and reused rather than stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Cleared before super.finish, so progress calls from other threads from now on only
        // change the count.
        resumed = false;
        super.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a country or currency was picked (RESULT_OK), the sliding menu is toggled; a
        // cancelled picker leaves it alone.
        if ((requestCode == CHOOSE_CURRENCY || requestCode == CHOOSE_COUNTRY) && resultCode == RESULT_OK) {
            toggle();
        }
    }

    @Override
    public void onBackPressed() {
        resumed = false;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both menu icons, left and right, lead to the same toggle; any other id is ignored.
        if (id == R.id.layout_back_button) {
            onBackPressed();
        }
        else if (id == R.id.imageview_menu) {
            onClickMenu(v);
        }
        else if (id == R.id.imageview_menu_right) {
            onClickMenu(v);
        }
    }

    public void onClickAboutPartner(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - About", "Side Menu Info - About", 0L));
        startActivity(new Intent(this, ActivityAbout.class));
    }

    public void onClickChangeCountry(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Change Country", "Change Country", 0L));
    	// The pick itself happens in ActivityCountry. onResume then rereads the saved pair and
    	// clears products if it changed.
    	startActivityForResult(
                new Intent(this, ActivityCountry.class)
                , CHOOSE_COUNTRY);
    }

    public void onClickChangeCurrency(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Change Currency", "Change Currency", 0L));
    	startActivityForResult(
                new Intent(this, ActivityCurrency.class)
                , CHOOSE_CURRENCY);
    }

    public void onClickChangeLanguage(View v) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Change Language", "Change Language", 0L));
        DialogUtils.showMessage(this, getString(R.string.coming_soon));
    }

    /**
     * The second field is emptied while its clear watcher is still attached, so the watcher swaps
     * the menu back in before it is removed.
     */
    public void onClickClearText(View v) {
        if (searchEditText != null) {
            searchEditText.setText("");
            secondSearchEditText.setText("");
            secondSearchEditText.removeTextChangedListener(getClearTextWatcher());
        }
    }

    public void onClickEmailSupport(View v) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Email Support", "Side Menu - Email Support", 0L));
        toggle();
        // A mailto URI with the configured support address. createChooser lets the user pick the
        // mail app each time.
        Intent emailSupport = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",getConfig().getSupportEmail(), null));
        emailSupport.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_support));
        startActivity(Intent.createChooser(emailSupport, getString(R.string.email_support)));
    }

    public void onClickExitSDK(View v) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Exit", "Side Menu - Exit", 0L));
        // Throws when no host activity is configured.
        exitHostApp();
    }

    public void onClickGeneralHelp(View v) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Help", "Side Menu - Help", 0L));
        toggle();
        startActivity(new Intent(this, ActivityHelp.class));
    }

    public void onClickHelp(View v) {
        DialogUtils.showHelp(ActivitySideMenu.this, getString(R.string.help_text));
    }

    /** The OK of a screen's help panel (item_help) closes it. */
    public void onClickOk(View v) {
        View help = findViewById(R.id.item_help);
        if (help != null) {
            help.setVisibility(View.GONE);
        }
    }

    public void onClickHowItWorks(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - How it Works", "Side Menu Info - How it Works", 0L));
        startActivity(new Intent(this, ActivityHowItWorks.class));
    }

    public void onClickLike(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Like Us on Facebook", "Side Menu Info - Like Us on Facebook", 0L));
    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getConfig().getFacebookPageUrl())));
    }

    public void onClickMenu(View v) {
        // With the side menu disabled in config, the tap is ignored and no analytics event is
        // sent.
        if (getConfig().isSideMenuEnabled()) {
        	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Open/Close Button", "Side Menu Open/Close Button", 0L));
        	toggle();
        }
    }

    public void onClickOrderStatus(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Order Status", "Side Menu Info - Order Status", 0L));
        startActivity(new Intent(this, ActivityOrderStatus.class));
    }

    public void onClickPastOrders(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Past Orders", "Side Menu Info - Past Orders", 0L));
        startActivity(new Intent(this, ActivityPastOrders.class));
    }

    public void onClickPricingChart(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Pricing Chart", "Side Menu Info - Pricing Chart", 0L));
    	DialogUtils.showMessage(this, getString(R.string.coming_soon));
    }

    public void onClickProducts(View v) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Products", "Side Menu - Products", 0L));
        toggle();
        openProductsScreen();
    }

    public void onClickRateOurApp(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Rate App", "Side Menu Info - Rate App", 0L));
        // Nothing happens without a rate URL. A device with nothing to open it only prints the
        // stack trace.
        if (StringUtils.isNotEmpty(getConfig().getGooglePlayRateUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getConfig().getGooglePlayRateUrl()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onClickShareApp(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Share App", "Side Menu Info - Share App", 0L));
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_using)));
    }

    public void onClickShoppingCart(View v) {
        Intent intent = new Intent(this, ActivityShoppingCart.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The cart slides in from the right as this screen slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onClickShoppingCartSideMenuButton(View v) {
    	AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - View Cart", "Side Menu - View Cart", 0L));
    	// Toggles the menu before opening the cart.
    	toggle();
        onClickShoppingCart(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the config first, because the theme below depends on it.
        PIO.getRestoredPIOConfig(this);
        final boolean statusBar = getStatusBarOverride() != null ? getStatusBarOverride()
                : !getConfig().isHideStatusBar();
        // The theme must be set before super.onCreate creates the window.
        setTheme(statusBar ? R.style.ThemePrintIO : R.style.ThemePrintIONoStatusBar);
        super.onCreate(savedInstanceState);
        resumed = true;
        // The Facebook SDK is initialized only when an app id is configured and the SDK class can
        // be loaded.
        if (StringUtils.isNotEmpty(getConfig().getFacebookAppId())) {
            try {
                Class.forName("com.facebook.FacebookSdk");
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            catch (ClassNotFoundException ignored) {
            }
        }
        // The dialog matches the no-status-bar theme. Cancelling it calls closeOnCancel, which
        // finishes the screen by default.
        progressDialog = new LoadingDialog(this, !statusBar);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeOnCancel();
            }
        });

        currency = loadSavedCurrency();
        country = loadSavedCountry();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each configured top button inflates its layout followed by a separator, in the config's
        // order.
        if (hasSideMenu() && getConfig().isSideMenuEnabled()) {
            setBehindContentView(R.layout.side_menu);
            List<SideMenuButton> sideMenuTopButtons = getConfig().getSideMenuButtonsTop();
            if (sideMenuTopButtons != null) {
                LinearLayout topButtons = (LinearLayout) findViewById(R.id.linearlayout_top_buttons);
                for (SideMenuButton topButton : sideMenuTopButtons) {
                    switch (topButton) {
                    case VIEW_CART:
                        inflater.inflate(R.layout.side_menu_button_view_cart, topButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, topButtons, true);
                        break;
                    case PRODUCTS:
                        inflater.inflate(R.layout.side_menu_button_products, topButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, topButtons, true);
                        break;
                    case SEARCH_BAR:
                        inflater.inflate(R.layout.side_menu_button_search, topButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, topButtons, true);
                        break;
                    case EXIT:
                        inflater.inflate(R.layout.side_menu_button_exit_sdk, topButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, topButtons, true);
                        break;
                    case HELP:
                        inflater.inflate(R.layout.side_menu_button_help, topButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, topButtons, true);
                        break;
                    case EMAIL_SUPPORT:
                        inflater.inflate(R.layout.side_menu_button_email_support, topButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, topButtons, true);
                        break;
                    }
                }
            }
            findViewById(R.id.layout_change_country).setClickable(getConfig().isChangeableCountry());
            findViewById(R.id.layout_change_currency).setClickable(getConfig().isChangeableCurrency());

            // When neither country nor currency may change, the whole options block is hidden.
            if (!getConfig().isChangeableCountry() && !getConfig().isChangeableCurrency()) {
                findViewById(R.id.layout_side_menu_options).setVisibility(View.GONE);
            }

            showPhotoSourceButtons();
            List<SideMenuInfoButton> sideMenuInfoButtons = getConfig().getSideMenuInfoButtons();
            if (sideMenuInfoButtons != null) {
                LinearLayout infoButtons = (LinearLayout) findViewById(R.id.linearlayout_info_buttons);
                // The info area is shown only when the config lists at least one info button.
                ViewUtils.setVisible(sideMenuInfoButtons.size() != 0, new View[] {infoButtons});
                for (SideMenuInfoButton sideMenuInfoButton : sideMenuInfoButtons) {
                    switch (sideMenuInfoButton) {
                    case ABOUT:
                        inflater.inflate(R.layout.side_menu_info_button_about, infoButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case PRICING_CHART:
                        inflater.inflate(R.layout.side_menu_info_button_pricing_chart, infoButtons,
                                true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case HOW_IT_WORKS:
                        inflater.inflate(R.layout.side_menu_info_button_how_it_works, infoButtons,
                                true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case RATE_APP:
                        inflater.inflate(R.layout.side_menu_info_button_rate_app, infoButtons, true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case LIKE_US_FB:
                        inflater.inflate(R.layout.side_menu_info_button_like_us_fb, infoButtons,
                                true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case SHARE_APP:
                        inflater.inflate(R.layout.side_menu_info_button_share_app, infoButtons,
                                true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case PAST_ORDERS:
                        inflater.inflate(R.layout.side_menu_info_button_past_orders, infoButtons,
                                true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    case ORDER_STATUS:
                        inflater.inflate(R.layout.side_menu_info_button_order_status, infoButtons,
                                true);
                        inflater.inflate(R.layout.side_menu_separator_line, infoButtons, true);
                        break;
                    default:
                        break;
                    }
                }
            }
            ViewUtils.setVisible(!getConfig().isVersionHiddenInSideMenu(), new View[] {findViewById(R.id.linearlayout_version)});
            TextView tvVersion = (TextView) findViewById(R.id.textview_version);
            tvVersion.setText(getString(R.string.version, "3.1.32"));
            // Sets the offset behind the menu and puts the menu on the side the config names.
            getSlidingMenu().setBehindOffset(100);
            getSlidingMenu().setMode(getConfig().isRightSideMenu() ? SlidingMenu.RIGHT
                    : SlidingMenu.LEFT);
        }
        else {
            // Without a menu, a dummy view is set and sliding and touch are disabled, so the menu
            // cannot be opened.
            setBehindContentView(R.layout.side_menu_dummy);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            getSlidingMenu().setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
            getSlidingMenu().setSlidingEnabled(false);
            setSlidingActionBarEnabled(false);
        }

        // The count rises even when the dialog cannot be shown because the activity is not
        // resumed; onResume later shows it.
        showProgressTask = new Runnable() {
            @Override
            public void run() {
                synchronized (progressCount) {
                    if (resumed && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    progressCount.incrementAndGet();
                }
            }
        };
        hideProgressTask = new Runnable() {
            @Override
            public void run() {
                synchronized (progressCount) {
                    // The dialog is dismissed once the count reaches zero. A hide with no matching
                    // show drives the count to -1, which is reset to 0 and logged.
                    int remainingProgress = progressCount.decrementAndGet();
                    if (remainingProgress <= 0) {
                        if (resumed && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (progressCount.get() < 0) {
                            progressCount.set(0);
                            logger.error("Progress dialog is dismissed more times than it was shown.");
                        }
                    }
                }
            }
        };

    }

    @Override
    protected void onPause() {
        // Clearing resumed before super.onPause makes later progress calls and runWhenResumed work
        // defer instead of touching the UI.
        logger.debug("onPause @" + Integer.toHexString(hashCode()));
        resumed = false;
        super.onPause();
        if (searchEditText != null) {
            // Removed here because onResume adds it again, which keeps the field from holding two
            // copies.
            searchEditText.removeTextChangedListener(getSearchTextWatcher());
        }
        if (getConfig().isLiveApplication()) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The check outside the lock is only a quick exit. Inside the lock the tasks run on the
        // main thread in queue order, and each is removed after it runs.
        if (!pendingTasks.isEmpty()) {
            synchronized (pendingTasks) {
                for (Iterator<Runnable> i = pendingTasks.iterator(); i.hasNext();) {
                    Runnable r = i.next();
                    r.run();
                    i.remove();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        logger.debug("onResume @" + Integer.toHexString(hashCode()));
        PIO.getRestoredPIOConfig(this);
        // Brings the dialog in line with progress counted while paused: it is shown if work is
        // pending and dismissed if none is.
        synchronized (progressCount) {
            if (progressCount.get() <= 0 && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            else if (progressCount.get() > 0 && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // The extra is removed after use, so later resumes of the same intent do not close the
        // menu again; showContent(false) closes it without animation.
        if (getIntent().getBooleanExtra("CLOSE_SIDE_MENU", false)) {
            getIntent().removeExtra("CLOSE_SIDE_MENU");
            showContent(false);
        }
        super.onResume();
        // Set only after super.onResume; tasks queued meanwhile still run from onPostResume.
        resumed = true;
        View helpLayout = findViewById(R.id.layout_help);
        // A header colour of 0 keeps the layout's own colours. Otherwise the title bar takes it,
        // and the help panel gets a two-stop gradient of that one colour, i.e. a solid fill, with
        // rounded corners.
        if (getConfig().getHeaderColor() != 0) {
            View titleBar = findViewById(R.id.layout_titlebar);
            if (titleBar != null) {
                titleBar.setBackgroundColor(getConfig().getHeaderColor());
            }
            if (helpLayout != null) {
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                                getConfig().getHeaderColor(),
                                getConfig().getHeaderColor() });
                gd.setCornerRadius(4);
                // setBackground exists from API 16 (JELLY_BEAN); older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    helpLayout.setBackground(gd);
                }
                else {
                    helpLayout.setBackgroundDrawable(gd);
                }
            }
        }
        ViewUtils.setVisible(getConfig().isShowHelp(), new View[] {helpLayout, findViewById(R.id.imageview_question_mark)});
        if (getConfig().isLiveApplication() && StringUtils.isNotEmpty(getConfig().getFacebookAppId())) {
            try {
                Class.forName("com.facebook.appevents.AppEventsLogger");
                AppEventsLogger.activateApp(ActivitySideMenu.this, getConfig().getFacebookAppId());
            }
            catch (ClassNotFoundException ignored) {
            }
        }

        showPhotoSourceButtons();
        // A country or currency changed elsewhere while this screen was away (for example in the
        // pickers) differs from the saved one, so products are dropped before the fields are
        // reloaded.
        boolean clearProducts = ((currency != null && !currency.getCode().equalsIgnoreCase(loadSavedCurrency().getCode()))
                || (country != null && !country.getCode().equalsIgnoreCase(loadSavedCountry().getCode())));
        if (clearProducts) {
            clearProducts();
        }
        currency = loadSavedCurrency();
        country = loadSavedCountry();
        updateCartBadge();

        if (hasSideMenu() && getConfig().isSideMenuEnabled()) {
            // The side menu views exist only with the real menu layout, so search is wired only
            // then.
            sideMenuListView = (ListView) findViewById(R.id.list_view_side_menu);
            sideMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Product product = (Product) sideMenuListView.getAdapter().getItem(
                            position);
                    if (product != null) {
                        // Before routing, the config's product from the app is cleared and
                        // applied. The chosen product's id then goes to
                        // PIOActivity.routeWithProduct, and the search text and keyboard are
                        // cleared.
                        getConfig().setProductFromApp(null);
                        applyConfigAsync();
                        Intent intent = new Intent();
                        intent.putExtra("PRODUCT_ID", product.getId());
                        PIOActivity.routeWithProduct(ActivitySideMenu.this, intent);
                        secondSearchEditText.setText("");
                        ViewUtils.hideKeyboard(ActivitySideMenu.this, new View[] {secondSearchEditText});
                    }
                }
            });
            searchEditText = (EditText) findViewById(R.id.edittext_search_side_menu_button);
            clearButton = (ImageView) findViewById(R.id.imageview_clear_side_menu_button);
            if (searchEditText != null) {
                searchEditText.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The search bar tap is tracked on ACTION_DOWN only. Returning false lets
                        // the field handle the touch normally.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            AnalyticsTracker.trackEvent(ActivitySideMenu.this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Search Bar", "Side Menu - Search Bar", 0L));
                        }
                        return false;
                    }
                });
                // Added on each resume and removed in onPause, so the field carries the watcher
                // only while the screen is active.
                searchEditText.addTextChangedListener(getSearchTextWatcher());
                secondSearchEditText = (EditText) findViewById(R.id.edittext_search1);
                getSlidingMenu().setOnClosedListener(getClosedListener());
            }
        }
    }

    @Override
    protected void onStart() {
        logger.debug("onStart @" + Integer.toHexString(hashCode()));
        PIO.getRestoredPIOConfig(this);
        // The error handler is registered only while the screen is started; onStop unregisters it.
        OrderErrorHandler.register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        resumed = false;
        logger.debug("onStop @" + Integer.toHexString(hashCode()));
        OrderErrorHandler.unregister(this);
        super.onStop();
    }

    /**
     * Mirrors hideProgress. Off the main thread while resumed, the show is posted; while not
     * resumed, only the count rises; on the main thread, it runs directly, showing the dialog only
     * if resumed.
     */
    @Override
    public void showProgress() {
        synchronized (this) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (resumed) {
                    runOnUiThread(showProgressTask);
                }
                else {
                    progressCount.incrementAndGet();
                }
            }
            else {
                showProgressTask.run();
            }
        }
    }

    @Override
    public void hideProgress() {
        // Java monitors are reentrant, so the nested synchronized block in hideProgress(callback)
        // does not block this thread.
        synchronized (this) {
            hideProgress((ProgressHost.ProgressCallback) null);
        }
    }

    @Override
    public LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The icons can be swapped only after the layout is inflated. Either menu button may be
        // absent from a screen's layout.
        super.setContentView(layoutResID);
        if (getConfig().isMenuIconGear()) {
            ImageView menuButton = (ImageView) findViewById(R.id.imageview_menu);
            ImageView menuButtonRight = (ImageView) findViewById(R.id.imageview_menu_right);
            if (menuButton != null) {
                menuButton.setImageResource(R.drawable.btn_menu_gear);
            }
            if (menuButtonRight != null) {
                menuButtonRight.setImageResource(R.drawable.btn_menu_gear);
            }
        }
    }

    public Country getCountry() {
        return country;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getLanguage() {
        // Returns the saved "LANGUAGE" preference, or the device's default language code (such as
        // "en") when none is saved.
        return getPrefs().getString("LANGUAGE", Locale.getDefault().getLanguage());
    }

    protected SharedPreferences getPrefs() {
        return ViewUtils.getPrefs(this);
    }

    protected PIOConfig getConfig() {
        // Returns PIO.getRestoredPIOConfig's result on every call; this class holds no config
        // field.
        return PIO.getRestoredPIOConfig(this);
    }

    protected void applyConfigAsync() {
        // Hands ConfigUtils.applyConfig to ViewUtils.runOnMainThread, which lets selectCountry and
        // selectCurrency call it from loader callbacks on other threads.
        ViewUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ConfigUtils.applyConfig(ActivitySideMenu.this, getConfig());
            }
        });
    }
}
