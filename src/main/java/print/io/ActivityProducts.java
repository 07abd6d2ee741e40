/*
 * Shows the product catalogue as a two-column grid of categories that opens into a two-column grid
 * of one category's products, with a featured-products pager, a shipping-country label and an
 * inline search list. onResume calls loadScreenData, which fetches products once through a
 * BatchDataLoader, groups them into productsByCategory and builds the category grid; later resumes
 * only refresh the views. selectedCategory is the shared state that decides which grid is visible,
 * what Back does and what the search list offers. Tapping a tile, a pager page or a search result
 * ends in openProduct or selectCategory.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import print.io.beans.Product;
import print.io.beans.ProductCategory;
import print.io.beans.response.ProductsResponse;
import print.io.imageloader.MyImageViewSquare;
import print.io.piopublic.Screen;

import unnamed.AnalyticsEvent;
import unnamed.DialogUtils;
import unnamed.BatchDataLoader;
import unnamed.CategoryAdapter;
import unnamed.CategoryTitles;
import unnamed.ClassTagHolder;
import unnamed.FeaturedPagerAdapter;
import unnamed.ImageLoader;
import unnamed.AnalyticsTracker;
import unnamed.ProductAdapter;
import unnamed.ProductTypeUtils;
import unnamed.ProductsRefreshTask;
import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public class ActivityProducts extends ActivitySideMenu {
    /**
     * True once a fetch has succeeded; while set, loadScreenData only refreshes the views instead
     * of fetching again. clearProducts and a CLEAN_START intent reset it.
     */
    private boolean dataLoaded;
    /**
     * Guards openProduct against a second tap routing twice before the next screen appears;
     * onResume clears it.
     */
    private boolean isOpeningProduct;
    private List<Product> products;
    /**
     * Built by groupProductsByCategory. Every list in it has at least one product, because a key
     * is only added together with its first product, which createCategoryView relies on when it
     * reads element 0.
     */
    private Map<ProductCategory, List<Product>> productsByCategory;
    private LinearLayout productsLayout;
    /**
     * Half the screen width in pixels, set in onCreate; tiles are one pixel narrower so a tile,
     * the vertical separator and a second tile fit one row.
     */
    private int productWidth;
    private TextView countryText;
    private ViewPager featuredPager;
    private LinearLayout indicatorsLayout;
    private EditText searchEdit;
    private ListView searchList;
    private View backButton;
    private View menuButton;
    private Animation slideInLeft;
    private Animation slideInRight;
    private Animation slideOutLeft;
    private Animation slideOutRight;
    /**
     * Set when returning from the activity result that opens the cart, so the next loadScreenData
     * does not start a fetch; loadScreenData clears it on its next call.
     */
    private boolean skipRefresh;
    private View.OnClickListener categoryClickListener;
    private View.OnClickListener productClickListener;
    private static final ClassTagHolder LOG = new ClassTagHolder(ActivityProducts.class);

    /**
     * Null while the category grid is shown; otherwise the category whose products are shown. It
     * selects the branch in onBackPressed, onClickShowSearch, onClickCancelSearch and the search
     * text watcher.
     */
    private ProductCategory selectedCategory;
    private LinearLayout categoriesLayout;
    private ScrollView categoriesScroll;
    private ScrollView productsScroll;
    private LinearLayout countryDropDown;
    private TextView titleText;
    private View searchActionShow;
    private View searchBar;
    /**
     * The loader of the current fetch, kept so onPause and a new fetch can cancel it through
     * ViewUtils.cancelLoader.
     */
    private BatchDataLoader fetchTask;

    private View createSeparatorView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_products_vertical_separator, parent, false);
    }

    /**
     * Does nothing until a country is known. The label is the shipping_to_drop_down string, a
     * space and the country name upper-cased in the default locale; the down arrow appears only
     * when the config allows changing the country.
     */
    private void showShippingCountry() {
        if (getCountry() != null) {
            countryText.setText(new StringBuilder(String.valueOf(getResources().getString(R.string.shipping_to_drop_down))).append(" ").append(getCountry().getName().toUpperCase(Locale.getDefault())).toString());
            countryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, getConfig().isChangeableCountry() ? R.drawable.icon_spinner_arrow_down : 0, 0);
        }
    }

    /**
     * The product is stored as the view tag so the shared productClickListener can find which
     * product was tapped.
     */
    private View createProductView(final Product product, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.item_product_category, parent, false);
        view.setOnClickListener(this.productClickListener);
        view.setTag(product);
        ((TextView) view.findViewById(R.id.textview_category_title)).setText(product.getName());
        view.findViewById(R.id.textview_category_subtitle).setVisibility(View.GONE);

        MyImageViewSquare image = (MyImageViewSquare) view.findViewById(R.id.imageview_image);
        image.setLoadingView((ProgressBar) view.findViewById(R.id.progress));
        // The image is requested at productWidth, the same size as the tile.
        ImageLoader.load(this, product.getFeaturedImage(), image, R.drawable.placeholder_three_dots, this.productWidth, null);
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        layout.width = this.productWidth - 1;
        view.setLayoutParams(layout);
        return view;
    }

    /**
     * Lays out one grid row: first product, vertical separator, then the second product if one is
     * given. With a null second product the row holds just one tile and the separator.
     */
    private View createProductRow(Product product1, Product product2) {
        LinearLayout productsLayout = new LinearLayout(this);
        productsLayout.setOrientation(LinearLayout.HORIZONTAL);
        productsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        productsLayout.addView(createProductView(product1, productsLayout));
        productsLayout.addView(createSeparatorView(productsLayout));
        if (product2 != null) {
            productsLayout.addView(createProductView(product2, productsLayout));
        }
        return productsLayout;
    }

    /**
     * Category tiles share the product tile layout; the subtitle comes from CategoryTitles for the
     * category id, and the image is the featured image of the first product in that category.
     */
    private View createCategoryView(final ProductCategory category, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.item_product_category, parent, false);
        view.setOnClickListener(this.categoryClickListener);
        view.setTag(category);
        ((TextView) view.findViewById(R.id.textview_category_title)).setText(category.getName());
        ((TextView) view.findViewById(R.id.textview_category_subtitle)).setText(CategoryTitles.getTitleResId(category.getId()).intValue());

        MyImageViewSquare image = (MyImageViewSquare) view.findViewById(R.id.imageview_image);
        image.setLoadingView((ProgressBar) view.findViewById(R.id.progress));
        ImageLoader.load(this, productsByCategory.get(category).get(0).getFeaturedImage(), image, R.drawable.placeholder_three_dots, this.productWidth, null);
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        layout.width = productWidth - 1;
        view.setLayoutParams(layout);
        return view;
    }

    private View createCategoryRow(ProductCategory category1, ProductCategory category2) {
        LinearLayout categoriesLayout = new LinearLayout(this);
        categoriesLayout.setOrientation(LinearLayout.HORIZONTAL);
        categoriesLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        categoriesLayout.addView(createCategoryView(category1, categoriesLayout));
        categoriesLayout.addView(createSeparatorView(categoriesLayout));
        if (category2 != null) {
            categoriesLayout.addView(createCategoryView(category2, categoriesLayout));
        }
        return categoriesLayout;
    }

    @SuppressLint({"NewApi"})
    private void populateProducts(List<Product> productsToShow) {
        this.productsLayout.removeAllViews();
        this.productsScroll.setScrollY(0);
        int articlesCount = productsToShow.size();
        for (int i = 0; i < articlesCount; i += 2) {
            this.productsLayout.addView(createProductRow(productsToShow.get(i), articlesCount - 2 >= i ? productsToShow.get(i + 1) : null));
            if (i + 2 < articlesCount) {
                this.productsLayout.addView(this.inflater.inflate(R.layout.item_products_horizontal_separator, this.categoriesLayout, false));
            }
        }
    }

    /**
     * Clears the product the config holds from the app and applies the config before routing, so
     * the next screen opens the product passed as the PRODUCT_ID extra.
     */
    private void openProduct(Product product) {
        if (!this.isOpeningProduct) {
            this.isOpeningProduct = true;
            getConfig().setProductFromApp(null);
            applyConfigAsync();
            final Intent intent = new Intent();
            intent.putExtra("PRODUCT_ID", product.getId());
            PIOActivity.routeWithProduct(this, intent);
        }
    }

    private void selectCategory(ProductCategory category) {
        showCategory(category, true);
    }

    /**
     * The id 9 entry is the "All" row that the search list puts at the top, so choosing it goes
     * back to the category grid instead of showing a product list.
     */
    private void showCategory(ProductCategory category, boolean animate) {
        if (category.getId() == 9) {
            showAllCategories(true);
            return;
        }
        selectedCategory = category;
        titleText.setText(category.getName());
        // productsByCategory must already hold this category; it is filled by the fetch before any
        // category tile or search row can exist.
        populateProducts(productsByCategory.get(category));
        ViewUtils.setVisible(false, menuButton);
        ViewUtils.setVisible(true, backButton);
        productsScroll.setVisibility(View.VISIBLE);
        categoriesScroll.setVisibility(View.GONE);
        if (animate) {
            productsScroll.startAnimation(slideInRight);
            categoriesScroll.startAnimation(slideOutLeft);
        }
    }

    /**
     * Clearing selectedCategory first makes Back, search and the text watcher work on the category
     * grid again.
     */
    private void showAllCategories(boolean animated) {
        selectedCategory = null;
        titleText.setText(getString(R.string.title_products));
        ViewUtils.setVisible(false, backButton);
        ViewUtils.setVisible(true, menuButton);
        productsScroll.setVisibility(View.GONE);
        productsScroll.startAnimation(slideOutRight);
        showCategoriesContent(animated);
    }

    private void showCategoriesContent(boolean animated){
        categoriesScroll.setVisibility(View.VISIBLE);
        if (animated) {
            categoriesScroll.startAnimation(slideInLeft);
        }
    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }

    @Override
    protected void clearProducts() {
        // Resetting dataLoaded makes the next loadScreenData fetch products again instead of only
        // refreshing views.
        super.clearProducts();
        dataLoaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the request with code 49153 returns RESULT_OK, the cart is opened and skipRefresh
        // stops the coming onResume from fetching again. SINGLE_TOP with CLEAR_TOP reuses a cart
        // activity already in the task and drops activities above it.
        if (requestCode == 49153 && resultCode == RESULT_OK) {
            skipRefresh = true;
            final Intent intent = new Intent(this, ActivityShoppingCart.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, then leaves a product list for the category grid, and
        // only leaves the screen when the category grid is already shown.
        if (searchList.isShown()) {
            onClickCancelSearch(null);
        } else if (selectedCategory == null) {
            super.onBackPressed();
        } else {
            showAllCategories(true);
        }
    }

    public void onClickBottomBarLike(View v) {
        AnalyticsTracker.trackEvent(this,new AnalyticsEvent("Products Bottom Bar", "Products - Bottom Bar - Like", "Products - Bottom Bar - Like", 0));
        // Nothing opens when the config has no page URL; only the analytics event is recorded.
        if (StringUtils.isNotEmpty(getConfig().getFacebookPageUrl())) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getConfig().getFacebookPageUrl())));
        }
    }

    public void onClickBottomBarRate(View v) {
        AnalyticsTracker.trackEvent(this,new AnalyticsEvent("Products Bottom Bar", "Products - Bottom Bar - Rate", "Products - Bottom Bar - Rate", 0));
        if (StringUtils.isNotEmpty(getConfig().getGooglePlayRateUrl())) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getConfig().getGooglePlayRateUrl()));
            // A device with no app for the rate URL only logs the ActivityNotFoundException
            // instead of crashing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onClickBottomBarSearch(View v) {
        AnalyticsTracker.trackEvent(this,new AnalyticsEvent("Products Bottom Bar", "Products - Bottom Bar - Search", "Products - Bottom Bar - Search", 0));
        onClickShowSearch(v);
    }

    public void onClickBottomBarShare(View v) {
        AnalyticsTracker.trackEvent(this,new AnalyticsEvent("Products Bottom Bar", "Products - Bottom Bar - Share", "Products - Bottom Bar - Like", 0));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Shares the share_app_text string as plain text through the system chooser titled with
        // share_using.
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.share_app_text));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_using)));
    }

    /**
     * The view argument is unused, so other methods call this with null to close the search. It
     * restores whichever grid matches selectedCategory, without animation for the category grid.
     * The show-search action comes back only when the bottom bar is hidden, because the bottom bar
     * replaces it.
     */
    public void onClickCancelSearch(View view) {
        if (!getConfig().isProductsBottomBarVisibile()) {
            searchActionShow.setVisibility(View.VISIBLE);
        }
        searchBar.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        ViewUtils.setVisible(false, findViewById(R.id.textview_categories_header));
        // Emptying the text also resets any filter on the list adapter the next time the watcher
        // acts on a visible field.
        searchEdit.setText("");
        ViewUtils.hideKeyboard(this, searchEdit);
        if (selectedCategory == null) {
            showCategoriesContent(false);
        } else {
            productsScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickMenu(View v) {
        super.onClickMenu(v);
        // The keyboard is hidden only when a side menu can open, so it does not cover the menu.
        if (getConfig().isSideMenuEnabled()) {
            ViewUtils.hideKeyboard(this, searchEdit);
        }
    }

    public void onClickShowSearch(View view) {
        searchActionShow.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        // With no category selected the list offers all categories sorted by id with an "All"
        // entry of id 9 at the top; inside a category it lists that category's products.
        if (selectedCategory == null) {
            final List<ProductCategory> categories = new ArrayList<>(productsByCategory.keySet());
            ProductCategory.sortById(categories);
            categories.add(0, new ProductCategory(9, getString(R.string.all)));
            searchList.setAdapter(new CategoryAdapter(this, categories));
            categoriesScroll.setVisibility(View.GONE);
            ViewUtils.animateListView(this, searchList, true, true);
            ViewUtils.setVisible(true, findViewById(R.id.textview_categories_header));
        } else {
            // The third argument is a colour passed to ProductAdapter, opaque dark grey in ARGB
            // form.
            searchList.setAdapter(new ProductAdapter(this, productsByCategory.get(selectedCategory), 0xFF222222));
            productsScroll.setVisibility(View.GONE);
            ViewUtils.animateListView(this, searchList, true, true);
        }
        // Focus and keyboard go to the search field so typing starts filtering at once.
        this.searchEdit.requestFocus();
        ViewUtils.showKeyboard(this, this.searchEdit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        productsLayout = (LinearLayout) findViewById(R.id.layout_products);
        categoriesLayout = (LinearLayout) findViewById(R.id.layout_categories);
        categoriesScroll = (ScrollView) findViewById(R.id.scrollview_categories_content);
        productsScroll = (ScrollView) findViewById(R.id.scrollview_products_content);
        countryDropDown = (LinearLayout) findViewById(R.id.layout_country_drop_down);
        countryText = (TextView) findViewById(R.id.textview_country_drop_down);
        indicatorsLayout = (LinearLayout) findViewById(R.id.layout_featured_products_dot_indicators);
        titleText = (TextView) findViewById(R.id.textview_screen_title);
        searchList = (ListView) findViewById(R.id.listview_search);
        searchEdit = (EditText) findViewById(R.id.edittext_search);
        searchActionShow = findViewById(R.id.layout_search_bar_action_show_search);
        searchBar = findViewById(R.id.layout_search_bar_action_search);
        backButton = findViewById(R.id.layout_back_button);
        backButton.setOnClickListener(this);

        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

        featuredPager = (ViewPager) findViewById(R.id.viewpager_featured_products);
        int screenWidth = ViewUtils.getScreenWidth(this);
        // The featured pager is full width with a 4:7 height. For a 1080 px wide screen the height
        // is (1080 / 7f) * 4 = 617.14, cast to 617.
        featuredPager.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) ((screenWidth / 7f) * 4)));

        // In the three-buttons style the back button stays visible and the field is set to null,
        // so later ViewUtils.setVisible calls get null for it instead of toggling it with the
        // category level.
        if (getConfig().isThreeButtonsBarStyle()) {
            backButton.setVisibility(View.VISIBLE);
            backButton = null;

            if (getConfig().getApplicationIconId() != 0) {
                ImageView daStupidLogo = (ImageView) findViewById(R.id.imageview_top_left_logo);

                if (daStupidLogo != null) {
                    daStupidLogo.setImageResource(getConfig().getApplicationIconId());
                }
            }
        }

        // menuButton is only found for a left side menu; with a right side menu or no side menu
        // the field stays null and later setVisible calls get null for it.
        if (getConfig().isSideMenuEnabled()) {
            if (getConfig().isRightSideMenu()) {
                View rightSideMenuButton = findViewById(R.id.imageview_menu_right);
                rightSideMenuButton.setOnClickListener(this);
                rightSideMenuButton.setVisibility(View.VISIBLE);
            } else {
                menuButton = findViewById(R.id.imageview_menu);
                menuButton.setOnClickListener(this);
                menuButton.setVisibility(View.VISIBLE);
            }
        }

        // The country drop-down is shown only if the config lists the PRODUCTS screen among those
        // with country selection, and accepts taps only when the country can be changed.
        if (ViewUtils.contains(getConfig().getScreensWithCountrySelection(), Screen.PRODUCTS)) {
            showShippingCountry();
            countryDropDown.setVisibility(View.VISIBLE);
        } else {
            countryDropDown.setVisibility(View.GONE);
        }

        countryDropDown.setClickable(getConfig().isChangeableCountry());

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter type tells which kind of row was tapped: a CategoryAdapter row is a
                // category, any other adapter holds products. The search is closed after either
                // action.
                Adapter adapter = adapterView.getAdapter();
                if (adapter instanceof CategoryAdapter) {
                    selectCategory((ProductCategory) adapter.getItem(position));
                } else {
                    openProduct((Product) adapter.getItem(position));
                }
                onClickCancelSearch(null);
            }
        });

        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The watcher ignores changes while the field is not shown. Inside a category it
            // filters that category's products. At the category level, empty text brings back the
            // category list with its header, and any other text filters all products. The adapter
            // is replaced only when it is not already a ProductAdapter, so one adapter keeps
            // filtering while the user types. For example, typing one letter at the category level
            // swaps in all products and filters them, and deleting it restores the category list.
            public void afterTextChanged(Editable editable) {
                if (searchEdit.isShown()) {
                    if (selectedCategory != null) {
                        if (!(searchList.getAdapter() instanceof ProductAdapter)) {
                            searchList.setAdapter(new ProductAdapter(ActivityProducts.this, productsByCategory.get(selectedCategory), 0xFF222222));
                        }
                        ((ProductAdapter) searchList.getAdapter()).getFilter().filter(editable);
                    } else if (editable.length() == 0) {
                        ViewUtils.setVisible(true, findViewById(R.id.textview_categories_header));
                        List<ProductCategory> categories = new ArrayList<>(productsByCategory.keySet());
                        ProductCategory.sortById(categories);
                        categories.add(0, new ProductCategory(9, getString(R.string.all)));
                        searchList.setAdapter(new CategoryAdapter(ActivityProducts.this, categories));
                    } else {
                        ViewUtils.setVisible(false, findViewById(R.id.textview_categories_header));
                        if (!(searchList.getAdapter() instanceof ProductAdapter)) {
                            searchList.setAdapter(new ProductAdapter(ActivityProducts.this, products, 0xFF222222));
                        }
                        ((ProductAdapter) searchList.getAdapter()).getFilter().filter(editable);
                    }
                }
            }
        });

        // The bottom bar carries its own search button, so the top show-search action is hidden
        // when the bar is visible, and the bar is removed otherwise.
        if (getConfig().isProductsBottomBarVisibile()) {
            searchActionShow.setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_bottom_bar).setVisibility(View.GONE);
        }

        getSlidingMenu().setTouchModeAbove(2);

        // For a 1080 px screen productWidth is 540 and each tile is 539 px wide.
        this.productWidth = ViewUtils.getScreenWidth(this) / 2;
        // One listener for all category tiles reads the category from the tapped view's tag, set
        // in createCategoryView.
        this.categoryClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                selectCategory((ProductCategory) view.getTag());
            }
        };
        this.productClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                openProduct((Product) view.getTag());
            }
        };
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a fetch still running so its callbacks do not act after the screen is paused.
        ViewUtils.cancelLoader(this.fetchTask);
    }

    @Override
    protected void onResume() {
        // The extra is removed so a clean start happens once per intent. onNewIntent stores the
        // new intent so a later CLEAN_START is seen here. dataLoaded is cleared before
        // loadScreenData runs below, which forces a full reload.
        if (getIntent().getBooleanExtra("CLEAN_START", false)) {
            getIntent().removeExtra("CLEAN_START");
            this.dataLoaded = false;
            onClickCancelSearch(null);
            showAllCategories(false);
        }
        super.onResume();
        // Cleared on every resume so products can be opened again after returning from a product
        // screen.
        this.isOpeningProduct = false;
        loadScreenData();
    }

    @Override
    public void startActivity(android.content.Intent data) {
        // Every launch from this screen, including the cart launch in onActivityResult and the
        // bottom-bar intents, first closes the search and hides the keyboard, so the screen is
        // back at a grid when the user returns.
        onClickCancelSearch(null);
        ViewUtils.hideKeyboard(this, this.searchEdit);
        super.startActivity(data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        onClickCancelSearch(null);
        ViewUtils.hideKeyboard(this, this.searchEdit);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Rewrites each product's category list in place before grouping. Categories with ids 2 or 3
     * are removed and one category 1001, named by the cards_and_calendats string, is added once
     * per product that had either. A product is then added under each of its categories, so one
     * product can appear in several lists. Keys are matched through ProductCategory equality and
     * hashing, since they are HashMap keys.
     */
    private Map<ProductCategory, List<Product>> groupProductsByCategory(List<Product> products) {
        Map<ProductCategory, List<Product>> results;

        // Handle cards and calendar categories
        for (Product product : products) {
            List<ProductCategory> categories = product.getCategories();
            Iterator<ProductCategory> iter = categories.iterator();
            boolean changed = false;
            while (iter.hasNext()) {
                ProductCategory category = iter.next();
                if (category.getId() == 2 || category.getId() == 3) {
                    iter.remove();
                    changed = true;
                }
            }
            if (changed) {
                product.getCategories().add(new ProductCategory(1001, getString(R.string.cards_and_calendats)));
            }
        }

        // Each product keeps the position it had in the fetched list inside every category list it
        // joins.
        results = new HashMap<>(7);
        for (Product product : products) {
            List<ProductCategory> categories = product.getCategories();
            for (ProductCategory category : categories) {
                List<Product> categoryProducts = results.get(category);
                if (categoryProducts == null) {
                    categoryProducts = new ArrayList<>();
                    results.put(category, categoryProducts);
                }
                categoryProducts.add(product);
            }
        }

        return results;
    }

    private void loadScreenData() {
        // Three cases: data already loaded only refreshes the views and clears skipRefresh; a
        // pending skipRefresh is consumed without any fetch; otherwise a new fetch starts.
        if (this.dataLoaded) {
            skipRefresh = false;
            refreshViews();
            return;
        }

        if (skipRefresh) {
            skipRefresh = false;
            return;
        }

        ViewUtils.runInBackground(new Runnable() {
            public void run() {
                showProgress();
                // Any earlier fetch is cancelled before a new loader replaces fetchTask.
                ViewUtils.cancelLoader(fetchTask);
                // Country and currency must load first; on failure no product request is made, and
                // the error dialog is shown only if the activity is still resumed.
                if (!loadCountryAndCurrency()) {
                    hideProgress();
                    if (isResumed()) {
                        DialogUtils.showLoadError(ActivityProducts.this);
                    }
                } else {

                    fetchTask = new BatchDataLoader(ActivityProducts.this) {
                        @Override
                        public void onSuccess() {
                            // onSuccess reads the products field that the fetchProducts response
                            // callback fills; an empty or missing list counts as a failed load and
                            // leaves dataLoaded false.
                            if (ViewUtils.isEmpty(products)) {
                                DialogUtils.showLoadError(ActivityProducts.this);
                                LOG.warn("Something was not fetched by batch API call.");
                            } else {
                                LOG.info("Data fetched successfully.");
                                dataLoaded = true;
                                setProducts(products);
                                productsByCategory = groupProductsByCategory(products);
                                // A category open before the reload is shown again with the new
                                // lists, without animation; otherwise the category grid is made
                                // visible.
                                if (selectedCategory != null) {
                                    showCategory(selectedCategory, false);
                                } else {
                                    productsScroll.setVisibility(View.GONE);
                                    categoriesScroll.setVisibility(View.VISIBLE);
                                }

                                showCategoryGrid();
                                refreshViews();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // A failed batch request closes the screen.
                            ActivityProducts.this.finish();
                        }
                    };
                    // The request is registered on fetchTask before start, so its response is part
                    // of the batch the loader runs.
                    ServerApi.fetchProducts(fetchTask, ActivityProducts.this, new ResponseCallback<ProductsResponse>() {
                        @Override
                        public void onResponse(ProductsResponse dataBlock) {
                            products = ProductTypeUtils.prepareProducts(dataBlock.getProducts(), getConfig());
                        }
                    });
                    fetchTask.start();

                    hideProgress();
                }
            }
        });
    }

    /**
     * Called on every resume once data is loaded and after each successful fetch, so the country
     * label and featured pager follow current config and products.
     */
    private void refreshViews() {
        showShippingCountry();
        showFeaturedProducts();
        ViewUtils.runInBackground(new ProductsRefreshTask(this));
    }

    @SuppressLint({"NewApi"})
    private void showCategoryGrid() {
        this.categoriesLayout.removeAllViews();
        this.categoriesScroll.setScrollY(0);
        List<ProductCategory> categories = new ArrayList<>(this.productsByCategory.keySet());
        int articlesCount = categories.size();
        for (int i = 0; i < articlesCount; i += 2) {
            this.categoriesLayout.addView(createCategoryRow(categories.get(i), articlesCount - 2 >= i ? categories.get(i + 1) : null));
            if (i + 2 < articlesCount) {
                this.categoriesLayout.addView(this.inflater.inflate(R.layout.item_products_horizontal_separator, this.categoriesLayout, false));
            }
        }
    }

    private void showFeaturedProducts() {
        this.indicatorsLayout.removeAllViews();
        // Takes at most 5 featured products in list order. If none is featured, the first products
        // are used instead: with 3 products and none featured, all 3 are shown, with 8 products
        // the first 5.
        List<Product> featuredProducts = new ArrayList<>(5);
        for (Product product : this.products) {
            if (!product.isFeatured()) {
                continue;
            }
            featuredProducts.add(product);
            if (featuredProducts.size() == 5) {
                break;
            }
        }

        if (featuredProducts.size() == 0) {
            // No featured products: show the first ones instead
            while (featuredProducts.size() < 5 && featuredProducts.size() < this.products.size()) {
                featuredProducts.add(this.products.get(featuredProducts.size()));
            }
        }

        // Dot indicators appear only when there are at least two pages; the first dot starts as
        // selected.
        if (featuredProducts.size() > 1) {
            for (int i = 0; i < featuredProducts.size(); i++) {
                View cell = this.inflater.inflate(R.layout.item_indicator, this.indicatorsLayout, false);
                ((ImageView) cell.findViewById(R.id.imageview_indicator)).setBackgroundResource(i == 0 ? R.drawable.icon_dot_indicator_selected : R.drawable.icon_dot_indicator_default);
                this.indicatorsLayout.addView(cell);
            }
        }
        View.OnClickListener viewPagerClickListener = new View.OnClickListener() {

            // Pager pages carry their product as the view tag, so a tap opens it through
            // openProduct.
            public void onClick(View v) {
                openProduct((Product) v.getTag());
            }
        };
        ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Records a swipe event and marks only the dot at the new page index as selected; with
            // no indicators the loop does nothing.
            public void onPageSelected(int postion) {
                AnalyticsTracker.trackEvent(ActivityProducts.this, new AnalyticsEvent("Products", "Products - Featured Product Swipe", "Products - Featured Product Swipe", 0));
                for (int i = 0; i < indicatorsLayout.getChildCount(); i++) {
                    ImageView indicatorImage = (ImageView) indicatorsLayout.getChildAt(i).findViewById(R.id.imageview_indicator);
                    indicatorImage.setBackgroundResource(i == postion ? R.drawable.icon_dot_indicator_selected : R.drawable.icon_dot_indicator_default);
                }
            }
        };
        FeaturedPagerAdapter pagerAdapter = new FeaturedPagerAdapter(this.featuredPager, this, featuredProducts, viewPagerClickListener, pagerListener);
        this.featuredPager.setAdapter(pagerAdapter);
        // The pager opens at index 1 rather than 0.
        this.featuredPager.setCurrentItem(1);
    }
}
