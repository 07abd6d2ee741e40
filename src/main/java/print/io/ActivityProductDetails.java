/*
 * Shows one product's details and leads the user on to customizing it. On each resume,
 * loadProductData works on a background thread: it resolves country and currency, then queues app
 * data, product and variant requests into one BatchDataLoader. That loader's success callback sets
 * fetched and calls populateViews, which fills the name, country row, image gallery, prices,
 * description and shipping estimate, then schedules a delayed button pulse. The fetched flag is
 * shared state: onNewIntent and clearProducts clear it so the next onResume fetches again, and
 * onPause cancels any running batch. Each price and create button exists twice, once in the
 * scrolling create container and once in a sticky copy that the scroll listener shows when the
 * image pager leaves view.
 */
package print.io;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import print.io.beans.Product;
import print.io.beans.ProductImage;
import print.io.beans.ProductInfo;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ShipPriceEstimateResponse;
import print.io.piopublic.Screen;
import print.io.view.CustomScrollView;

import unnamed.ClassTagHolder;
import unnamed.AnalyticsEvent;
import unnamed.ProductTypeUtils;
import unnamed.PhotoInfoDialog;
import unnamed.ViewUtils;
import unnamed.BatchDataLoader;
import unnamed.ServerApi;
import unnamed.ComingSoonDialog;
import unnamed.CoastersTypeDialog;
import unnamed.DialogUtils;
import unnamed.ImagePreviewDialog;
import unnamed.ProductViewTask;
import unnamed.PriceFormatter;
import unnamed.AnalyticsTracker;
import unnamed.ImagePagerAdapter;

/**
 * This activity displays information about the selected product, along with
 * a couple of "Create It" buttons that take the user to the photo choosing
 * screen.
 */
public class ActivityProductDetails extends ActivitySideMenu {

    /**
     * Tag holder used for the error and info messages written while loading.
     */
    static final ClassTagHolder logger = new ClassTagHolder(ActivityProductDetails.class);

    /**
     * One span instance is reused to strike through the retail price inside both the main and the
     * sticky price texts.
     */
    private static final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    /**
     * Filled by setupImageGallery with the URLs of images tagged "AppDetails". The same list backs
     * the pager adapter and the preview dialog, so page indexes in both refer to the same image.
     */
    private List<String> appDetailImageUrls;
    private ViewPager imagePager;
    private LinearLayout indicatorLayout;
    private Animation pulseAnimation;

    /**
     * Read by the populate methods. onSuccess refuses to populate unless product is set and
     * variants is non-empty; shippingEstimate is not checked there.
     */
    Product product;
    List<ProductVariant> variants;
    ShipPriceEstimateResponse shippingEstimate;

    BatchDataLoader fetchTask;
    /**
     * True once a batch has delivered everything needed. While it is true, onResume skips
     * reloading; onNewIntent and clearProducts reset it.
     */
    boolean fetched;

    private CustomScrollView scrollView;

    /**
     * Makes the scroll analytics event fire at most once per activity instance.
     */
    private boolean scrollTracked;
    private View createContainer;
    private TextView startingPriceText;
    private TextView retailPriceText;
    private View createButton;
    private ImageView vendorLogo;
    /**
     * Drawable resource of the vendor logo for this screen, or null. A null value also keeps the
     * special offer banner off.
     */
    private Integer vendorLogoRes;
    private View stickyCreateContainer;
    private ImageView stickyVendorLogo;
    private View stickyCreateButton;
    private TextView stickyStartingPriceText;
    private TextView stickyRetailPriceText;
    private LinearLayout countryDropDownLayout;
    private TextView countryDropDownText;

