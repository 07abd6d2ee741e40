/*
 * Lets the user pick photos for a product from the configured photo sources and then opens the
 * matching customize screen. onCreate builds up to six source buttons and a
 * PhotoSourceNavigatorHolder, through which the active PhotoSourceNavigator reads and changes
 * selectedPhotos. onResume rebuilds the selection from the saved photo bundle and the configured
 * image URIs, then calls loadProductData. loadProductData reuses fetched data, takes it from a
 * cart item, or fetches the product, variant and build options in one batch; applyProductState
 * then sets the photo limit and opens the default source. Next and back lead to
 * proceedToCustomize, which saves or clears the selection before starting the next activity.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import print.io.PublicConstants.ProductIds;
import print.io.beans.CustomizeProduct;
import print.io.beans.GenericPhoto;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.ProductVariants;
import print.io.photosource.PhotoSource;
import print.io.photosource.PhotoSourceNavigator;
import print.io.photosource.PhotoSourceNavigatorHolder;
import print.io.piopublic.Dimension;
import print.io.piopublic.PhotoData;
import print.io.view.TextViewFontLight;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ResponseCallback;
import unnamed.BatchDataLoader;
import unnamed.ClassTagHolder;
import unnamed.DialogHandle;
import unnamed.DialogUtils;
import unnamed.ProductRefreshTask;
import unnamed.ProductTypeUtils;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ViewUtils;

@SuppressLint("NewApi")
public class ActivitySelectPhotos extends ActivitySideMenu {
    static final ClassTagHolder LOG = new ClassTagHolder(ActivitySelectPhotos.class);

    private int productId;
    private CartItem cartItem;
    Product product;
    ProductVariant productVariant;
    /**
     * Set true only after a batch fetch returns all three parts, and cleared by onNewIntent, so
     * loadProductData can skip fetching while the requested SKU stays the same.
     */
    boolean dataFetched;
    /**
     * The loader of the current fetch; it is cancelled before a new fetch starts and in onPause.
     */
    BatchDataLoader productFetchCallback;
    List<ProductBuildOption> productBuildOptions;
    private CustomizeProduct customizeProduct;

    /**
     * Rebuilt on each onResume; each photo carries its position, and onPhotoUnselected keeps those
     * positions numbered from 0 with no gaps.
     */
    private List<GenericPhoto> selectedPhotos;
    /**
     * Filled in onCreate from the configured image URIs and cleared on the first onResume, so
     * these photos are added to the selection at most once.
     */
    private List<GenericPhoto> initialPhotos;
    private int maxPhotoCount;
    /**
     * Opened by openDefaultPhotoSource and then set to null, so it is opened only once.
     */
    private PhotoSource defaultPhotoSource;
    private PhotoSource currentPhotoSource;
    private PhotoSourceNavigator<?> photoSourceNavigator;
    private PhotoSourceNavigatorHolder navigatorHolder;
    /**
     * Source buttons keyed by service id, used by switchPhotoSource to highlight the button of the
     * active source.
     */
    private AbstractMap<Integer, View> sourceViews;
    private View selectedSourceView;

    private RelativeLayout photoSourcePreview;
    private TextViewFontLight picCountLabel;
    private TextView selectAllButton;
    private TextView emptyMessageView;

    /**
     * Keys each photo by its image URL, so two photos with the same URL end up as one entry, the
     * later one kept.
     */
    private Bundle toBundle(List<GenericPhoto> photos) {
        Bundle bundle = new Bundle();
        for (GenericPhoto p : photos) {
            bundle.putParcelable(p.getImageUrl(), p);
        }
        return bundle;
    }

    /**
     * Disabling the chosen button stops a second tap on the active source from reloading it; the
     * previous button is enabled again so it can be tapped.
     */
    private void selectView(View view) {
        if (selectedSourceView != null) {
            selectedSourceView.setSelected(false);
            selectedSourceView.setEnabled(true);
        }
        selectedSourceView = view;
        selectedSourceView.setSelected(true);
        selectedSourceView.setEnabled(false);
    }

    /**
     * A width of 0 with weight 1 makes every button in a row share the row's width equally.
     */
    private void setupSourceView(View view, final PhotoSource source) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview_photo_icon);
        TextView textView = (TextView) view.findViewById(R.id.textview_photo_text);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        imageView.setImageDrawable(source.getSelectImagesIcon(this));

        textView.setText(source.getName(this));

        ViewUtils.applyLightFont(textView);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String eventName = String.format("Photosource - %s", source.getName(ActivitySelectPhotos.this));
                AnalyticsTracker.trackEvent(ActivitySelectPhotos.this, new AnalyticsEvent("Photo Sources", eventName, eventName, 0));
                switchPhotoSource(source);
            }
        });
    }

    /**
     * The scroll view stays disabled until the new navigator calls onPreviewChanged or the login
     * callback runs. The old navigator is paused before anything else, so it stops working even if
     * login fails.
     */
    private void switchPhotoSource(final PhotoSource photoSource) {
        setScrollViewEnabled(false);
        setEmptyMessageVisible(false);
        if (photoSourceNavigator != null) {
            photoSourceNavigator.pause();
        }
        if (photoSource.isAuthorized(this)) {
            currentPhotoSource = photoSource;
            photoSourceNavigator = photoSource.createPhotoSourceNavigator(navigatorHolder);
            // Hidden until the new navigator asks for a mode through setSelectionButtonMode.
            selectAllButton.setVisibility(View.GONE);
            selectView(sourceViews.get(photoSource.getServiceId()));

            // Clearing first keeps the previous source's preview from staying beside the new one.
            photoSourcePreview.removeAllViews();
            photoSourceNavigator.showPreview(photoSourcePreview);
        } else {
            photoSource.login(this, new PhotoSource.AuthorizationCompleteCallback() {
                @Override
                public void call(final boolean isLogin, final boolean onSessionStatusChanged, final String error) {
                    // Deferred until the activity is resumed, because login may show another
                    // screen while this one is paused.
                    runWhenResumed(new Runnable() {

                        @Override
                        public void run() {
                            setScrollViewEnabled(true);
                            // When isLogin is true, the navigator that was active before is
                            // resumed and the current source does not change.
                            if (isLogin) {
                                if (photoSourceNavigator != null) {
                                    photoSourceNavigator.resume();
                                    setEmptyMessageVisible(!photoSourceNavigator.hasPrintableMedia());
                                }
                            } else {
                                // A changed session status counts as a successful login here, so
                                // the source is switched exactly as in the authorized branch.
                                if (onSessionStatusChanged) {
                                    currentPhotoSource = photoSource;
                                    photoSourceNavigator = photoSource.createPhotoSourceNavigator(navigatorHolder);
                                    selectAllButton.setVisibility(View.GONE);
                                    selectView(sourceViews.get(photoSource.getServiceId()));

                                    photoSourcePreview.removeAllViews();
                                    photoSourceNavigator.showPreview(photoSourcePreview);
                                } else {
                                    if (photoSourceNavigator != null) {
                                        photoSourceNavigator.resume();
                                        setEmptyMessageVisible(!photoSourceNavigator.hasPrintableMedia());
                                    }
                                    DialogUtils.showMessage(ActivitySelectPhotos.this, getString(R.string.failed_to_login_to_photo_source, photoSource.getName(ActivitySelectPhotos.this)));
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Cart item data overrides product, variant and id. customizeProduct is rebuilt after a fresh
     * fetch (isReLaunch) or when it is still null, otherwise it is kept across resumes. The else
     * branch needs product to be non-null already.
     */
    private void applyProductState(boolean isReLaunch) {
        if (cartItem != null) {
            product = cartItem.getProduct();
            productId = cartItem.getProductId();
            productVariant = cartItem.getProductVariant();
        } else {
            productId = product.getId();
        }
        if (isReLaunch || customizeProduct == null) {
            if (cartItem != null) {
                customizeProduct = cartItem.getCustomizeProduct();
            } else {
                customizeProduct = ProductTypeUtils.createCustomizeProduct(
                        productId, productVariant, productBuildOptions,
                        getIntent().getStringArrayListExtra("PRODUCT_BUILD_OPTION_NAMES"),
                        getIntent().getIntExtra("PRODUCT_COASTERS_TYPE", 1));
            }
        }
        // Customize and photobook products take their limit from the image layer count. Coasters
        // take it from the cart item's product type, or from the PRODUCT_COASTERS_TYPE extra,
        // which defaults to 1. Every other product uses the variant's maxImages.
        if (ProductTypeUtils.isCustomizeProduct(productId)) {
            maxPhotoCount = customizeProduct.getTotalImageLayersCount();
        } else if (ProductTypeUtils.isPhotobookProduct(productId)) {
            maxPhotoCount = customizeProduct.getTotalImageLayersCount();
        } else if (ProductTypeUtils.isCoasterProduct(productId)) {
            if (cartItem != null) {
                maxPhotoCount = cartItem.getProductType();
            } else {
                maxPhotoCount = getIntent().getIntExtra("PRODUCT_COASTERS_TYPE", 1);
            }
        } else {
            maxPhotoCount = productVariant.getMaxImages();
        }

        updatePhotoCountLabel();
        // Has an effect only on the first call, because openDefaultPhotoSource clears
        // defaultPhotoSource.
        openDefaultPhotoSource();
        // send update notification to the navigator
        if (photoSourceNavigator != null) {
            photoSourceNavigator.updateSelectedPhotos();
        }
        ViewUtils.runInBackground(new ProductRefreshTask(this));
        AnalyticsTracker.trackScreen(this, String.format("Select Photos - %s", product.getName()));
    }

    private void setScrollViewEnabled(boolean enabled) {
        ViewUtils.setEnabled(enabled, new View[]{findViewById(R.id.scrollview_select_photos_from)});
    }

    private void setEmptyMessageVisible(boolean isVisible) {
        if (isVisible) {
            emptyMessageView.setText(R.string.no_printable_media);
            emptyMessageView.setVisibility(View.VISIBLE);
        } else {
            emptyMessageView.setVisibility(View.GONE);
        }
    }

    private void loadProductData() {
        // equalsIgnoreCase returns false when the SKU extra is missing, so with no SKU in the
        // intent a cart item is used or the data is fetched again on every resume.
        if (dataFetched && productVariant != null && productVariant.getSku().equalsIgnoreCase(getIntent().getStringExtra("PRODUCT_VARIANT_SKU"))) {
            applyProductState(false);
        } else if (cartItem != null) {
            applyProductState(false);
        } else {
            // fetch product, variant and build options, then apply them
            ViewUtils.runInBackground(new Runnable() {
                String sku;
                int productId;
                @Override
                public void run() {
                    showProgress();
                    // Drops any earlier loader so that its callbacks do not overwrite the fields
                    // set by this fetch.
                    ViewUtils.cancelLoader(productFetchCallback);
                    if (!loadCountryAndCurrency()) {
                        hideProgress();
                        if (isResumed()) {
                            DialogUtils.showLoadError(ActivitySelectPhotos.this);
                        }
                    } else {
                        boolean skipped = getIntent().getBooleanExtra("PRODUCT_OPTIONS_SKIPPED", false);
                        // -1 marks a missing PRODUCT_ID extra, and the activity closes.
                        productId = getIntent().getIntExtra("PRODUCT_ID", -1);
                        if (productId == -1) {
                            LOG.warn("Product ID must be defined for this activity.");
                            finish();
                        } else {
                            sku = getIntent().getStringExtra("PRODUCT_VARIANT_SKU");
                            // A SKU is needed unless product options were skipped; with no SKU,
                            // the first returned variant is used.
                            if (!skipped && StringUtils.isEmpty(sku)) {
                                LOG.warn("Product variant SKU must be defined.");
                                finish();
                            } else {
                                productFetchCallback = new BatchDataLoader(ActivitySelectPhotos.this) {
                                    @Override
                                    public void onSuccess() {
                                        // The response callbacks below fill product,
                                        // productVariant and productBuildOptions; success still
                                        // counts as an error if any of them was left unset or
                                        // empty.
                                        if (product == null || productVariant == null || ViewUtils.isEmpty(productBuildOptions)) {
                                            DialogUtils.showLoadError(ActivitySelectPhotos.this);
                                            LOG.warn("Something was not fetched by batch API call.");
                                        } else {
                                            LOG.info("Data fetched successfully.");
                                            dataFetched = true;
                                            // true forces applyProductState to rebuild
                                            // customizeProduct from the newly fetched data.
                                            applyProductState(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        finish();
                                    }
                                };
                                ServerApi.fetchBatch(productFetchCallback, ActivitySelectPhotos.this,
                                        new ResponseCallback<Batch>() {
                                            @Override
                                            public void onResponse(Batch batch) {
                                                productBuildOptions = batch
                                                        .getMetadata()
                                                        .getProductBuildOptions(productId);
                                            }
                                        }
                                );
                                ServerApi.fetchProductVariants(productId, productFetchCallback, ActivitySelectPhotos.this, 
                                        new ResponseCallback<ProductVariants>() {
                                            @Override
                                            public void onResponse(ProductVariants variantsResponse) {
                                                // With a SKU, findBySku may return null, and then no
                                                // product request is made and onSuccess reports a
                                                // load error.
                                                if (!variantsResponse.getProductVariants().isEmpty()) {
                                                    if (StringUtils.isNotEmpty(sku)) {
                                                        productVariant = ProductVariant.findBySku(variantsResponse.getProductVariants(), sku);
                                                    } else {
                                                        productVariant = variantsResponse.getProductVariants().get(0);
                                                    }
                                                    if (productVariant != null) {
                                                        // Registered on the same loader, so product is set
                                                        // by this nested response.
                                                        ServerApi.fetchProductVariant(productVariant.getSku(), productFetchCallback, ActivitySelectPhotos.this, new ResponseCallback<Product>() {
                                                            @Override
                                                            public void onResponse(Product fetchedProduct) {
                                                                product = fetchedProduct;
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                // Called after both top-level requests are attached. The progress
                                // indicator is hidden right after starting, not when the loader
                                // finishes.
                                productFetchCallback.start();
                                hideProgress();
                            }
                        }
                    }
                }
            });
        }
    }

    private void openDefaultPhotoSource() {
        // switch to the default photo source only once
        if (defaultPhotoSource != null) {
            switchPhotoSource(defaultPhotoSource);
            defaultPhotoSource = null;
        }
    }

    /**
     * && binds tighter than ||, so only the coaster test depends on maxPhotoCount. For example, a
     * coaster with maxPhotoCount 4 is capped at 4, while one with maxPhotoCount 1 falls under the
     * general limit of 500 in isMaxPhotosSelected.
     */
    private boolean isCappedAtMaxPhotoCount() {
        return productId == ProductIds.THICK_PRINTS
                || productId == ProductIds.LAYFLAT_PHOTOBOOKS
                || productId == ProductIds.MINIBOOKS
                || productId == ProductIds.TINYBOOKS
                || ProductTypeUtils.isCoasterProduct(productId) && maxPhotoCount != 1;
    }

    private void updatePhotoCountLabel() {
        // productId stays 0 until applyProductState sets it, so the label is left alone before the
        // product is known.
        if (productId != 0) {

            final String imagesSelected;
            if (productId == ProductIds.PRINTS || productId == ProductIds.SQUARE_PRINTS || productId == ProductIds.METAL_MAGNETS) {
                imagesSelected = getResources().getQuantityString(R.plurals.Images, selectedPhotos.size(), selectedPhotos.size());
            } else {
                // The plural form follows the limit while the text shows a fraction; for example,
                // 3 photos of 10 selects the form for 10 with "3/10" as the argument.
                imagesSelected = getResources().getQuantityString(R.plurals.Images, maxPhotoCount, selectedPhotos.size() + "/" + maxPhotoCount);
            }
            picCountLabel.setText(imagesSelected);
        }
    }

    /**
     * Does nothing but show a toast when no photo is selected. isReset clears the saved photos
     * instead of saving the current selection. Requires productVariant to be set.
     */
    public void proceedToCustomize(boolean isReset) {
        if (selectedPhotos.isEmpty()) {

            Toast.makeText(ActivitySelectPhotos.this, getString(R.string.please_select_at_least_one_image), Toast.LENGTH_SHORT).show();

        } else {
            Class<?> nextClass = null;
            if (ProductTypeUtils.isCustomizeProduct(productId)) {
                nextClass = ActivityCustomizeProduct.class;
            } else if (ProductTypeUtils.isListProduct(productId)) {
                nextClass = ActivityCustomizeList.class;
            } else if (ProductTypeUtils.isPhotobookProduct(productId)) {
                nextClass = ActivityCustomizePhotobook.class;
            } else if (ProductTypeUtils.isCoasterProduct(productId)) {
                int type;
                if (cartItem != null) {
                    type = cartItem.getProductType();
                } else {
                    type = getIntent().getIntExtra("PRODUCT_COASTERS_TYPE", 1);
                }
                // Only coaster types 4 and 1 are mapped; for any other type nextClass stays null
                // and no activity starts.
                if (type == 4) {
                    nextClass = ActivityCustomizeList.class;
                } else if (type == 1) {
                    nextClass = ActivityCustomizeProduct.class;
                }
            }
            if (nextClass != null) {
                Intent nextActivity = new Intent(ActivitySelectPhotos.this, nextClass);
                nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Passes on every extra of this screen, then overrides the product id and SKU with
                // the values resolved here.
                nextActivity.putExtras(getIntent());
                nextActivity.putExtra("PRODUCT_ID", productId);
                nextActivity.putExtra("PRODUCT_VARIANT_SKU", productVariant.getSku());
                if (isReset) {
                    ViewUtils.clearSavedPhotos(this);
                } else {
                    ViewUtils.savePhotoBundle(this, toBundle(selectedPhotos));
                }
                // Removing the flag makes a later back press on this screen take the normal back
                // path.
                getIntent().removeExtra("ADD_MORE_PHOTOS");
                startActivityForResult(nextActivity, 0xC001);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // When editing a cart item this screen closes, so it is not left behind the
                // customize screen.
                if (cartItem != null) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xC001 is the request code used in proceedToCustomize; an OK result is passed up and
        // this screen closes, so the whole chain returns.
        if (requestCode == 0xC001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The navigator gets the back press first, for example to leave a nested view of its
        // source, and only when it does not use it does the activity react.
        if (photoSourceNavigator == null || !photoSourceNavigator.onNavigateBack()) {
            if (photoSourceNavigator != null) {
                photoSourceNavigator.pause();
            }
            // A new product outside the add-more flow goes back normally; a cart edit or the
            // add-more flow goes forward with a reset that clears the saved photos.
            if (cartItem == null && !getIntent().getBooleanExtra("ADD_MORE_PHOTOS", false)) {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                proceedToCustomize(true);
            }
        }
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onClickHelp(View view) {
        String helpTitle = getString(R.string.select_photos_title);
        String helpMessage = null;

        // Product ids not listed below leave helpMessage null, and that null is what is passed to
        // the dialog. Both general branches need product to be loaded.
        if (productId == ProductIds.CANVAS_WRAPS) {
            helpMessage = getString(R.string.help_select_photos_canvas);
        } else if (productId == ProductIds.METAL_MAGNETS) {
            helpMessage = getString(R.string.help_select_photos_metal_magnets);
        } else if (productId == ProductIds.TINYBOOKS || productId == ProductIds.MINIBOOKS
                || productId == ProductIds.LAYFLAT_PHOTOBOOKS || productId == ProductIds.MOUSEPADS
                || productId == ProductIds.COASTERS || productId == ProductIds.STONE_COASTERS
                || productId == ProductIds.FLAT_CARDS || productId == ProductIds.WALL_CALENDARS
                || productId == ProductIds.THICK_PRINTS) {
            helpMessage = getString(R.string.help_select_photos_general, product.getName());
        } else if (productId == ProductIds.ACRYLIC_PRINTS || productId == ProductIds.FRAMED_PRINTS
                || productId == ProductIds.ACRYLIC_BLOCKS || productId == ProductIds.WOVEN_BLANKETS
                || productId == ProductIds.TABLET_CASES || productId == ProductIds.SHOWER_CURTAINS
                || productId == ProductIds.PHONE_CASES || productId == ProductIds.FLEECE_BLANKETS
                || productId == ProductIds.EVERYTHING_BAGS || productId == ProductIds.THROW_PILLOWS
                || productId == ProductIds.METAL_PRINTS || productId == ProductIds.SQUARE_PRINTS
                || productId == ProductIds.DOG_BEDS || productId == ProductIds.CANVAS_POSTERS
                || productId == ProductIds.ART_POSTERS || productId == ProductIds.WALL_CLINGS
                || productId == ProductIds.CANVAS_MINIS || productId == ProductIds.TOTE_BAGS) {
            helpMessage = getString(R.string.help_select_photos_general_2, product.getName(), product.getName(), product.getName());
        }
        DialogUtils.showMessage(this, helpMessage, helpTitle);
    }

    public void onClickNext(View v) {
        // For layer-based products (customize, photobook, coaster), choosing fewer photos than the
        // limit asks for confirmation. For example, 3 of 10 gives the texts "3 images" and "10
        // images", and only OK proceeds.
        if (selectedPhotos.size() < maxPhotoCount && (ProductTypeUtils.isCustomizeProduct(productId) ||
                ProductTypeUtils.isPhotobookProduct(productId) ||
                ProductTypeUtils.isCoasterProduct(productId))) {
            Resources r = getResources();
            String photoCount = r.getQuantityString(R.plurals.images, selectedPhotos.size(), selectedPhotos.size());
            String maxPhotoCountText = r.getQuantityString(R.plurals.images, maxPhotoCount, maxPhotoCount);
            String message = getString(R.string.less_photos, photoCount, maxPhotoCountText);
            String buttonText = getString(R.string.continue_with, photoCount);
            DialogUtils.showConfirm(this, Html.fromHtml(message), buttonText, new DialogUtils.ChoiceListener() {

                @Override
                public void onChoice(DialogHandle dialog, boolean ok) {
                    if (ok) {
                        proceedToCustomize(false);
                    }
                }
            });
        } else {
            proceedToCustomize(false);
        }
    }

    public void onClickSelectAllButton(View v) {
        if (photoSourceNavigator != null) {
            // "select all" implementation is responsibility of photo source
            photoSourceNavigator.selectionButtonOnClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_select_photos);
        photoSourcePreview = (RelativeLayout) findViewById(R.id.photosource_preview);
        emptyMessageView = (TextView) findViewById(R.id.textview_empty);
        picCountLabel = (TextViewFontLight) findViewById(R.id.textview_pic_num);
        selectAllButton = (TextView) findViewById(R.id.textview_select_all_button);

        setScrollViewEnabled(true);

        sourceViews = new LinkedHashMap<Integer, View>();
        List<PhotoSource> photoSources = getConfig().getPhotoSources();
        if (ViewUtils.isNotEmpty(photoSources)) {
            LinearLayout firstRow = (LinearLayout) findViewById(R.id.dummy_1);
            LinearLayout secondRow = (LinearLayout) findViewById(R.id.dummy_2);

            firstRow.removeAllViews();
            secondRow.removeAllViews();

            int sourcesCount = photoSources.size();
            int firstRowCount, secondRowCount;
            // More than six sources are cut to six, so any extra ones get no button. For example,
            // 5 sources give 3 buttons on the first row and 2 on the second, and 7 give 3 and 3.
            if (sourcesCount > 6) {
                sourcesCount = 6;
            }
            // With one to three sources only the first row is used, so the empty second row is
            // hidden.
            if (sourcesCount < 4) {
                secondRow.setVisibility(View.GONE);
            }
            switch (sourcesCount) {
                case 1:
                    firstRowCount = 1;
                    secondRowCount = 0;
                    break;
                case 2:
                    firstRowCount = 2;
                    secondRowCount = 0;
                    break;
                case 3:
                    firstRowCount = 3;
                    secondRowCount = 0;
                    break;
                case 4:
                    firstRowCount = 2;
                    secondRowCount = 2;
                    break;
                case 5:
                    firstRowCount = 3;
                    secondRowCount = 2;
                    break;
                default:
                    firstRowCount = 3;
                    secondRowCount = 3;
                    break;
            }
            for (int i = 0; i < firstRowCount; i++) {
                View sourceView = inflater.inflate(R.layout.item_photosource_name_and_icon, firstRow, false);
                setupSourceView(sourceView, photoSources.get(i));
                firstRow.addView(sourceView);
                sourceViews.put(photoSources.get(i).getServiceId(), sourceView);
            }
            for (int i = 0; i < secondRowCount; i++) {
                View sourceView = inflater.inflate(R.layout.item_photosource_name_and_icon, secondRow, false);
                // Second-row sources continue from where the first row ended in the same list.
                setupSourceView(sourceView, photoSources.get(i + firstRowCount));
                secondRow.addView(sourceView);
                sourceViews.put(photoSources.get(i + firstRowCount).getServiceId(), sourceView);
            }

            // Read only when at least one source exists; it is opened once the product data is
            // applied.
            defaultPhotoSource = getConfig().getDefaultPhotoSource();
        }

        // copy initial photos into list
        initialPhotos = new ArrayList<GenericPhoto>();
        if (ViewUtils.isNotEmpty(getConfig().getImageUris())) {
            for (String url : getConfig().getImageUris()) {
                if (StringUtils.isNotEmpty(url)) {
                    // Each photo's position is the list size before it is added, so positions run
                    // 0, 1, 2 in URI order; empty URLs are skipped without leaving a gap.
                    initialPhotos.add(new GenericPhoto(url, url, 0, 0, true, 160, initialPhotos.size()));
                }
            }
        }

        // The callbacks the navigators use to read and change this activity's selection and UI.
        navigatorHolder = new PhotoSourceNavigatorHolder() {
            private Dimension minDimension;

            @Override
            public boolean isMaxPhotosSelected() {
                // The check is equality; onPhotoSelected tests it before every add, so selecting
                // one photo at a time stops exactly at the limit.
                return isCappedAtMaxPhotoCount() ?
                        selectedPhotos.size() == maxPhotoCount :
                        selectedPhotos.size() == 500;
            }

            @Override
            public void onPhotoUnselected(String largeImageUrl) {
                GenericPhoto photoToRemove = PhotoData.findByImageUrl(selectedPhotos, largeImageUrl);
                // Later photos shift down by one to close the gap. For example, removing position
                // 1 from 0,1,2,3 renumbers 2 to 1 and 3 to 2.
                if (photoToRemove != null && selectedPhotos.remove(photoToRemove)) {
                    int photoToRemoveIndex = photoToRemove.getIndexOfPhoto();
                    for (GenericPhoto photoData : selectedPhotos) {
                        if (photoData.getIndexOfPhoto() > photoToRemoveIndex) {
                            photoData.setIndexOfPhoto(photoData.getIndexOfPhoto() - 1);
                        }
                    }
                    updatePhotoCountLabel();
                }
            }

            @Override
            public boolean hasResolutionWarning(int width, int height) {
                // Read from customizeProduct on the first call and kept; a missing minimum becomes
                // 0x0, which never warns for a positive size. customizeProduct must already be
                // set.
                if (minDimension == null) {
                    minDimension = customizeProduct.getMinRequiredPhotoDimension();
                    if (minDimension == null) {
                        minDimension = new Dimension(0, 0);
                    }
                }
                // A photo with no known size never gets a warning.
                if (width <= 0 || height <= 0) {
                    // image does not has information about size
                    return false;
                } else {
                    // List products ignore orientation by comparing long side with long side and
                    // short with short. For example, with a 1200x800 minimum a 900x1500 photo
                    // passes (1500 ≥ 1200, 900 ≥ 800), while the plain check would warn because
                    // 900 < 1200.
                    if (ProductTypeUtils.isListProduct(productId)) {
                        int minWidth = Math.max(minDimension.getWidth(), minDimension.getHeight());
                        int minHeight = Math.min(minDimension.getWidth(), minDimension.getHeight());
                        int photoWidth = Math.max(width, height);
                        int photoHeight = Math.min(width, height);
                        return photoWidth < minWidth || photoHeight < minHeight;
                    } else {
                        return width < minDimension.getWidth() || height < minDimension.getHeight();
                    }
                }
            }

            @Override
            public int onPhotoSelected(PhotoData data) {
                int position;
                if (!isMaxPhotosSelected()) {
                    // The new photo's position is the current count; it is returned to the
                    // navigator, and -1 means the limit was reached and nothing was added.
                    position = selectedPhotos.size();
                    // Needs currentPhotoSource, which is set whenever a navigator is created in
                    // switchPhotoSource.
                    int sourceServiceId = currentPhotoSource.getServiceId();
                    selectedPhotos.add(new GenericPhoto(data, sourceServiceId, position));
                    updatePhotoCountLabel();
                    return position;
                } else {
                    Toast.makeText(ActivitySelectPhotos.this, R.string.max_image_count_exceed_thickprints_photo_select, Toast.LENGTH_SHORT).show();
                    return -1;
                }
            }

            @Override
            public List<PhotoData> getSelectedPhotos() {
                // A new list, so the navigator cannot add to or remove from selectedPhotos through
                // it.
                return new ArrayList<PhotoData>(selectedPhotos);
            }

            @Override
            public FragmentActivity getActivity() {
                return ActivitySelectPhotos.this;
            }

            @Override
            public void dismissProgressDialog() {
                hideProgress();
            }

            @Override
            public void showProgress() {
                ActivitySelectPhotos.this.showProgress();
            }

            @Override
            public DialogFragment showInformationDialog(String message) {
                return DialogUtils.showMessage(ActivitySelectPhotos.this, message);
            }

            @Override
            public void onPreviewChanged() {
                // Re-enables the scroll view that switchPhotoSource disabled and shows the empty
                // message when the source has no printable media.
                setScrollViewEnabled(true);
                setEmptyMessageVisible(!photoSourceNavigator.hasPrintableMedia());
            }

            @Override
            public void setSelectionButtonMode(SelectionButtonMode mode) {
                if (mode == SelectionButtonMode.SELECT_ALL) {
                    // Select all is offered only while the limit is not yet reached.
                    if (!isMaxPhotosSelected()) {
                        selectAllButton.setText(getString(R.string.select_all));
                        selectAllButton.setVisibility(View.VISIBLE);
                    } else {
                        selectAllButton.setVisibility(View.GONE);
                    }
                } else if (mode == SelectionButtonMode.DESELECT_ALL) {
                    selectAllButton.setText(getString(R.string.deselect_all));
                    selectAllButton.setVisibility(View.VISIBLE);
                } else if (mode == SelectionButtonMode.NONE) {
                    selectAllButton.setVisibility(View.GONE);
                }
            }

        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing dataFetched makes the next onResume run the full path of loadProductData for
        // the new intent.
        setIntent(intent);
        dataFetched = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.cancelLoader(productFetchCallback);
        // Stores the selection so that onResume can rebuild it, including after the customize
        // screen returns.
        ViewUtils.savePhotoBundle(this, toBundle(selectedPhotos));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int itemPosition = getIntent().getIntExtra("CART_ITEM_POSITION", -1);
        // -1 means a new product; otherwise the activity works on a clone of the cart entry at
        // that position.
        cartItem = itemPosition == -1 ? null : (CartItem) getShoppingCart().getItems().get(itemPosition).clone();

        // A fresh list on each resume: photos from the saved bundle first, then the initial photos
        // unless more photos are being added.
        selectedPhotos = new ArrayList<GenericPhoto>();
        // add images from bundle
        Bundle bundle = ViewUtils.getPhotoBundle(this);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                selectedPhotos.add((GenericPhoto) bundle.getParcelable(key));
            }
        }

        // add initial images
        if (!getIntent().getBooleanExtra("ADD_MORE_PHOTOS", false)) {
            selectedPhotos.addAll(initialPhotos);
        }
        // Cleared on every resume, so the initial photos join the selection only on the first one.
        initialPhotos.clear();
        // setup initial product
        loadProductData();
    }

}
