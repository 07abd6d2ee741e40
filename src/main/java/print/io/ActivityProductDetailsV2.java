/*
 * An Android screen that shows one product: its image pager, name, price, description, shipping
 * estimate and shipping country, plus the button that starts customising it. onResume starts a
 * DataLoadTask in the background unless data is already flagged as fetched. That task sends three
 * fetches (app data, product, variants) through one BatchLoadCallback. On success the callback
 * sets dataFetched and calls showProductDetails, which fills the views in a fixed order.
 * onNewIntent and clearProducts reset the flag so the next resume loads again, and onPause cancels
 * any pending batch.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ImagePagerAdapter;
import unnamed.ProductViewTask;
import unnamed.BatchDataLoader;
import unnamed.ClassTagHolder;
import unnamed.CoastersTypeDialog;
import unnamed.DialogUtils;
import unnamed.ComingSoonDialog;
import unnamed.ImageDownloadTask;
import unnamed.ImagePreviewDialog;
import unnamed.ImageRequest;
import unnamed.ImageUrlUtils;
import unnamed.PhotoInfoDialog;
import unnamed.PriceFormatter;
import unnamed.ProductImageAdapter;
import unnamed.ProductImageLoader;
import unnamed.ProductTypeUtils;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ValueHolder;
import unnamed.ViewUtils;

/**
 * Views are looked up once in onCreate. The product, its variants and the shipping estimate are
 * filled later by the loading path, so click handlers that read them must tolerate the time before
 * loading completes.
 */
public class ActivityProductDetailsV2 extends ActivitySideMenu {

	/**
	 * A shared logger that the nested static task and callback classes use for load errors and
	 * success.
	 */
	static final ClassTagHolder logger = new ClassTagHolder(new Class[] { ActivityProductDetailsV2.class });

	/**
	 * Package-private because PreviewClickListener reads the current page so the preview dialog
	 * opens on the same image.
	 */
	ViewPager viewPager;

	private ProductImageAdapter imageAdapter;
	private TextView priceText;
	private TextView retailPriceText;
	private ImageView vendorLogo;

	private TextView descriptionTitle;
	private LinearLayout descriptionContainer;
	private LinearLayout stickyButtonHolder;

	private CustomScrollView scrollView;
	private TextView countryDropDownText;
	private LinearLayout countryDropDownLayout;
	ShipPriceEstimateResponse shipPriceEstimate;

	/**
	 * Filled by setupImagePager and read again by PreviewClickListener, which appends these URLs
	 * after the optional local preview image.
	 */
	List<String> appDetailsImageUrls;
	ProductImageLoader productImageLoader;

	/**
	 * True only after a batch load has succeeded; onNewIntent and clearProducts set it back to
	 * false to force a reload on the next resume.
	 */
	boolean dataFetched;
	/**
	 * The running batch loader. DataLoadTask replaces it on every load and onPause cancels it.
	 */
	BatchDataLoader apiCallback;
	Product product;
	List<ProductVariant> productVariants;

	/*
	 * Load the product data unless it was already fetched.
	 */
	private void loadProductData() {
		// Guards against reloading on every resume, for example after returning from a dialog or
		// another screen.
		if (!dataFetched) {
			ViewUtils.runInBackground(new DataLoadTask(this));
		}
	}