    /**
     * Does nothing when the data is already fetched. Otherwise the work runs off the UI thread so
     * the country and currency lookup does not block it.
     */
    private void loadProductData() {
        if (!fetched) {
            ViewUtils.runInBackground(new Runnable() {
                
                @Override
                public void run() {
                    showProgress();

                    // Cancels a batch left over from an earlier run before a new one replaces it.
                    ViewUtils.cancelLoader(fetchTask);

                    boolean loadCountryAndCurrency = loadCountryAndCurrency();

                    // We couldn't obtain the user's country/currency
                    if (!loadCountryAndCurrency) {
                        hideProgress();

                        // The error dialog appears only while the activity is resumed, because
                        // this work may finish after the user has left the screen.
                        if (ActivityProductDetails.this.isResumed()) {
                            DialogUtils.showLoadError(ActivityProductDetails.this);
                        }
                        return;
                    }

                    // -1 is the default returned when the caller supplied no PRODUCT_ID, so it
                    // marks a missing id.
                    int productId = getIntent().getIntExtra("PRODUCT_ID", -1);

                    if (productId == -1) {
                        logger.error("Product ID must be defined for this activity.");
                        finish();
                    } else {
                        fetchTask = new BatchDataLoader(ActivityProductDetails.this) {
    
                            @Override
                            public void onSuccess() {
                                // Both the product and at least one variant are required, because
                                // the price wording and proceedToCustomize read variants. On this
                                // path fetched stays false, so the next onResume tries again.
                                if (product == null
                                        || ViewUtils.isEmpty(variants)) {
                                    DialogUtils.showLoadError(ActivityProductDetails.this);
                                    logger.error("Something was not fetched by batch API call.");
                                    return;
                                }
    
                                // We have all required pieces to show the Product Details screen.
                                logger.info("Data fetched successfully.");
                                fetched = true;
                                populateViews();
                            }
    
                            @Override
                            public void onFailure() {
                                // Any failure of the batch closes the screen instead of leaving it
                                // empty.
                                finish();
                            }
                        };

                        // Queue the requests of the batch, then start it.
                        ServerApi.fetchAppData(fetchTask, ActivityProductDetails.this, new Runnable() {

                            @Override
                            public void run() {
                                // Cancels the whole shared batch, not only this request; the
                                // product and variant requests below get the same kind of
                                // callback.
                                fetchTask.cancel();
                            }
                        });
                        ServerApi.fetchProduct(productId, fetchTask, ActivityProductDetails.this, new Runnable() {

                            @Override
                            public void run() {
                                fetchTask.cancel();
                            }
                        });
                        ServerApi.fetchProductVariants(productId, fetchTask, ActivityProductDetails.this, new Runnable() {

                            @Override
                            public void run() {
                                fetchTask.cancel();
                            }
                        });

                        // The progress indicator is hidden as soon as the batch starts. The
                        // outcome arrives later through onSuccess or onFailure.
                        fetchTask.start();
                        hideProgress();
                    }
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void setupImageGallery() {
        // Old dots are removed first because this runs again each time the data is refetched and
        // populated.
        indicatorLayout.removeAllViews();

        // An image is added once for each of its types that equals "AppDetails" ignoring case, so
        // an image listing that type twice would appear twice.
        appDetailImageUrls = new ArrayList<String>(5);
        for (ProductImage image : product.getProductImage()) {
            String[] types = image.getTypes();
            for (String type : types) {
                if ("AppDetails".equalsIgnoreCase(type)) {
                    appDetailImageUrls.add(image.getUrl());
                }
            }
        }

        // Set up the dots under the image gallery if we have multiple images...
        if (appDetailImageUrls.size() > 1) {
            // With zero or one image no dots are built, so the page change loop below then has no
            // children to update.
            for (int i = 0; i < appDetailImageUrls.size(); i++) {
                View dotIndicator = inflater.inflate(R.layout.item_indicator, indicatorLayout, false);
                ImageView imageViewIndicator = (ImageView) dotIndicator.findViewById(R.id.imageview_indicator);
                // The first dot starts selected because the freshly set adapter opens at page 0.
                imageViewIndicator.setBackgroundResource((i == 0) ? R.drawable.icon_dot_indicator_selected : R.drawable.icon_dot_indicator_default);
                indicatorLayout.addView(dotIndicator);
            }
        }

        // When the image is clicked, open the image preview dialog.
        OnClickListener imageClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(ActivityProductDetails.this,
                        new AnalyticsEvent("Product Details",
                                "Product Details - Show Image Preview",
                                "Product Details - Show Image Preview", 0L)
                );

                // The dialog opens at the pager's current page. Pages chosen inside it are pushed
                // back to the pager, which then updates the dots through the page change listener
                // below.
                final ImagePreviewDialog previewDialog
                    = new ImagePreviewDialog(appDetailImageUrls, imagePager.getCurrentItem());
                previewDialog.setListener(new ImagePreviewDialog.OnPageSelectedListener() {

                    @Override
                    public void onPageSelected(int page) {
                        imagePager.setCurrentItem(page);                        
                    }
                });

                previewDialog.show(getSupportFragmentManager(), ActivityProductDetails.this.getClass().getName());
            }
        };

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, appDetailImageUrls, imageClickListener);
        imagePager.setAdapter(adapter);
        imagePager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                AnalyticsTracker.trackEvent(ActivityProductDetails.this,
                        new AnalyticsEvent("Product Details",
                                "Product Details - Swipe Image", "Product Details - Swipe Image", 0L)
                );

                // Marks only the dot whose index equals the selected page. For example, with 3
                // images and page 2 selected, dots 0 and 1 get the default drawable and dot 2 the
                // selected one.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    View dotIndicator = indicatorLayout.getChildAt(i);
                    ImageView imageViewIndicator = (ImageView) dotIndicator.findViewById(R.id.imageview_indicator);
                    imageViewIndicator.setBackgroundResource((i == page) ? R.drawable.icon_dot_indicator_selected : R.drawable.icon_dot_indicator_default);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Updates the price views for the current product.
     */
    private void updatePriceViews() {

        // When the config hides prices, the price holders keep whatever visibility the layout
        // gives them and no price text is set.
        if (getConfig().isPriceTitleHidden()) {
            // Do not show anything that includes the price.
            return;
        }

        ViewUtils.setVisible(true, 
            createContainer.findViewById(R.id.linearlayout_price_holder),
            stickyCreateContainer.findViewById(R.id.linearlayout_price_holder));

        // The banner needs both a vendor logo for this screen and the product's key in the
        // configured list of special offer products.
        boolean showSpecialOfferBanner = vendorLogoRes != null
                    && ViewUtils.contains(getConfig().getProductsWithSpecialOfferBanner(),
                            ProductTypeUtils.getProductKey(this, product.getId()));
        ViewUtils.setVisible(showSpecialOfferBanner, vendorLogo, stickyVendorLogo);

        // Price retailPrice calculation... whether we "fake" a percent off retailPrice
        // or just use the retail price given by the server
        String retailPrice;
        // With a configured discount, the retail price is derived from the real price. For
        // example, a discount of 25 and a price of 15.00 give 100 × 15.00 / 75 = 20.00, so the
        // real price reads as 25 percent off.
        if (getConfig().getRetailDiscountPercent() != null) {
            double fakeRetailPrice = (100.0 * product.getPriceInfo().getPrice())
                    / (100.0F - getConfig().getRetailDiscountPercent());
            retailPrice = PriceFormatter.format(product.getPriceInfo().getCurrencyFormat(), fakeRetailPrice);
        } else {
            retailPrice = product.getRetailPrice() == null
                    ? null
                    : product.getRetailPrice().getFormattedPrice();
        }

        // If we are showing the special offer banner, we don't show the retail price
        // in the customary line above the price but in the same big banner.
        if (showSpecialOfferBanner) {
            // In banner mode the retail price is struck through inside the price line built below
            // instead of on its own line.
            ViewUtils.setVisible(false, retailPriceText, stickyRetailPriceText);
        } else if (retailPrice != null) {
            retailPriceText.setText(getString(R.string.retail_price, retailPrice));
            // ORs in the strike-through flag so the view's other paint flags are kept.
            retailPriceText.setPaintFlags(retailPriceText.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
            stickyRetailPriceText.setText(getString(R.string.retail_price, retailPrice));
            stickyRetailPriceText.setPaintFlags(stickyRetailPriceText.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
            ViewUtils.setVisible(true, retailPriceText, stickyRetailPriceText);
        } else {
            ViewUtils.setVisible(false, retailPriceText, stickyRetailPriceText);
        }

        String priceText = null;
        // The banner wording applies only when a retail price exists. Without one, the plain
        // wording in the else branch is used even in banner mode.
        if (showSpecialOfferBanner && retailPrice != null) {
            // Wording is chosen in a fixed order: per-item pricing first, then a single price
            // shared by all variants, otherwise a "starting at" price.
            if (ProductTypeUtils.isPricedEach(product.getId())) {
                priceText = getString(R.string.price_retail_each, retailPrice,
                        product.getPriceInfo().getFormattedPrice());
            } else if (ProductVariant.haveSamePrice(variants)) {
                priceText = getString(R.string.price_retail_, retailPrice,
                        product.getPriceInfo().getFormattedPrice());

            } else {
                priceText = getString(R.string.starting_at_retail_, retailPrice,
                        product.getPriceInfo().getFormattedPrice());
            }

            // The SPANNABLE buffer type makes getText return a Spannable, which the casts below
            // rely on to add the span.
            startingPriceText.setText(priceText, BufferType.SPANNABLE);
            stickyStartingPriceText.setText(priceText, BufferType.SPANNABLE);

            // Only the first occurrence of the retail price string is struck through. If the
            // formatted text does not contain it literally, no span is added.
            int indexOfRetailPrice = priceText.indexOf(retailPrice);
            if (indexOfRetailPrice != -1) {
                ((Spannable) startingPriceText.getText()).setSpan(strikethroughSpan, indexOfRetailPrice,
                    indexOfRetailPrice + retailPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((Spannable) stickyStartingPriceText.getText()).setSpan(strikethroughSpan, indexOfRetailPrice,
                    indexOfRetailPrice + retailPrice.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (ProductTypeUtils.isPricedEach(product.getId())) {
                priceText = getString(R.string.price_each,
                        product.getPriceInfo().getFormattedPrice());
            } else if (ProductVariant.haveSamePrice(variants)) {
                priceText = getString(R.string.price_,
                        product.getPriceInfo().getFormattedPrice());
            } else {
                priceText = getString(R.string.starting_at_,
                        product.getPriceInfo().getFormattedPrice());
            }
            startingPriceText.setText(priceText);
            stickyStartingPriceText.setText(priceText);
        }

        // The sticky price text drops its ellipsis and takes the same text
        // size as the main price text
        ViewUtils.applyMarquee(startingPriceText);

        // Posted so it runs after the current UI work. The sticky text then takes the main text's
        // size, which getTextSize reports in pixels, so COMPLEX_UNIT_PX keeps the value from being
        // scaled a second time.
        startingPriceText.post(new Runnable() {

            @Override
            public void run() {
                stickyStartingPriceText.setEllipsize(null);
                stickyStartingPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        startingPriceText.getTextSize());
            }
        });
    }

    private void showDescription() {
        // Load detail_info for description_text
        LinearLayout layoutDescriptionText = (LinearLayout) findViewById(R.id.layout_description_text);
        layoutDescriptionText.removeAllViews();
        // Counted first so the loop knows which Text entry is last. For example, three Text
        // entries give the first two a trailing newline and the third none.
        int numOfTextType = ProductInfo.countWhereContentType(product.getInfo(),
                "Text");
        int i = 0;
        for (ProductInfo info : product.getInfo()) {
            if ("Text".equalsIgnoreCase(info.getContentType())) {
                View trueDetails = inflater.inflate(R.layout.item_product_details_introduction, layoutDescriptionText,
                        false);
                // Only the first content string of each Text entry is shown.
                String text = info.getContent()[0];
                if ((numOfTextType - 1) != i) {
                    text += "\n";
                }
                ((TextView) trueDetails.findViewById(R.id.textview_introduction)).setText(text);
                layoutDescriptionText.addView(trueDetails);
                i++;
            }
        }

        // Bind detail_info for description_list
        LinearLayout subView = (LinearLayout) findViewById(R.id.item_details).findViewById(
                R.id.layout_list_items);
        subView.removeAllViews();

        // Each List entry produces one row per content string, and every row repeats the entry's
        // key when it has one.
        for (ProductInfo info : product.getInfo()) {
            if ("List".equalsIgnoreCase(info.getContentType())) {
                for (String infoString: info.getContent()) {
                    View trueDetails = inflater.inflate(R.layout.item_product_details_text, subView, false);
                    if (info.getKey() != null) {
                        ((TextView) trueDetails.findViewById(R.id.textview_details_key)).setText(info.getKey());
                    }

                    ((TextView) trueDetails.findViewById(R.id.textview_details_content)).setText(infoString);

                    subView.addView(trueDetails);
                }
            }
        }
    }

    /**
     * Updates the labels related to our shipping estimation for the product in
     * this screen.
     */
    private void updateShippingInfo() {
        View itemShippingInfo = findViewById(R.id.item_shipping_info);
        
        TextView shipInfoText = (TextView) itemShippingInfo.findViewById(R.id.textview_shipping_info_arrival_text_fill);
        // The estimated number of days is placed in front of the localized arrival text.
        shipInfoText.setText(shippingEstimate.getEstShipDays() + " "
                + getResources().getString(R.string.shipping_info_arrival_text));

        // Without a minimum price the price label keeps its previous text.
        if (shippingEstimate.getMinPrice() != null) {
            ((TextView) itemShippingInfo.findViewById(R.id.textview_shipping_info_price_text_fill))
                    .setText(shippingEstimate.getMinPrice().getFormattedPrice());
        }
    }

    /**
     * Animates the "Create It" buttons after five seconds so that the user
     * notices there's a button he can click.
     */
    private void animateCreateButtons() {
        // The five second wait runs off the UI thread so the screen stays responsive; the
        // animation itself is started back on the UI thread.
        ViewUtils.runInBackground(new Runnable() {

            @Override
            public void run() {
                // If the wait is interrupted, it ends early and the buttons pulse at once.
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isResumed()) {
                            // The activity has become inactive while we waited
                            return;
                        }
                        
                        // The same loaded Animation object drives both buttons.
                        createButton.startAnimation(pulseAnimation);
                        stickyCreateButton.startAnimation(pulseAnimation);
                    }
                });
            }
        });
    }

    private void showShippingCountry() {
        // Without a known country the row text is left unchanged.
        if (getCountry() != null) {
            countryDropDownText.setText(getResources().getString(R.string.shipping_to_drop_down) + " "
                    + getCountry().getName().toUpperCase(Locale.getDefault()));

            // Add a dropdown indicator if the country can be changed.
            int dropDownIndicatorResource = getConfig().isChangeableCountry()
                    ? R.drawable.icon_spinner_arrow_down
                    : 0;
            // A resource id of 0 means no drawable, so a country that cannot be changed shows no
            // arrow.
            countryDropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropDownIndicatorResource, 0);
        }
    }

    /**
     * Fills in all views of the screen once the data is fetched.
     */
    protected void populateViews() {
        ((TextView) findViewById(R.id.textview_product_name)).setText(product.getName());

        // Set the displayed country...
        showShippingCountry();

        // Each of these reads the fetched fields: updatePriceViews needs product and variants, and
        // updateShippingInfo dereferences shippingEstimate.
        setupImageGallery();
        updatePriceViews();
        showDescription();
        updateShippingInfo();
        // The pulse is scheduled on every population, so a refetch starts a new five second wait.
        animateCreateButtons();

        // Track Product Viewing
        ViewUtils.runInBackground(new ProductViewTask(this));

        // The screen name includes the product name, so each product is tracked as a separate
        // screen.
        AnalyticsTracker.trackScreen(this, String.format("Product Details - %s", product.getName()));
    }

    @Override
    protected void clearProducts() {
        super.clearProducts();
        // Clearing fetched makes the next onResume reload this product as well.
        fetched = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code is passed on: the activity reports
        // RESULT_OK to its own caller and closes.
        if (requestCode == 49153
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after the default back handling so the screen slides out to
        // the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Routes the back view's click through onBackPressed so it gets the same slide transition.
     */
    public void onClickBack(View v) {
        onBackPressed();
    }

    public void onClickCreateIt(View v) {

        // Clicks that arrive before the product is loaded are ignored.
        if (product != null) {
            if (product.isComingSoon()) {
                final ComingSoonDialog comingSoonDialog = new ComingSoonDialog();
                comingSoonDialog.setListener(new ComingSoonDialog.Listener() {

                    @Override
                    public void onEmailEntered(String email) {
                        // An invalid address keeps the dialog open and shows a toast so the user
                        // can correct it.
                        if (ViewUtils.isValidEmail(email)) {
                            ServerApi.submitNotifyMe(product.getId(), email);
                            comingSoonDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.not_valid_mail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                comingSoonDialog.show(getSupportFragmentManager(), ActivityProductDetails.class.getName());
            } else {
                proceedToCustomize();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void proceedToCustomize() {
        final Intent[] holder = new Intent[1];// Because Anonymous class is
                                              // used.
        int prodId = product.getId();
        // Photo products get an intent with the product id and the SKU of the first variant, which
        // relies on onSuccess having ensured that variants is non-empty.
        if (ProductTypeUtils.isPhotoProduct(prodId)) {
            holder[0] = new Intent();
            holder[0].putExtra("PRODUCT_ID", prodId);
            holder[0].putExtra("PRODUCT_VARIANT_SKU",
                    variants.get(0).getSku());

            if (prodId == PublicConstants.ProductIds.MINIBOOKS
                    || prodId == PublicConstants.ProductIds.TINYBOOKS
                    || prodId == PublicConstants.ProductIds.METAL_MAGNETS) {
                // For books & Magnets, we pop that little popup dialog AND
                // require photo sources
                boolean photoSourcesSupported = !getConfig()
                        .isPhotosourcesDisabled();

                // With photo sources disabled, the info dialog is skipped and the user is routed
                // straight on.
                if (photoSourcesSupported) {

                    // Grab the descriptive text that we want to show in the
                    // dialog
                    String subtitle = null;
                    String title = null;
                    // Books get a title built from the product name and the first variant's image
                    // limit. Magnets get only a subtitle, so their title stays null.
                    if (prodId == PublicConstants.ProductIds.MINIBOOKS
                            || prodId == PublicConstants.ProductIds.TINYBOOKS) {
                        title = getString(
                                R.string.number_photo_info,
                                product.getName(), variants.get(0).getMaxImages());
                        subtitle = getString(R.string.number_photo_info_pt2);
                    } else if (prodId == PublicConstants.ProductIds.METAL_MAGNETS) {
                        subtitle = getString(R.string.number_photo_magnets);
                    }

                    // In any case, if the photo sources feature is supported,
                    // we take them to the photo source picker
                    DialogUtils.showPhotoInfoDialog(this, subtitle, title,
                            new PhotoInfoDialog.Listener() {
                                @Override
                                public void onDialogClosed(boolean canceled) {
                                    // Routing happens only when the dialog was closed without
                                    // cancelling.
                                    if (!canceled) {
                                        PIOActivity.routeToPhotoSources(
                                                ActivityProductDetails.this,
                                                holder[0]);
                                    }
                                }
                            });
                } else {
                    PIOActivity.routeToPhotoSources(
                            ActivityProductDetails.this, holder[0]);
                }

            } else if (ProductTypeUtils.isCoasterProduct(prodId)) {
            	
            	int coastersType  = getConfig().getCoastersType();
                // For any configured coaster type other than 1 or 4, the user picks a type in a
                // dialog and the chosen index goes into the intent. For 1 or 4, the configured
                // value is passed directly.
                if (coastersType != 1 &&
                		coastersType != 4) {
                    DialogUtils.showCoastersTypeDialog(this,
                    	new CoastersTypeDialog.Listener() {
                    		@Override
                    		public void onCoastersTypeSelected(int index) {
                    			holder[0].putExtra("PRODUCT_COASTERS_TYPE", index);
                                PIOActivity.routeToPhotoSources(ActivityProductDetails.this, holder[0]);
                            	
                    		}
                    	});
                	
            	} else {
            		holder[0].putExtra("PRODUCT_COASTERS_TYPE", coastersType);
            		PIOActivity.routeToPhotoSources(this, holder[0]);
            	}
            } else {
                PIOActivity.routeToPhotoSources(this,
                        holder[0]);
            }
        } else {
            // Route to the product page, passing the relevant product ID to use
            if (ProductTypeUtils.isStepProduct(prodId)) {
                // Only step products get an intent here. Any other non-photo product leaves
                // holder[0] null and ends in the toast.
                holder[0] = new Intent(this, ActivityProductOptions.class);
            }

            if (holder[0] != null) {
                holder[0].putExtra("PRODUCT_ID", prodId);
                PIOActivity.routeToOptions(this, holder[0]);
            } else {
                Toast.makeText(getApplicationContext(), 
                        R.string.product_not_supported, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClickShoppingCart(View v) {
        Intent i = new Intent(ActivityProductDetails.this, ActivityShoppingCart.class);
        // CLEAR_TOP with SINGLE_TOP reuses a cart activity already in the task and removes the
        // activities above it, instead of stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // REFERRAL tells the cart which screen opened it.
        i.putExtra("REFERRAL", ActivityProductDetails.class.getName());
        startActivity(i);
        ActivityProductDetails.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details);

        // Set up the image gallery with a 7:5 ratio to the screen width
        imagePager = (ViewPager) findViewById(R.id.viewpager_product_images);
        // The pager height is derived from the screen width. For example, a width of 1080 px gives
        // 5 × (1080 / 7) ≈ 771.4, which is truncated to 771.
        int screenWidth = ViewUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                (int) (5.0F * (screenWidth / 7.0F)));
        imagePager.setLayoutParams(layoutParams);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_images_dot_indicators);

        scrollView = (CustomScrollView) findViewById(R.id.scroll_view_info);
        createContainer = findViewById(R.id.container_create_it);
        // Each view is looked up inside its own container because the main and sticky containers
        // use the same ids.
        startingPriceText = (TextView) createContainer.findViewById(R.id.textview_price_starting_at);
        retailPriceText = (TextView) createContainer.findViewById(R.id.textview_retail_price);
        vendorLogo = (ImageView) createContainer.findViewById(R.id.imageview_vendor_logo);
        createButton = createContainer.findViewById(R.id.button_create_it);

        stickyCreateContainer = findViewById(R.id.container_create_it_sticky);
        stickyVendorLogo = (ImageView) stickyCreateContainer.findViewById(R.id.imageview_vendor_logo);
        stickyCreateButton = stickyCreateContainer.findViewById(R.id.button_create_it);
        stickyStartingPriceText = (TextView) stickyCreateContainer.findViewById(R.id.textview_price_starting_at);
        stickyRetailPriceText = (TextView) stickyCreateContainer.findViewById(R.id.textview_retail_price);

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_anim);

        countryDropDownLayout = (LinearLayout) findViewById(R.id.layout_country_drop_down);
        countryDropDownText = (TextView) findViewById(R.id.textview_country_drop_down);

        scrollView.setScrollViewChangedListener(new CustomScrollView.ScrollViewChangedListener() {

            // One Rect is reused across scroll events rather than allocated on each call.
            Rect rect = new Rect();

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Only track the scroll event the first time it happens
                if (!scrollTracked) {
                    scrollTracked = true;
                    AnalyticsTracker.trackEvent(ActivityProductDetails.this,
                            new AnalyticsEvent("Product Details",
                                    "Product Details - Scroll Down",
                                    "Product Details - Scroll Down", 0L)
                    );
                }

                scrollView.getHitRect(rect);
                // getLocalVisibleRect returns false once no part of the pager is visible. That is
                // when the sticky create container appears, and scrolling back up hides it again.
                boolean mustShowStickyCreateContainer = !imagePager.getLocalVisibleRect(rect);
                ViewUtils.setVisible(mustShowStickyCreateContainer, stickyCreateContainer);
            }
        }
        );
        
        // The country row is shown only when the config lists this screen, and the separator
        // becomes visible along with it.
        if (ViewUtils.contains(getConfig().getScreensWithCountrySelection(),
                    Screen.PRODUCT_DETAILS)) {
            showShippingCountry();
            countryDropDownLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.separator_1).setVisibility(View.VISIBLE);
        } else {
            countryDropDownLayout.setVisibility(View.GONE);
        }
        // The row reacts to taps only when the country may be changed, matching the dropdown arrow
        // set in showShippingCountry.
        countryDropDownLayout.setClickable(getConfig().isChangeableCountry());

        // Optional vendor logo shown on this screen
        vendorLogoRes = getConfig().getVendorLogoOnScreen(Screen.PRODUCT_DETAILS);

        // A null logo here also keeps the special offer banner off in
        // updatePriceViews.
        if (vendorLogoRes != null) {
            vendorLogo.setImageResource(vendorLogoRes);
            stickyVendorLogo.setImageResource(vendorLogoRes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pulse animation still attached to either create button.
        ViewUtils.clearAnimations(createButton, stickyCreateButton);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Fetch the data again on the next resume
        fetched = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the batch had not finished, fetched is still false, so the next onResume starts a
        // fresh load.
        ViewUtils.cancelLoader(fetchTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but loads only while fetched is false.
        loadProductData();
    }

}