	/*
	 * Set up the product image pager.
	 */
	private void setupImagePager() {
		// Collects the URL of each product image that has a type equal to "AppDetails", ignoring
		// case. An image that lists that type twice is added twice.
		appDetailsImageUrls = new ArrayList<String>(5);
		for (ProductImage productImage : product.getProductImage()) {
			for (String type : productImage.getTypes())
				if ("AppDetails".equalsIgnoreCase(type)) appDetailsImageUrls.add(productImage.getUrl());
		}

		View.OnClickListener previewListener = new PreviewClickListener(this);

		String addLocalPreviewImageUrl = getConfig().getScreenProductImageUrl();

		// When a local preview image URL is configured, the pager uses ProductImageAdapter, which
		// also gets the loader and product id. Otherwise it uses a plain ImagePagerAdapter over
		// the remote URLs.
		if (StringUtils.isNotEmpty(addLocalPreviewImageUrl)) {
			ProductImageAdapter adapter = new ProductImageAdapter(this, appDetailsImageUrls, previewListener, product.getId(), productImageLoader, addLocalPreviewImageUrl);
			viewPager.setAdapter(adapter);
		} else {
			viewPager.setAdapter(new ImagePagerAdapter(this, appDetailsImageUrls, previewListener));
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Sends one analytics event for each page the user lands on. Scroll progress and state
			// changes are ignored.
			@Override
			public void onPageSelected(int position) {
				AnalyticsTracker.trackEvent(ActivityProductDetailsV2.this, new AnalyticsEvent("Product Details V2", "Product Details - Swipe Image", "Product Details - Swipe Image", 0));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Not handled.
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Not handled.
			}
		});
	}

	/*
	 * Show the price and, if available, the crossed-out retail price.
	 */
	private void showPrice() {
		// When the config hides the price title, nothing here runs, and onCreate has already
		// hidden the price holder.
		if (!getConfig().isPriceTitleHidden()) {
			priceText.setText(product.getPriceInfo().getFormattedPrice());

			// A configured discount takes priority over the product's own retail price. The retail
			// price is rebuilt as price * 100 / (100 - discount). For a price of 15 and a discount
			// of 25, that is 1500 / 75 = 20.
			if (getConfig().getRetailDiscountPercent() != null) {
				double price = 100.0 * product.getPriceInfo().getPrice() / (100.0F - getConfig().getRetailDiscountPercent());

				String formattedPrice = PriceFormatter.format(product.getPriceInfo().getCurrencyFormat(), price);
				retailPriceText.setText(formattedPrice);
				// The strike-through flag is ORed in so any paint flags already on the view are
				// kept.
				retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				ViewUtils.setVisible(true, new View[] { retailPriceText });
			} else {
				if (product.getRetailPrice() != null) {
					retailPriceText.setText(product.getRetailPrice().getFormattedPrice());
					retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					ViewUtils.setVisible(true, new View[] { retailPriceText });
				} else {
					// Hidden when neither a configured discount nor a product retail price exists,
					// so a value from an earlier load does not remain.
					ViewUtils.setVisible(false, new View[] { retailPriceText });
				}
			}
		}
	}

	/*
	 * Show the description texts and the key - value items for current product.
	 */
	private void showDescription() {
		// Description
		descriptionTitle = (TextView) findViewById(R.id.textview_description_title);
		descriptionContainer = (LinearLayout) findViewById(R.id.layout_description_container);

		LinearLayout introductionItem = (LinearLayout) findViewById(R.id.layout_description_text);
		// Cleared first because showProductDetails runs again after every reload.
		introductionItem.removeAllViews();

		int totalTextItems = ProductInfo.countWhereContentType(product.getInfo(), "Text");
		int currentTextItem = 0;
		for (ProductInfo productInfo : product.getInfo()) {
			if ("Text".equalsIgnoreCase(productInfo.getContentType())) {
				View viewToAdd = inflater.inflate(R.layout.item_product_details_introduction, introductionItem, false);

				// Only the first content entry of each "Text" item is used. Every item except the
				// last gets a trailing newline. With three text items, items 0 and 1 end in "\n"
				// and item 2 does not.
				String nextLine = ((totalTextItems - 1) == currentTextItem) ? productInfo.getContent()[0] : productInfo.getContent()[0] + "\n";

				TextView textview = (TextView) viewToAdd.findViewById(R.id.textview_introduction);
				textview.setText(nextLine);
				introductionItem.addView(viewToAdd);
				currentTextItem++;
			}
		}

		// Key - value texts in summary
		View summary = findViewById(R.id.item_details);
		LinearLayout listItems = (LinearLayout) summary.findViewById(R.id.layout_list_items);
		// Cleared for the same reason as the introduction. Each entry of a "List" item becomes its
		// own key/content row, and every row of that item repeats the same key.
		listItems.removeAllViews();

		for (ProductInfo productInfo : product.getInfo()) {
			if ("List".equalsIgnoreCase(productInfo.getContentType())) {

				for (String listItemContent : productInfo.getContent()) {
					View viewToAdd = inflater.inflate(R.layout.item_product_details_text, listItems, false);

					// With no key, the row's key view keeps whatever its layout shows by default.
					if (productInfo.getKey() != null) {
						TextView key = (TextView) viewToAdd.findViewById(R.id.textview_details_key);
						key.setText(productInfo.getKey());
					}
					TextView content = (TextView) viewToAdd.findViewById(R.id.textview_details_content);
					content.setText(listItemContent);

					listItems.addView(viewToAdd);
				}
			}
		}
	}

	/*
	 * Show the estimated shipping days and the minimal shipping price.
	 */
	private void showShippingInfo() {
		View shippingInfo = findViewById(R.id.item_shipping_info);
		TextView arrival = (TextView) shippingInfo.findViewById(R.id.textview_shipping_info_arrival_text_fill);
		// Builds the arrival text by putting the estimated day count in front of a localized
		// suffix.
		arrival.setText(shipPriceEstimate.getEstShipDays() + " " + getResources().getString(R.string.shipping_info_arrival_text));

		// The price view keeps its layout text when the estimate has no minimum price.
		if (shipPriceEstimate.getMinPrice() != null) {
			TextView regular = (TextView) shippingInfo.findViewById(R.id.textview_shipping_info_price_text_fill);
			regular.setText(shipPriceEstimate.getMinPrice().getFormattedPrice());
		}
	}

	/*
	 * Show the selected shipping country in the drop down.
	 */
	private void showShippingCountry() {
		if (getCountry() != null) {
			countryDropDownText.setText(getResources().getString(R.string.shipping_to_drop_down) + " " + getCountry().getName().toUpperCase(Locale.getDefault()));

			// A resource id of 0 removes the right-hand drawable, so the arrow only appears when
			// the country can be changed.
			int resId = getConfig().isChangeableCountry() ? R.drawable.icon_spinner_arrow_down : 0;
			countryDropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		}
	}

	/*
	 * Handles clicks on "Create it" button.
	 */
	private void proceedToCustomize() {
		// The intent sits in a holder so the dialog listeners created below can reach it and add
		// extras after this method returns.
		final ValueHolder<Intent> holder = new ValueHolder<Intent>();

		final int productId = product.getId();

		// Photo products carry the product id and the SKU of the first variant. BatchLoadCallback
		// only shows details when the variant list is non-empty.
		if (ProductTypeUtils.isPhotoProduct(productId)) {
			holder.value = new Intent();
			holder.value.putExtra("PRODUCT_ID", productId);
			holder.value.putExtra("PRODUCT_VARIANT_SKU", productVariants.get(0).getSku());
			String infoText1 = null;
			String infoText2 = null;

			if (productId == PublicConstants.ProductIds.MINIBOOKS || productId == PublicConstants.ProductIds.TINYBOOKS || productId == PublicConstants.ProductIds.METAL_MAGNETS) {

				// When photo sources are disabled in the config, the app routes straight on with
				// no info dialog. Otherwise it shows an info dialog first.
				if (getConfig().isPhotosourcesDisabled()) {
					PIOActivity.routeToPhotoSources(this, holder.value);
				} else {
					if (productId == PublicConstants.ProductIds.MINIBOOKS || productId == PublicConstants.ProductIds.TINYBOOKS) {
						// Book products get two info lines, one of which names the product and the
						// first variant's image limit. Magnets get only the second line.
						infoText1 = getString(R.string.number_photo_info, product.getName(), productVariants.get(0).getMaxImages());
						infoText2 = getString(R.string.number_photo_info_pt2);
					} else if (productId == PublicConstants.ProductIds.METAL_MAGNETS)
						infoText2 = getString(R.string.number_photo_magnets);

					DialogUtils.showPhotoInfoDialog(this, infoText2, infoText1, new PhotoInfoDialog.Listener() {
						@Override
						public void onDialogClosed(boolean cancel) {
							// Routes only when the dialog closes without cancelling. A cancelled
							// dialog leaves the user on this screen.
							if (!cancel) PIOActivity.routeToPhotoSources(ActivityProductDetailsV2.this, holder.value);
						}
					});
				}

			} else if (ProductTypeUtils.isCoasterProduct(productId)) {

				final int coastersType = getConfig().getCoastersType();

				// Coaster types 1 and 4 from the config are passed on directly. Any other value
				// makes the user pick a type in a dialog first.
				if (coastersType == 1 || coastersType == 4) {
					holder.value.putExtra("PRODUCT_COASTERS_TYPE", coastersType);
					PIOActivity.routeToPhotoSources(this, holder.value);
				} else {
					DialogUtils.showCoastersTypeDialog(this, new CoastersTypeDialog.Listener() {
						@Override
						public void onCoastersTypeSelected(int coastersType) {
							holder.value.putExtra("PRODUCT_COASTERS_TYPE", coastersType);
							PIOActivity.routeToPhotoSources(ActivityProductDetailsV2.this, holder.value);
						}
					});
				}

			} else {
				PIOActivity.routeToPhotoSources(this, holder.value);
			}
		} else {
			// Among non-photo products, only step products get an intent, to the options screen.
			// Every other product ends in the "not supported" toast.
			if (ProductTypeUtils.isStepProduct(productId)) {
				holder.value = new Intent(this, ActivityProductOptions.class);
			}

			if (holder.value != null) {
				holder.value.putExtra("PRODUCT_ID", productId);
				holder.value.putExtra("SCREEN_TITLE", product.getName());
				PIOActivity.routeToOptions(this, holder.value);
			} else {
				Toast.makeText(getApplicationContext(), R.string.product_not_supported, Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void showProductDetails() {
		TextView productName = (TextView) findViewById(R.id.textview_product_name);
		productName.setText(product.getName());

		// The vendor logo is visible only when the product's key is in the configured list of
		// products with a special-offer banner.
		ViewUtils.setVisible(ViewUtils.contains(getConfig().getProductsWithSpecialOfferBanner(), ProductTypeUtils.getProductKey(this, product.getId())), new View[] { vendorLogo });

		// shipPriceEstimate must already be set before this sequence runs, since showShippingInfo
		// reads it without a null check.
		setupImagePager();
		showShippingCountry();
		showPrice();
		showDescription();
		showShippingInfo();

		// Starts a background task that gets this activity. Then the screen is tracked under a
		// name that includes the product name.
		ViewUtils.runInBackground(new ProductViewTask(this));
		AnalyticsTracker.trackScreen(this, String.format("Product Details V2 - %s", product.getName()));
	}

	@Override
	protected void clearProducts() {
		// Clearing products also clears the fetched flag, so the next onResume loads the product
		// again.
		super.clearProducts();
		dataFetched = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request code 49153 with RESULT_OK passes success back to the caller and closes this
		// screen.
		if (requestCode == 49153 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition override comes after super, for the finish that super starts.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(View unused) {
		onBackPressed();
	}

	public void onClickCreateIt(View unused) {
		// Clicks before the product has loaded are ignored.
		if (product != null) {
			if (product.isComingSoon()) {
				final ComingSoonDialog dialog = new ComingSoonDialog();
				dialog.setListener(new ComingSoonDialog.Listener() {
					@Override
					public void onEmailEntered(String email) {
						// The dialog stays open on blank input and shows a toast. It is dismissed
						// only after a notify-me request is sent.
						if (StringUtils.hasText(email)) {
							ServerApi.submitNotifyMe(product.getId(), email);
							dialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), R.string.not_valid_mail, Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.show(getSupportFragmentManager(), ActivityProductDetailsV2.class.getName());
			} else {
				proceedToCustomize();
			}
		}
	}

	@Override
	public void onClickShoppingCart(View unused) {
		Intent intent = new Intent(this, ActivityShoppingCart.class);
		// SINGLE_TOP with CLEAR_TOP reuses an existing cart activity in the task and removes the
		// activities above it, instead of stacking a new cart.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("REFERRAL", ActivityProductDetailsV2.class.getName());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void onClickToggleProductDescription(View button) {
		// Both lines read the visibility from before the toggle. Collapsing shows the expand icon,
		// and expanding shows the collapse icon. isShown is also false when an ancestor is hidden.
		ViewUtils.setCompoundDrawable(descriptionTitle, descriptionContainer.isShown() ? R.drawable.bg_button_expand : R.drawable.bg_button_collapse);
		ViewUtils.setVisible(!descriptionContainer.isShown(), new View[] { descriptionContainer });
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details_v2);

		int screenWidth = ViewUtils.getScreenWidth(this);
		// The pager is sized to the full screen width with a fixed aspect ratio. A 1000-pixel-wide
		// screen gives a height of 571.
		int height = (int) (screenWidth * 0.57142857F);

		viewPager = (ViewPager) findViewById(R.id.viewpager_product_images);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));

		// Screen tutorial
		boolean hintShown = ViewUtils.getPrefs(this).getBoolean("PRODUCTS_HINT_OVERLAY_SHOWN", false);

		// The tutorial overlay covers the pager area until the first touch.
		if (!hintShown) {
			RelativeLayout hintContainer = (RelativeLayout) findViewById(R.id.relativelayout_products_overlay);
			hintContainer.setVisibility(View.VISIBLE);
			hintContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));

			hintContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The flag is saved synchronously with commit. onTouch returns false, so this
					// listener does not consume the touch.
					ViewUtils.getPrefs(ActivityProductDetailsV2.this).edit().putBoolean("PRODUCTS_HINT_OVERLAY_SHOWN", true).commit();

					View hintContainer = findViewById(R.id.relativelayout_products_overlay);
					hintContainer.setVisibility(View.GONE);
					hintContainer.setOnTouchListener(null);
					return false;
				}
			});
		}

		stickyButtonHolder = (LinearLayout) findViewById(R.id.linearlayout_button_create_it_sticky_holder);
		vendorLogo = (ImageView) findViewById(R.id.imageview_vendor_logo);
		priceText = (TextView) findViewById(R.id.textview_price);
		retailPriceText = (TextView) findViewById(R.id.textview_retail_price);
		scrollView = (CustomScrollView) findViewById(R.id.scroll_view_info);
		countryDropDownLayout = (LinearLayout) findViewById(R.id.layout_country_drop_down);
		countryDropDownText = (TextView) findViewById(R.id.textview_country_drop_down);

		productImageLoader = new ProductImageLoader(this);

		// The scroll event is tracked only once per listener, which means once per onCreate.
		scrollView.setScrollViewChangedListener(new CustomScrollView.ScrollViewChangedListener() {
			boolean tracked;

			private Rect hitRect = new Rect();

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				if (!tracked) {
					tracked = true;
					AnalyticsTracker.trackEvent(ActivityProductDetailsV2.this, new AnalyticsEvent("Product Details V2", "Product Details - Scroll Down", "Product Details - Scroll Down", 0));
				}
				scrollView.getHitRect(hitRect);
				// The sticky "Create it" holder is hidden while any part of the image and price
				// block is visible. It appears once that block has scrolled out of view.
				if (findViewById(R.id.linearlayout_image_price_holder).getLocalVisibleRect(hitRect)) {
					ViewUtils.setVisible(false, new View[] { stickyButtonHolder });
				} else {
					ViewUtils.setVisible(true, new View[] { stickyButtonHolder });
				}
			}
		});

		// The country row is filled and shown only on screens configured for country selection.
		// Before data loads, showShippingCountry does nothing if no country is set yet.
		if (ViewUtils.contains(getConfig().getScreensWithCountrySelection(), Screen.PRODUCT_DETAILS)) {
			showShippingCountry();
			countryDropDownLayout.setVisibility(View.VISIBLE);
		} else {
			countryDropDownLayout.setVisibility(View.GONE);
		}

		// Clickable only when the country can be changed, matching the arrow set in
		// showShippingCountry.
		countryDropDownLayout.setClickable(getConfig().isChangeableCountry());

		// Hides the price holder and its separator together, matching the check in showPrice.
		ViewUtils.setVisible(!getConfig().isPriceTitleHidden(), new View[] { findViewById(R.id.linearlayout_price_holder), findViewById(R.id.separator_1) });

		Integer vendorLogoResource = getConfig().getVendorLogoOnScreen(Screen.PRODUCT_DETAILS);

		if (vendorLogoResource != null) {
			vendorLogo.setImageResource(vendorLogoResource);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent may carry a different PRODUCT_ID, so the next onResume must fetch again.
		dataFetched = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the pending batch so its callback does not update a paused screen. onResume starts
		// a fresh load if none has succeeded yet.
		ViewUtils.cancelLoader(apiCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadProductData();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (imageAdapter != null) imageAdapter.release();
	}

	/**
	 * Runs through ViewUtils.runInBackground. It shows progress, drops any earlier batch, and
	 * loads the country and currency. Then it queues the three fetches on one new
	 * BatchLoadCallback and starts it.
	 */
	static class DataLoadTask implements Runnable {

		final ActivityProductDetailsV2 activity;

		DataLoadTask(ActivityProductDetailsV2 activityProductDetailsV2) {
			this.activity = activityProductDetailsV2;
		}

		/**
		 * Read from the intent in run and shared with the fetch callbacks created there.
		 */
		int productId;

		@Override
		public void run() {
			activity.showProgress();

			ViewUtils.cancelLoader(activity.apiCallback);

			// When the country or currency cannot be loaded, the batch never starts. The error
			// dialog appears only while the activity is resumed.
			if (!activity.loadCountryAndCurrency()) {
				activity.hideProgress();

				if (activity.isResumed()) DialogUtils.showLoadError(activity);
				return;
			}

			productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);

			// A missing PRODUCT_ID extra reads as -1, which closes the screen.
			if (productId == -1) {
				ActivityProductDetailsV2.logger.error("Product ID must be defined for this activity.");
				activity.finish();
				return;
			}

			/*
			 * Fetch all necessary data in one batch API call.
			 */
			activity.apiCallback = new BatchLoadCallback(this, activity);

			ServerApi.fetchAppData(activity.apiCallback, activity, new ActivityProductDetailsV2$3$2(this));

			ServerApi.fetchProduct(productId, activity.apiCallback, activity, new ActivityProductDetailsV2$3$3(this));

			ServerApi.fetchProductVariants(productId, activity.apiCallback, activity, new ActivityProductDetailsV2$3$4(this));

			// Starts only after all three fetches are registered on this loader.
			activity.apiCallback.start();
			activity.hideProgress();
		}
	}

	/**
	 * Completion callback for the batch started by DataLoadTask.
	 */
	static class BatchLoadCallback extends BatchDataLoader {

		BatchLoadCallback(DataLoadTask task, ActivitySideMenu activity) {
			super(activity);

			this.parent = task;
		}

		final DataLoadTask parent;

		@Override
		public void onSuccess() {
			// Success also requires a non-null product and a non-empty variant list.
			// proceedToCustomize relies on the first variant. Otherwise it shows an error and
			// leaves dataFetched false, so a later resume retries.
			if (parent.activity.product == null || ViewUtils.isEmpty(parent.activity.productVariants)) {
				DialogUtils.showLoadError(parent.activity);
				ActivityProductDetailsV2.logger.error("Something was not fetched by batch API call.");

			} else {
				ActivityProductDetailsV2.logger.info("Data fetched successfully.");
				parent.activity.dataFetched = true;
				parent.activity.showProductDetails();
			}
		}

		@Override
		public void onFailure() {
			// Any batch failure closes the screen.
			parent.activity.finish();
		}
	}

	static class PreviewClickListener implements View.OnClickListener {
		final ActivityProductDetailsV2 activity;

		PreviewClickListener(ActivityProductDetailsV2 activityProductDetailsV2) {
			this.activity = activityProductDetailsV2;
		}

		ImagePreviewDialog previewDialog;

		@Override
		public void onClick(View v) {
			AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Product Details V2", "Product Details - Show Image Preview", "Product Details - Show Image Preview", 0));

			ActivityProductDetailsV2 context = activity;
			String addLocalPreviewImageUrl = activity.getConfig().getScreenProductImageUrl();

			// Make sure that we get local preview image at the first place.
			List<String> previewUrls = new ArrayList<String>(activity.appDetailsImageUrls.size() + 1);
			// When a local preview URL is configured, a square URL sized to the screen width goes
			// first in the list. It is added even before it is cached, and a background download
			// starts when it is not cached.
			if (StringUtils.isNotEmpty(addLocalPreviewImageUrl)) {
				String localPath = ImageUrlUtils.getLocalPath(context, addLocalPreviewImageUrl);
				int size = ViewUtils.getScreenWidth(context);
				String sizedUrl = ImageUrlUtils.getSizedUrl(localPath, size, size, activity.product.getId());
				if (!ImageUrlUtils.isCached(sizedUrl)) {
					// The image is not cached yet, so download it.
					ImageDownloadTask imageDownloadTask = new ImageDownloadTask(context, new PreviewImageDownloadListener(this), activity.productImageLoader, activity.product.getId(), size, localPath, size, addLocalPreviewImageUrl);

					ViewUtils.runInBackground(imageDownloadTask);
				}
				previewUrls.add(sizedUrl);
			}
			previewUrls.addAll(activity.appDetailsImageUrls);
			// Opens the preview on the pager's current index.
			previewDialog = new ImagePreviewDialog(previewUrls, activity.viewPager.getCurrentItem());
			previewDialog.setListener(new ActivityProductDetailsV2$4$2(this));
			previewDialog.show(activity.getSupportFragmentManager(), context.getClass().getName());
		}
	}

	static class PreviewImageDownloadListener implements ImageDownloadTask.Listener {
		final PreviewClickListener parent;

		PreviewImageDownloadListener(PreviewClickListener clickListener) {
			this.parent = clickListener;
		}

		/**
		 * Set by the download task through setImageRequest and cancelled and cleared when the
		 * download completes or fails.
		 */
		ImageRequest imageRequest;

		@Override
		public ImageRequest getImageRequest() {
			return this.imageRequest;
		}

		@Override
		public void onDownloadComplete(int productId) {
			ViewUtils.cancelRequest(this.imageRequest);
			this.imageRequest = null;
		}

		@Override
		public void setImageRequest(ImageRequest imageRequest) {
			this.imageRequest = imageRequest;
		}

		@Override
		public void onDownloadFailed(int productId) {
			ViewUtils.cancelRequest(this.imageRequest);
			this.imageRequest = null;

			// Failure handling is posted to the UI thread because this callback can arrive from
			// the download's background work.
			parent.activity.runOnUiThread(new ActivityProductDetailsV2$4$1$1(this));

		}
	}
}
