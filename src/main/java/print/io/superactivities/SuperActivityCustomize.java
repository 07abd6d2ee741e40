package print.io.superactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.ActivityOptionBackground;
import print.io.ActivitySelectPhotos;
import print.io.ActivitySideMenu;
import print.io.Constants;
import print.io.PublicConstants;
import print.io.R;
import print.io.beans.CustomizeProduct;
import print.io.beans.GenericPhoto;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.producttemplate.Font;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.Layer.FontHAlignment;
import print.io.beans.producttemplate.Layer.FontVAlignment;
import print.io.beans.producttemplate.Layer.LayerType;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.producttemplate.Space;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.ProductVariants;
import print.io.view.ColorPickerStripe;
import print.io.view.ColorPreviewView;
import print.io.view.CustomizeProductView;

import unnamed.AnalyticsTracker;
import unnamed.AnalyticsEvent;
import unnamed.ApiCallback;
import unnamed.AutoArrangeDialog;
import unnamed.BatchDataLoader;
import unnamed.ClassTagHolder;
import unnamed.DataReadyTask;
import unnamed.DialogHandle;
import unnamed.DialogUtils;
import unnamed.ImageFileUtils;
import unnamed.OnColorChangedListener;
import unnamed.OnCompleteListener;
import unnamed.PhotoLoader;
import unnamed.PhotoLoaderListener;
import unnamed.ProductTypeUtils;
import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Base screen for customizing a product: places the chosen photos on the spaces of the product, lets the user edit
 * text layers and page through the spaces, and finally adds the design to the shopping cart.
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class SuperActivityCustomize extends ActivitySideMenu implements OnColorChangedListener {

	protected static final ClassTagHolder log = new ClassTagHolder(new Class[]{SuperActivityCustomize.class});

	protected boolean isBlockAutoArrange;

	/** If this activity was started for editing a product in the shopping cart, holds the index of the item in the shopping cart, else -1. */
	private int cartItemPosition;

	/** True if currently saving the user's design, to avoid saving it twice */
	private boolean isSaving;

	/** The title bar, shown or hidden by {@link #setTitlebarVisible(boolean)} */
	private View titlebarLayout;

	/** The root layout of this screen, handed to the customize view */
	private RelativeLayout rootLayout;
	private Spinner pageTitlesSpinner;

	/** Holds the views for the tooltip balloon */
	private RelativeLayout tooltipBalloon;
	/** A delay-loaded task for hiding the tooltip balloon when its visible time is over */
	private Runnable tooltipHideTask;
	/** True if the tooltip balloon time has started */
	private boolean isTooltipBalloonStarted;
	/** True when the tooltip balloon is over displaying */
	private boolean isTooltipBalloonFinished;

	/** Contains all the possible options available for this product */
	List<ProductBuildOption> productBuildOptions;
	/** Holds the options displayed for this product */
	private View productOptionsLayout;

	/** The currently displayed side of the product */
	private int currentPage;
	/** The total number of possible pages this product can be customized on. */
	private int totalPages;

	/** The view that displays and edits the current space */
	private CustomizeProductView customizeProductView;
	/** The view holding {@link #customizeProductView}, used for determining available drawing space */
	private View customizeContainer;
	private boolean isProductDataInitialized;

	/** The product color chosen on the background option screen */
	private int selectedColor = -2;
	/** Released once the chosen photos have finished loading */
	private CountDownLatch photosLoadedLatch;

	/** The chosen photos that have been loaded successfully */
	private List<GenericPhoto> selectedPhotos;
	/** The photos chosen on the photo picker, sorted by their index */
	private List<GenericPhoto> restoredPhotos;
	/** Number of photo loads still running */
	private int pendingPhotoLoads;
	/** True when a photo failed to load during the current loading round */
	private boolean photoSetChanged;
	/** Loads the chosen photos from their photo sources */
	private PhotoLoader photoLoader;

	BatchDataLoader batchCallback;

	private CartItem cartItem;
	Product product;
	ProductVariant productVariant;
	List<ProductVariant> productVariants;
	private CustomizeProduct customizeProduct;
	/** The name of the generated preview image for this customized product */
	private String productPreviewUrl;

	/** Holds the views for the text editor layer options and styling tools */
	private View textEditorLayout;
	/** Button for changing the text alignment properties of a text layer */
	private ImageView textHAlignButton;
	/** Button for changing the text alignment properties of a text layer */
	private ImageView textVAlignButton;
	/** Container for the text layer's available fonts set during the {@link #onCreate(Bundle)} phase */
	private LinearLayout fontsContainer;
	/** The text layer's text color picker button */
	private ColorPickerStripe colorPicker;

	/** The file names for all the fonts available on the '/assets/fonts' directory */
	private String[] fontFileNames = null;

	/** Created lazily by {@link #createProductViewCallback()} */
	private CustomizeProductView.ProductViewCallback productViewController;
	/** Created lazily by {@link #createProductViewHandler()} */
	private CustomizeProductView.ProductViewHandler productViewGestureHandler;
	/** The touch listener handed to the {@link #customizeProductView}, created lazily */
	private OnTouchListener customizeTouchListener;

	/** Created lazily by {@link #createProductViewOverlay()} */
	private CustomizeProductView.ProductViewOverlay productViewOverlay;

	private OnCompleteListener previewLoadListener = new OnCompleteListener() {
		@Override
		public void onComplete(boolean success) {

			hideProgress();
			// Redraws only when the preview loaded.
			if (success)
				customizeProductView.postInvalidate();
		}
	};

	private void applyCustomizeProduct(CustomizeProduct customizeProduct, boolean autoArrange) {

		this.customizeProduct = customizeProduct;

		// keep the edited cart item pointing at the new design
		if (cartItem != null)
			cartItem.setCustomizeProduct(this.customizeProduct);

		// A new layout with autoArrange set allows auto-arrange again.
		if (autoArrange)
			isBlockAutoArrange = false;

		showCurrentSpace();
		onTabsHidden();
	}

	/** Hooks the customize view up to this activity */
	private void setupCustomizeView() {

		customizeProductView.init(this, rootLayout);
		customizeProductView.setCustomizeProductViewListener(new CustomizeProductView.CustomizeProductViewListener() {

			private DialogHandle dialogHandle;

			@Override
			public void onLoadFailed() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Only one failure dialog is shown at a time. Closing it ends this screen.
						if (dialogHandle == null) {
							dialogHandle = DialogUtils.showMessage(SuperActivityCustomize.this,
									getString(R.string.problem_downloading_product_details),
									new DialogUtils.DialogCallback() {

										@Override
										public void onDialogClosed(boolean positiveButtonSelected) {

											dialogHandle = null;
											finish();
										}
									});
						}
					}
				});
			}

			@Override
			public void onLoadingChanged(boolean isLoading) {

				SuperActivityCustomize.this.onLoadingChanged(isLoading);
			}

			@Override
			public boolean canEditLayer(Layer layer) {

				return SuperActivityCustomize.this.canEditLayer(layer);
			}

			@Override
			public void onSpaceLoaded() {

				ViewUtils.runInBackground(new Runnable() {

					@Override
					public void run() {

						try {
							// Blocks this background thread until the current photo loading round
							// has finished; onDestroy also releases the latch.
							photosLoadedLatch.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						loadLayerPreviews();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								hideProgress();
								showInitialPrompt();
							}
						});
					}
				});
			}

			@Override
			public CustomizeProductView.ProductViewCallback getProductViewCallback() {

				// Created on first request and reused afterwards.
				if (productViewController == null)
					productViewController = createProductViewCallback();
				return productViewController;
			}

			@Override
			public CustomizeProductView.ProductViewHandler getProductViewHandler() {

				if (productViewGestureHandler == null) {
					productViewGestureHandler = createProductViewHandler();
				}
				return productViewGestureHandler;
			}

			@Override
			public OnTouchListener getTouchListener() {

				if (customizeTouchListener == null) {
					customizeTouchListener = SuperActivityCustomize.this.createTouchListener();
				}
				return customizeTouchListener;
			}

			@Override
			public CustomizeProductView.ProductViewOverlay getProductViewOverlay() {

				if (productViewOverlay == null) {
					productViewOverlay = createProductViewOverlay();
				}
				return productViewOverlay;
			}

			@Override
			public boolean isTextEditorShown() {

				return SuperActivityCustomize.this.isTextEditorShown();
			}
		});
	}

	/** Sets up the screen once the product data has been fetched */
	private void onDataReady() {

		// make sure customizeProduct is set. We need a not-null object to work on at this point!
		if (!isProductDataInitialized)
			initProductFromIntent();

		showCurrentSpace();

		loadSelectedPhotos();

		setupPageTitles();

		ViewUtils.runInBackground(new DataReadyTask(this));
	}

	private void loadProductData() {

		if (cartItem != null)
			loadFromCartItem();
		else
			fetchProductFromIntent();
	}

	private void loadFromCartItem() {

		ViewUtils.runInBackground(new Runnable() {

			@Override
			public void run() {

				showProgress();
				ViewUtils.cancelLoader(batchCallback);
				// Country and currency must load before any product data is requested.
				if (!loadCountryAndCurrency()) {
					hideProgress();
					DialogUtils.showLoadError(SuperActivityCustomize.this);
				} else {
					batchCallback = new BatchDataLoader(SuperActivityCustomize.this){

						@Override
						public void onSuccess() {

							// The product and variant come from the cart item here, so only the
							// variant list and build options are checked.
							if (ViewUtils.isEmpty(productVariants) || ViewUtils.isEmpty(productBuildOptions)) {
								DialogUtils.showLoadError(SuperActivityCustomize.this);
								log.error("Something was not fetched by batch API call.");
							} else {
								log.info("Data fetched successfully.");
								onDataReady();
							}
						}

						@Override
						public void onFailure() {

							finish();
						}
					};
					ServerApi.fetchProductVariants(
							cartItem.getProductId(),
							batchCallback,
							SuperActivityCustomize.this,
							new ResponseCallback<ProductVariants>() {

								@Override
								public void onResponse(ProductVariants response) {

									productVariants = response.getProductVariants();
								}
							}
					);
					ServerApi.fetchBuildInfo(
							cartItem.getProductVariant().getSku(),
							batchCallback,
							SuperActivityCustomize.this,
							new ResponseCallback<ProductBuildInfoResponse>() {

								@Override
								public void onResponse(ProductBuildInfoResponse response) {

									productBuildOptions = response.getOptions();
								}
							}
					);
					// The requests run asynchronously, so the progress shown for this setup is
					// hidden once the batch has started.
					batchCallback.start();
					hideProgress();
				}

			}
		});
	}

	private void fetchProductFromIntent() {

		ViewUtils.runInBackground(new Runnable() {

			private int productId;
			private String sku;

			@Override
			public void run() {

				showProgress();
				ViewUtils.cancelLoader(batchCallback);
				if (!loadCountryAndCurrency()) {
					hideProgress();
					DialogUtils.showLoadError(SuperActivityCustomize.this);
				} else {
					boolean showProductOptions = getIntent()
							.getBooleanExtra("PRODUCT_OPTIONS_SKIPPED", false);

					// get the product ID
					productId = getIntent().getIntExtra("PRODUCT_ID", -1);
					// -1 marks a missing PRODUCT_ID extra.
					if (productId == -1) {
						log.error("Product ID must be defined for this activity.");
						finish();
					} else {
						// get the variant SKU if present
						sku = getIntent().getStringExtra("PRODUCT_VARIANT_SKU");
						// A missing SKU is accepted only when PRODUCT_OPTIONS_SKIPPED is true; the
						// first variant is then used.
						if (!showProductOptions && StringUtils.isEmpty(sku)) {
							log.error("Product variant SKU must be defined.");
							finish();
						} else {
							// loads the product, product variants and build options
							batchCallback = new BatchDataLoader(SuperActivityCustomize.this) {

								@Override
								public void onSuccess() {

									// All four results are required before the screen can be set
									// up.
									if (product == null || productVariant == null || ViewUtils.isEmpty(productVariants) || ViewUtils.isEmpty(productBuildOptions)) {
										DialogUtils.showLoadError(SuperActivityCustomize.this);
										log.error("Something was not fetched by batch API call.");
									} else {
										log.info("Data fetched successfully.");
										onDataReady();
									}
								}

								@Override
								public void onFailure() {

									finish();
								}
							};
							ServerApi.fetchProducts(
									batchCallback,
									SuperActivityCustomize.this,
									new FetchProductCallback(this)
							);
							ServerApi.fetchProductVariants(
									productId,
									batchCallback,
									SuperActivityCustomize.this,
									new ResponseCallback<ProductVariants>() {

										@Override
										public void onResponse(ProductVariants response) {

											// The build options depend on the variant's SKU, so
											// they are requested inside the same batch only after
											// a variant is found.
											if (!response.getProductVariants().isEmpty()) {
												productVariants = response.getProductVariants();

												if (StringUtils.isNotEmpty(sku)) {
													productVariant = ProductVariant.findBySku(
															response.getProductVariants(),
															sku
													);
												}
												else
													productVariant = response.getProductVariants().get(0);

												if (productVariant != null) {
													ServerApi.fetchBuildInfo(
															productVariant.getSku(),
															batchCallback,
															SuperActivityCustomize.this,
															new ResponseCallback<ProductBuildInfoResponse>() {

																@Override
																public void onResponse(ProductBuildInfoResponse response) {

																	productBuildOptions = response.getOptions();
																}
															}
													);
												}
											}
										}
									}
							);
							batchCallback.start();
							hideProgress();
						}
					}
				}
			}
		});
	}

	/** Takes the product from the edited cart item, or builds a new design for the product from the intent */
	private void initProductFromIntent() {

		Intent intent = getIntent();
		if (cartItem != null) {
			product = cartItem.getProduct();
			productVariant = cartItem.getProductVariant();
			customizeProduct = cartItem.getCustomizeProduct();
			selectedColor = cartItem.getSelectedColor();
			customizeProduct.setProductPreviewBitmapUrl(cartItem.getProductImage());
		} else {
			// Only reached for a new design, where product and productVariant have been fetched by
			// the batch loader.
			selectedColor = ProductTypeUtils.getDefaultColor(product.getId(), productVariant);
			customizeProduct = ProductTypeUtils.createCustomizeProduct(product.getId(), productVariant, productBuildOptions,
					intent.getStringArrayListExtra("PRODUCT_BUILD_OPTION_NAMES"),
					intent.getIntExtra("PRODUCT_COASTERS_TYPE", 1));
		}
		isProductDataInitialized = true;
		// The page count always follows the spaces of the current design.
		totalPages = customizeProduct.getSpaces().size();
		AnalyticsTracker.trackScreen(this, String.format(getTitleFormat(), product.getName()));
	}

	/** Drops the loaded photos that are no longer chosen, and removes them from the current space */
	private void removeDeselectedPhotos() {

		// Photos no longer among the chosen ones are removed from the current space, and
		// auto-arrange is allowed again.
		Iterator<GenericPhoto> iterator = selectedPhotos.iterator();
		while (iterator.hasNext()) {
			GenericPhoto photo = iterator.next();
			if (!restoredPhotos.contains(photo)) {
				iterator.remove();
				isBlockAutoArrange = false;
				customizeProductView.getSpace().removePhoto(photo);
				onPhotoRemoved(photo);
			}
		}
	}

	private void loadSelectedPhotos() {

		// Does nothing while a loading round is still running.
		if (!photoLoader.isLoading()) {
			showProgress();
			removeDeselectedPhotos();
			photoSetChanged = false;

			// Only chosen photos that are not loaded yet get loaded.
			ArrayList<GenericPhoto> unknownPhotos = new ArrayList<GenericPhoto>(restoredPhotos);
			unknownPhotos.removeAll(selectedPhotos);

			// A fresh single-count latch for each loading round. onSpaceLoaded waits on it before
			// loading layer previews, so previews never start before the chosen photos are known.
			photosLoadedLatch = new CountDownLatch(1);
			// pendingPhotoLoads is counted down once per loaded photo in onPhotoAdded, and the
			// round ends when it reaches zero. With nothing new to load, the round ends at once so
			// the latch is still released.
			if (unknownPhotos.size() != 0) {
				pendingPhotoLoads += unknownPhotos.size();
				photoLoader.load(unknownPhotos);
			} else
				onPhotosLoaded();
		}
	}

	private void onPhotosLoaded() {

		photosLoadedLatch.countDown();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				hideProgress();
				onPhotoLoadComplete(photoSetChanged);
			}
		});
	}

	/**
	 * Builds one photo index per image layer of the current space. It shuffles all photo indices,
	 * cuts the list to the layer count, and pads a short list with repeats drawn from the entries
	 * already in it. Example: 3 photos and 5 layers shuffle to [2, 0, 1], then pad to something
	 * like [2, 0, 1, 0, 2]. 5 photos and 2 layers keep only the first two shuffled indices. With
	 * no photos the list stays empty.
	 */
	private List<Integer> randomPhotoIndices() {

		int selectedPhotos = this.selectedPhotos.size();
		int imageLayers = customizeProductView.getSpace().getImageLayersCount();
		List<Integer> arrangement = new ArrayList<Integer>(Math.max(imageLayers, selectedPhotos));
		if (selectedPhotos > 0) {
			for (int index = 0;  index < selectedPhotos;  index++)
				arrangement.add(index);

			Collections.shuffle(arrangement);

			while (arrangement.size() > imageLayers)
				arrangement.remove(arrangement.size() - 1);
			while (arrangement.size() < imageLayers)
				arrangement.add(arrangement.get((int) (arrangement.size() * Math.random())));
		}

		return arrangement;
	}

	private void showCurrentSpace() {

		// currentPage must be a valid space index. A null space is skipped, and an empty space
		// gets the view's empty-space handling.
		Space space = customizeProduct.getSpaces().get(currentPage);
		if (space != null) {
			showProgress();

			customizeProductView.setSpace(product.getId(), space, selectedColor);
			onCustomizeReady();
			if (customizeProductView.getSpace().isEmpty())
				customizeProductView.handleEmptySpace();
		}
	}

	private void loadLayerPreviews() {

		for (Layer layer : getCustomizeProductView().getSpace().getLayers()) {
			// Shows progress for each image layer. previewLoadListener hides it as each preview
			// completes.
			if (layer.getType() == LayerType.IMAGE) {
				showProgress();
				layer.loadPreview(this, customizeProductView.getGlobalScale(), previewLoadListener);
			}
		}
	}

	private void releaseSpaceBitmaps() {

		// cleanup the bitmaps we used in the customize view
		customizeProductView.releaseBitmaps();
		customizeProduct.stripBitmaps();
	}

	private void confirmLeaveDesign() {

		DialogUtils.showConfirm(SuperActivityCustomize.this,
				getString(R.string.confirm_leaving_design),
				new DialogUtils.ChoiceListener() {

					@Override
					public void onChoice(DialogHandle dialogHandle, boolean positiveButtonSelected) {

						if (positiveButtonSelected) {
							if (cartItem != null) {
								SuperActivityCustomize.super.onBackPressed();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							} else
								openPhotoPicker(false);
						}
					}
				}
		);
	}

	private void autoPopulatePages() {

		ViewUtils.runInBackground(new Runnable() {

			@Override
			public void run() {

				showProgress();
				if (getSelectedPhotos().isEmpty()) {
					hideProgress();
					return;
				}

				// The view margin counted on both sides. Example: a 16 px margin removes 32 px
				// from both the width and the height used for scaling.
				final int BUFFER = Math.round(getResources().getDimension(R.dimen.customize_product_view_margins) * 2);
				int width = getCustomizeContainer().getWidth() - BUFFER;
				int height = getCustomizeContainer().getHeight() - BUFFER;

				List<Space> spaces = getCustomizeProduct().getSpaces();
				int count = 0;
				for (Space space : spaces)
					count += space.getImageLayersCount();

				// Starts at the number of image layers across all spaces. Each image layer reports
				// once: after being filled, or right away when it already holds a container. The
				// design is saved only when the last one reports.
				final AtomicInteger photosNeeded = new AtomicInteger(count);
				OnCompleteListener listener = new OnCompleteListener() {

					@Override
					public void onComplete(boolean modified) {

						if (photosNeeded.decrementAndGet() == 0) {
							getCustomizeProductView().postInvalidate();
							hideProgress();
							saveDesignToCart();
						}
					}
				};
				for (Space space : spaces) {
					float globalScale = space.calculateGlobalScale(width, height);
					space.setGlobalScale(globalScale);

					for (Layer layer : space.getLayers()) {
						if (layer.getType() == LayerType.IMAGE) {
							if (layer.getContainer() == null) {
								// Fills each empty image layer with a random chosen photo, so at
								// least one photo must be selected.
								int index = (int) (Math.random() * getSelectedPhotos().size());
								GenericPhoto photo = getSelectedPhotos().get(index);
								layer.populateLayerWithImage(SuperActivityCustomize.this, photo, globalScale, listener);
							} else {
								listener.onComplete(true);
							}
						}
					}
				}
			}
		});
	}

	private void saveDesignToCart() {

		if (!isFinishing()) {
			// The preview name must be set and the bitmaps stripped before the design is stored in
			// the cart item. The view's space is written back at the current page so its edits are
			// kept.
			customizeProduct.setProductPreviewBitmapUrl(productPreviewUrl);
			customizeProductView.releaseBitmaps();
			customizeProduct.stripBitmaps();
			customizeProductView.getSpace();
			customizeProduct.getSpaces().set(currentPage, customizeProductView.getSpace());

			// Coasters of type 1 (also the default when the extra is missing) get a quantity of 4
			// on the current space.
			if (ProductTypeUtils.isCoasterProduct(product.getId()) && getIntent().getIntExtra("PRODUCT_COASTERS_TYPE", 1) == 1) {
				customizeProductView.getSpace().setQuantity(4);
			}

			// generate the new cartItem object
			CartItem cartItem = new CartItem(
					product,
					productVariant,
					customizeProduct,
					selectedColor,
					customizeProduct.getProductPreviewBitmapUrl(),
					1,
					productVariant.getPriceInfo().getPrice(),
					1);

			// stored along with the shopping cart item, allows user to edit the layout and start from its current state
			Bundle bundle = ViewUtils.getPhotoBundle(this);
			ArrayList<String> photoNames = new ArrayList<String>();
			ArrayList<String> photoJson = new ArrayList<String>();
			if (bundle != null)
				for (String key : bundle.keySet()) {
					photoNames.add(key);
					photoJson.add(((GenericPhoto)bundle.getParcelable(key)).toJson().toString());
				}
			if (photoNames.size() != 0) {
				cartItem.setSelectedPhotosNames(photoNames);
				cartItem.setSelectedPhotosJson(photoJson);
			}

			// Replaces the edited item at the same position and carries over its quantity, so
			// editing does not reorder the cart or reset the amount.
			if (cartItemPosition != -1) {
				// when editing a cart item, keep its quantity and position
				int quantity = getShoppingCart().removeItem(cartItemPosition).getQuantity();
				cartItem.setQuantity(quantity);
				getShoppingCart().addItem(cartItem, cartItemPosition);
			} else // else add single item
				getShoppingCart().addItem(cartItem);

			syncShoppingCart();
			// The chosen photos went with the item: the next product's picker starts without them.
			ViewUtils.clearSavedPhotos(this);

			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// Cleared after finishing, which lets finishDesign run again if this activity is
			// reused.
			isSaving = false;
		}
	}

	private void onPhotoAdded(final GenericPhoto photo, final boolean selected) {

		if (selected)
			selectedPhotos.add(photo);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				onPhotoChanged(photo, selected);
			}
		});

		// A photo reported as not selected counts as a failed load and marks the photo set as
		// changed. The round finishes after the last pending photo, whichever way it went.
		--pendingPhotoLoads;
		photoSetChanged |= !selected;
		if (pendingPhotoLoads == 0)
			onPhotosLoaded();
	}

	private void openPhotoPicker(boolean fetchMorePhotos) {

		// With photo sources disabled here, leaving the design just closes the screen.
		if (getConfig().isPhotosourcesDisabled() && !fetchMorePhotos && !getConfig().isPhotoSourcesEnabledInCustomizeProduct()) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			Intent photoPicker = new Intent(this, ActivitySelectPhotos.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing picker in the task instead of stacking
			// a new one.
			photoPicker.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// forward the values put on this activity's intent
			photoPicker.putExtras(getIntent());
			photoPicker.putExtra("ADD_MORE_PHOTOS", fetchMorePhotos);
			photoPicker.putExtra("PRODUCT_COASTERS_TYPE", 1);

			// when fetching more images, include the current saved design
			if (fetchMorePhotos) {
				photoPicker.putExtra("PRODUCT_VARIANT_SKU", productVariant.getSku());
				Bundle bundle = new Bundle();
				saveState(bundle);
				photoPicker.putExtra("INSTANCE_STATE", bundle);
			}

			startActivityForResult(photoPicker, 49153);
			// When only adding photos, this screen stays so the picker's result can return to it.
			if (!fetchMorePhotos)
				finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	private String[] getFontFileNames() {

		if (fontFileNames == null) {
			AssetManager assets = getResources().getAssets();
			try {
				// Listed once and cached. A failed listing leaves an empty array, so hasFonts() is
				// false.
				fontFileNames = assets.list("fonts");
			} catch (IOException e) {
			}
			if (fontFileNames == null)
				fontFileNames = new String[0];
		}
		return fontFileNames;
	}

	/** @return The view holding the {@link #customizeProductView} and its siblings */
	public View getCustomizeContainer() {

		return customizeContainer;
	}

	public CustomizeProductView getCustomizeProductView() {

		return customizeProductView;
	}

	/** @return The view holding the text editor tools */
	protected View getTextEditorLayout() {

		return textEditorLayout;
	}

	public CartItem getCartItem() {

		return cartItem;
	}

	public Product getProduct() {

		return product;
	}

	public CustomizeProduct getCustomizeProduct() {

		return customizeProduct;
	}

	/** @return The chosen photos that have been loaded */
	public List<GenericPhoto> getSelectedPhotos() {

		return selectedPhotos;
	}

	/** @return The view holding the options layout */
	public View getProductOptionsLayout() {

		return productOptionsLayout;
	}

	public Spinner getPageTitlesSpinner() {

		return pageTitlesSpinner;
	}

	public int getCurrentPage() {

		return currentPage;
	}

	public int getTotalPages() {

		return totalPages;
	}

	/** @return True if the assets contain any files in the fonts directory */
	protected boolean hasFonts() {

		return getFontFileNames().length != 0;
	}

	/** @return True if the user is currently editing a text layer's appearance */
	protected boolean isTextEditorShown() {

		return textEditorLayout.isShown();
	}

	/** Fills {@link #fontsContainer} with one button per {@link Font}, each calling {@link #onClickTextFont(View)} */
	protected void populateFontList() {

		// Needs both the text editor and the fonts container in the layout.
		if (textEditorLayout == null || fontsContainer == null)
			return;

		OnClickListener buttonListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				onClickTextFont(v);
			}
		};

		fontsContainer.removeAllViews();
		// Each font button is 2/9 of the screen width, using integer division. Example: 1080 / 9 *
		// 2 = 240 px.
		LinearLayout.LayoutParams defaultLayoutParams = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(this) / 9 * 2, LinearLayout.LayoutParams.MATCH_PARENT);
		for (Font font : Font.values()) {
			TextView item = (TextView) inflater.inflate(R.layout.item_text_editor_font, fontsContainer, false);
			item.setLayoutParams(defaultLayoutParams);
			item.setOnClickListener(buttonListener);
			ViewUtils.setTypeface(item, new StringBuilder("fonts/").append(font.getFileName()).toString());
			item.setText(font.getDisplayName());
			item.setTag(font);
			fontsContainer.addView(item);
		}
	}

	public void autoArrangePhotos() {

		customizeProductView.resetTouchState();

		if (!selectedPhotos.isEmpty()) {
			showProgress();

			// counted down once per populated layer
			final CountDownLatch latch = new CountDownLatch(customizeProductView.getSpace().getImageLayersCount());

			// wait until every layer is populated or the timeout has passed
			ViewUtils.runInBackground(new Runnable() {

				@Override
				public void run() {

					try {
						// two seconds per layer, at least 10 seconds
						final int timeout = Math.max(customizeProductView.getSpace().getImageLayersCount() * 2, 10);
						latch.await(timeout, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					hideProgress();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							onDesignChanged();
						}
					});
				}
			});

			final OnCompleteListener layersListener = new OnCompleteListener() {

				/** Counts down the latch once a layer has been populated */
				@Override
				public void onComplete(boolean canFinish) {

					hideProgress();
					if (canFinish)
						customizeProductView.postInvalidate();
					latch.countDown();
				}
			};

			// automatically populate from the photos you selected
			List<Integer> indexes = randomPhotoIndices();
			int index = 0;
			// indexes holds one entry per image layer, as produced by randomPhotoIndices, so the
			// running index stays in range.
			for (Layer layer : customizeProductView.getSpace().getLayers(LayerType.IMAGE)) {
				showProgress();
				layer.populateLayerWithImage(
						this,
						selectedPhotos.get(indexes.get(index++)),
						customizeProductView.getGlobalScale(),
						// the method to call when the image completes loading
						layersListener
				);
			}
		} else
			onDesignChanged();
	}

	public void goToPreviousPage() {

		customizeProductView.closeTextEditor();
		if (currentPage > 0) {
			isBlockAutoArrange = false;
			--currentPage;

			// Skips non-editable pages backwards but always stops at page 0, even if that page is
			// not editable.
			while (!customizeProduct.getSpaces().get(currentPage).isEditable() && currentPage > 0) {
				--currentPage;
			}

			customizeProductView.clearSelection();
			releaseSpaceBitmaps();
			showCurrentSpace();
		}
	}

	public void addMorePhotos() {

		openPhotoPicker(true);
	}

	public void openOptionBackground() {

		if (ProductTypeUtils.hasBackgroundOption(product.getId())) {
			// go to background activity
			Intent optionBackgroundIntent = new Intent(this, ActivityOptionBackground.class);
			optionBackgroundIntent.putExtra("PRODUCT_ID", product.getId());
			optionBackgroundIntent.putExtra("PRODUCT_VARIANT_SKU", productVariant.getSku());
			optionBackgroundIntent.putExtra("PRODUCT_COLOR", selectedColor);
			startActivityForResult(optionBackgroundIntent, 49159);
		} else {
			Toast.makeText(getApplicationContext(), R.string.feature_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	/** @return The layout resource ID to use when displaying this screen */
	protected abstract int getLayoutResId();

	/**
	 * Creates the adapter for the grid of layout options.
	 *
	 * @param options The list of options
	 * @return The adapter showing the options
	 */
	protected abstract BaseAdapter createOptionsAdapter(List<ProductBuildOption> options);

	/** Switches to the given page, capturing a preview of the design first when leaving the first page */
	public void goToPage(final int page) {

		if (page >= 0 && page < totalPages && page != currentPage) {
			isBlockAutoArrange = false;
			// The product preview is captured from the first page, so it is taken only when
			// leaving page 0. The page switch still happens if capturing fails.
			if (currentPage == 0) {
				captureDesignPreview(new OnCompleteListener() {

					@Override
					public void onComplete(boolean success) {

						currentPage = page;
						showCurrentSpace();
					}
				});
			} else {
				currentPage = page;
				showCurrentSpace();
			}
		}
	}

	public void saveState(Bundle outState) {

		outState.putInt("CURRENT_PAGE", currentPage);
		outState.putInt("TOTAL_PAGES", totalPages);
		outState.putInt("SELECTED_COLOR", selectedColor);
		// Bitmaps are stripped before the design is parceled into the bundle.
		if (customizeProduct != null)
			customizeProduct.stripBitmaps();
		outState.putParcelable("CUSTOMIZE_PRODUCT", customizeProduct);
		outState.putParcelable("PRODUCT", product);
		outState.putString("PRODUCT_PREVIEW_IMAGE_URL", productPreviewUrl);
		outState.putParcelable("PRODUCT_VARIANT", productVariant);
		outState.putBoolean("IS_PRODUCT_DATA_INITIALIZED", isProductDataInitialized);
		outState.putBoolean("IS_SPINNER_PRODUCT_PAGE_TITLES_VISIBLE", getPageTitlesSpinner().isShown());
		outState.putBoolean("IS_TOOLTIP_BALLOON_STARTED", isTooltipBalloonStarted);
		outState.putBoolean("IS_TOOLTIP_BALLOON_FINISHED", isTooltipBalloonFinished);
		outState.putBoolean("IS_TOOLTIP_BALLOON_FINISHED", isTooltipBalloonFinished);
		outState.putBoolean("IS_BLOCK_AUTO_ARRANGE", isBlockAutoArrange);
	}

	/**
	 * Called when a loaded photo is no longer among the chosen photos and has been removed from the current space
	 *
	 * @param photo The removed photo
	 */
	protected abstract void onPhotoRemoved(GenericPhoto photo);

	/**
	 * Called on the UI thread when a photo has finished loading
	 *
	 * @param photo The photo
	 * @param selected True if the photo was loaded successfully
	 */
	protected abstract void onPhotoChanged(GenericPhoto photo, boolean selected);

	/**
	 * Called when one of the options is selected
	 *
	 * @param productBuildOption The selected option
	 * @param autoArrange Whether to rearrange automatically or not
	 */
	protected void selectBuildOption(ProductBuildOption productBuildOption, boolean autoArrange) {

		rebuildProduct(productBuildOption, autoArrange);
	}

	/**
	 * Saves the drawing cache of the {@link CustomizeProductView} (or its parent frame) as the preview image
	 *
	 * @param callback The method to be called after the preview completes
	 */
	protected void captureDesignPreview(final OnCompleteListener callback) {

		showProgress();
		Layer selectedLayer = customizeProductView.getSelectedLayer();
		// remove selection border to have clean product preview images
		customizeProductView.clearSelection();
		// Resolution warnings and the selection border are dropped only while the drawing cache is
		// built, and restored straight after.
		customizeProductView.setDrawResolutionWarnings(false);
		customizeProductView.invalidate();
		customizeProductView.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_HIGH);
		customizeProductView.buildDrawingCache();
		// When the view sits in a FrameLayout, the parent's cache is used so the preview also
		// includes the view's siblings.
		if (customizeProductView.getParent() instanceof FrameLayout) {
			FrameLayout parent = (FrameLayout) customizeProductView.getParent();
			parent.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_HIGH);
			parent.buildDrawingCache();
		}
		customizeProductView.setDrawResolutionWarnings(true);
		customizeProductView.setSelectedLayer(selectedLayer);
		ViewUtils.runInBackground(new Runnable() {

			@Override
			public void run() {

				try {
					Bitmap bitmap = customizeProductView.getParent() instanceof FrameLayout
							? ((FrameLayout) customizeProductView.getParent()).getDrawingCache()
							: customizeProductView.getDrawingCache();

					// Cleared first so that a failed save leaves it null, and the callback then
					// reports false.
					productPreviewUrl = null;
					productPreviewUrl = ImageFileUtils.savePreviewImage(SuperActivityCustomize.this, bitmap, product.getId());
				} catch (IOException e) {
					e.printStackTrace();
					DialogUtils.showMessage(SuperActivityCustomize.this, getString(R.string.complete_design));
				} finally {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							hideProgress();
							if (callback != null)
								callback.onComplete(productPreviewUrl != null);
						}
					});
				}
			}
		});
	}

	/**
	 * Called on the UI thread when the chosen photos have finished loading
	 *
	 * @param photosChanged True if any photo failed to load
	 */
	protected abstract void onPhotoLoadComplete(boolean photosChanged);

	/**
	 * Called to see if a layer is currently editable
	 *
	 * @param layer The layer to check
	 */
	protected abstract boolean canEditLayer(Layer layer);

	/**
	 * Shows the layout options, or a toast when there is nothing to choose from
	 *
	 * @return True if the options are shown
	 */
	public boolean showOptionsGrid() {

		if (!ProductTypeUtils.hasLayoutOptions(getProduct().getId())) {
			Toast.makeText(getApplicationContext(), R.string.feature_not_available, Toast.LENGTH_SHORT).show();
		} else if (productBuildOptions.size() <= 1) {
			Toast.makeText(getApplicationContext(), R.string.single_layout_information, Toast.LENGTH_SHORT).show();
		} else {
			showOptionsPanel();
			return true;
		}
		return false;
	}

	/**
	 * Determine if a page after the current one can be edited by the user
	 *
	 * @return True if there is a next page; for flat cards, only if that page is editable
	 */
	protected boolean hasNextEditablePage() {

		boolean hasNextPage = currentPage < totalPages - 1;
		// Only flat cards check whether the next page is editable. Other products only need a next
		// page to exist.
		if (hasNextPage && product.getId() == PublicConstants.ProductIds.FLAT_CARDS) {
			hasNextPage &= customizeProduct.getSpaces().get(currentPage + 1).isEditable();
		}
		return hasNextPage;
	}

	@Override
	public void onColorChanged(int color) {

		Layer focusedLayer = getCustomizeProductView().getFocusedTextLayer();
		if (focusedLayer != null) {
			focusedLayer.getEditText().setTextColor(color);
			// toHexString gives the ARGB digits, and substring(2) drops the alpha byte. Example:
			// 0xFF336699 becomes "ff336699" and is stored as "#336699".
			focusedLayer.setColor(String.format("#%s", Integer.toHexString(color).substring(2)));
		}
	}

	/** Restores the state saved by {@link #saveState(Bundle)} */
	public void restoreState(Bundle savedInstanceState) {

		currentPage = savedInstanceState.getInt("CURRENT_PAGE");
		totalPages = savedInstanceState.getInt("TOTAL_PAGES");
		selectedColor = savedInstanceState.getInt("SELECTED_COLOR");
		customizeProduct = savedInstanceState.getParcelable("CUSTOMIZE_PRODUCT");
		product = savedInstanceState.getParcelable("PRODUCT");
		productPreviewUrl = savedInstanceState.getString("PRODUCT_PREVIEW_IMAGE_URL");
		productVariant = savedInstanceState.getParcelable("PRODUCT_VARIANT");
		isProductDataInitialized = savedInstanceState.getBoolean("IS_PRODUCT_DATA_INITIALIZED");
		ViewUtils.setVisible(savedInstanceState.getBoolean("IS_SPINNER_PRODUCT_PAGE_TITLES_VISIBLE"),
				new View[]{getPageTitlesSpinner()});
		isTooltipBalloonStarted = savedInstanceState.getBoolean("IS_TOOLTIP_BALLOON_STARTED");
		isTooltipBalloonFinished = savedInstanceState.getBoolean("IS_TOOLTIP_BALLOON_FINISHED");
		isBlockAutoArrange = savedInstanceState.getBoolean("IS_BLOCK_AUTO_ARRANGE");
	}

	/**
	 * Replaces the design (or only the current space of it) with the given build option
	 *
	 * @param productBuildOption The option that contains the new layout
	 * @param autoArrange Whether to auto arrange the new product or not
	 */
	protected void rebuildProduct(ProductBuildOption productBuildOption, boolean autoArrange) {

		// Products with a layout per page replace only the current space. All others get a whole
		// new design and go back to page 0.
		if (ProductTypeUtils.isLayoutPerPage(product.getId())) {
			Space space = new CustomizeProduct(productBuildOption).getSpaces().get(currentPage);
			customizeProduct.getSpaces().set(currentPage, space);
		} else {
			CustomizeProduct customizeProduct = new CustomizeProduct(productBuildOption);
			this.customizeProduct = customizeProduct;
			totalPages = customizeProduct.getSpaces().size();

			setupPageTitles();

			if (cartItem == null) {
				ArrayList<String> buildOptionNames = getIntent().getStringArrayListExtra("PRODUCT_BUILD_OPTION_NAMES");
				// Without names in the intent, every page takes the first option's name. Example:
				// 3 pages give [name, name, name].
				if (buildOptionNames == null) {
					String name = productBuildOptions.get(0).getName();
					buildOptionNames = new ArrayList<String>(totalPages);
					for (int i = 0; i < totalPages; i++) {
						buildOptionNames.add(name);
					}
				}
				getIntent().putExtra("PRODUCT_BUILD_OPTION_NAMES", buildOptionNames);
			}
			currentPage = 0;
		}

		// hide the options panel
		ViewUtils.setVisible(false, new View[]{productOptionsLayout});

		// update the spaces
		applyCustomizeProduct(customizeProduct, autoArrange);
	}

	/**
	 * Specify if the current part of the activity is busy and a progress dialog should be shown.
	 *
	 * @param isLoading True to show a progress dialog
	 */
	protected abstract void onLoadingChanged(boolean isLoading);

	/** @return The callback handed to the customize view, kept in {@link #productViewController} */
	protected abstract CustomizeProductView.ProductViewCallback createProductViewCallback();

	/** Updates a text editor view toolbar with a text layer's values */
	public void updateTextToolbar(Layer layer) {

		// horizontal alignment
		if (layer.getFontHAlignment() != null) {
			switch (layer.getFontHAlignment()) {
			case LEFT:
				textHAlignButton.setImageResource(R.drawable.button_text_align_left);
				break;
			case RIGHT:
				textHAlignButton.setImageResource(R.drawable.button_text_align_right);
				break;
			default:
				textHAlignButton.setImageResource(R.drawable.button_text_align_center);
				break;
			}
		}

		// vertical alignment
		if (layer.getFontVAlignment() != null) {
			switch (layer.getFontVAlignment()) {
			case TOP:
				textVAlignButton.setImageResource(R.drawable.button_text_align_top);
				break;
			case BOTTOM:
				textVAlignButton.setImageResource(R.drawable.button_text_align_bottom);
				break;
			default:
				textVAlignButton.setImageResource(R.drawable.button_text_align_middle);
				break;
			}
		}

		// font list
		if (fontsContainer != null && layer.getFont() != null) {
			// see if the parent is a HorizontalScrollView that we need to scroll to display
			final HorizontalScrollView horizontalParent = fontsContainer.getParent() instanceof HorizontalScrollView
					? (HorizontalScrollView) fontsContainer.getParent() : null;

			for (int index = 0; index < fontsContainer.getChildCount(); index++) {

				if (fontsContainer.getChildAt(index) instanceof TextView) {
					final TextView fontView =  (TextView) fontsContainer.getChildAt(index);
					// Fonts are compared by identity with the tag set in populateFontList.
					if (layer.getFont() == fontView.getTag()) {
						fontView.setTextColor(getResources().getColor(R.color.text_editor_font_selected));
						if (horizontalParent != null) {
							final HorizontalScrollView scrollView = horizontalParent;
							// Posted so the scroll runs after layout, when the font view's
							// position is known.
							horizontalParent.post(new Runnable() {

								@Override
								public void run() {

									scrollView.smoothScrollTo(fontView.getLeft(), 0);
								}
							});
						}
					} else {
						((TextView) fontsContainer.getChildAt(index)).setTextColor(getResources().getColor(R.color.text_editor_font_default));
					}
				}
			}
		}
	}

	public void setTitlebarVisible(boolean visible) {

		ViewUtils.setVisible(visible, new View[]{titlebarLayout});
	}

	protected abstract CustomizeProductView.ProductViewHandler createProductViewHandler();

	protected void showTooltipBalloon (boolean fromToolbarButton) {

		if (tooltipBalloon != null) {
			int tooltipVisibilityTime = getConfig().getDoubleTapBalloonVisibilityTime();

			// A visibility time of 0 never shows the balloon.
			if (!isTooltipBalloonFinished && tooltipVisibilityTime != 0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tooltipBalloon.getLayoutParams();
				// Example: a 1920 px tall screen puts the balloon 672 px from the top.
				int topMargin = (int) (.35 * (float) ViewUtils.getScreenHeight(this));
				layoutParams.topMargin = topMargin;

				if (fromToolbarButton) {
					ViewUtils.showAnimated(this, tooltipBalloon);
					isTooltipBalloonStarted = true;
				} else {
					// When not opened from the toolbar, the balloon is shown only if it was
					// started earlier, for example from restored state.
					ViewUtils.setVisible(isTooltipBalloonStarted, new View[]{tooltipBalloon});
				}

				// Only a positive time schedules hiding. A negative time keeps the balloon shown.
				if (tooltipVisibilityTime > 0 && isTooltipBalloonStarted) {
					// Drops an earlier hide task so only the latest timer hides the balloon.
					if (tooltipHideTask != null)
						tooltipBalloon.removeCallbacks(tooltipHideTask);

					tooltipHideTask = new Runnable() {
						@Override
						public void run() {
							// Synchronized on the balloon, the same lock onStop takes to remove
							// this task.
							synchronized (tooltipBalloon) {
								ViewUtils.hideAnimated(SuperActivityCustomize.this, tooltipBalloon);
								isTooltipBalloonFinished = true;
								tooltipHideTask = null;
							}
						}
					};

					// the visibility time is given in seconds
					tooltipBalloon.postDelayed(tooltipHideTask, tooltipVisibilityTime * 1000);
				}
			} else
				tooltipBalloon.setVisibility(View.GONE);
		}
	}

	/** @return The touch listener handed to the customize view, kept in {@link #customizeTouchListener} */
	protected abstract OnTouchListener createTouchListener();
	/** @return The overlay handed to the customize view, kept in {@link #productViewOverlay} */
	protected abstract CustomizeProductView.ProductViewOverlay createProductViewOverlay();

	/** @return The format of the screen title tracked for analytics; it receives the product name */
	protected abstract String getTitleFormat();

	/** Called when the product data has been set up and whenever a new layout replaces the design */
	protected abstract void setupPageTitles();

	/** Called after the photos have been arranged on the current space, or when there are none to arrange */
	protected abstract void onDesignChanged();
	protected abstract void onCustomizeReady();

	/** Called once the previews of the current space have been loaded */
	protected abstract void showInitialPrompt();
	protected abstract void onTabsHidden();

	/** Shows the grid of {@link #productBuildOptions} on the UI */
	public void showOptionsPanel() {

		final GridView optionsView = (GridView) findViewById(R.id.gridview_product_options);
		optionsView.setAdapter(createOptionsAdapter(productBuildOptions));
		// The adapter is replaced each time, but the click listener is set only once.
		if (optionsView.getOnItemClickListener() == null) {
			optionsView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					ProductBuildOption option = (ProductBuildOption) parent.getItemAtPosition(position);
					selectBuildOption(option, true);
				}
			});
		}
		ViewUtils.setVisible(true, new View[]{productOptionsLayout});
	}

	/** Moves on to the next editable page, offering to copy the current design there when the product asks for it */
	public void goToNextPage() {

		customizeProductView.closeTextEditor();
		if (currentPage < totalPages - 1) {
			isBlockAutoArrange = false;
			String displayBlankSpaceMessage = ProductTypeUtils.getCopyToNextPageMessage(this, product.getId());
			if (StringUtils.isNotEmpty(displayBlankSpaceMessage)) {
				DialogUtils.showConfirm(this, displayBlankSpaceMessage, new DialogUtils.ChoiceListener() {

					@Override
					public void onChoice(DialogHandle dialogHandle, boolean positiveButtonSelected) {

						if (positiveButtonSelected) {
							// Replaces the next page's layers with clones of the current ones, so
							// later edits on either page stay apart. The design is then saved
							// instead of showing the next page.
							List<Layer> currentSpaceLayers = customizeProduct.getSpaces().get(currentPage).getLayers();
							List<Layer> nextSpaceLayers = customizeProduct.getSpaces().get(currentPage + 1).getLayers();
							nextSpaceLayers.clear();
							for (Layer currentLayer : currentSpaceLayers) {
								nextSpaceLayers.add((Layer) currentLayer.clone());
							}
							isBlockAutoArrange = true;
						}

						currentPage++;
						// cleanup any selection borders around image views
						customizeProductView.clearSelection();
						releaseSpaceBitmaps();
						if (positiveButtonSelected) {
							saveDesignToCart();
						} else {
							showCurrentSpace();
						}
					}
				});
			} else {
				currentPage++;

				// skip remaining pages that are not editable at all
				while (!customizeProduct.getSpaces().get(currentPage).isEditable() && currentPage < totalPages - 1) {
					currentPage++;
				}

				// cleanup any selection borders around image views
				customizeProductView.clearSelection();
				releaseSpaceBitmaps();
				showCurrentSpace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the background option screen always blocks auto-arrange. A missing color
		// falls back to -2, the field's initial value.
		if (requestCode == 49159) {
			isBlockAutoArrange = true;
			if (resultCode == RESULT_OK) {
				selectedColor = data.getIntExtra("PRODUCT_COLOR", -2);
			}
		} else if (requestCode == 49153) {
			// A successful photo picker result also closes this screen.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {

		if (isTextEditorShown()) {
			customizeProductView.closeTextEditor();
		} else if (currentPage == 0) {
			confirmLeaveDesign();
		} else
			goToPreviousPage();
	}

	public void onClickBack(View v) {

		onBackPressed();
	}

	/** Toggles the alignment property of the text layer being edited, cycling center, right, left and center again */
	@SuppressLint("RtlHardcoded")
	public void onClickTextAlignmentHorizontal(View v) {

		Layer focusedLayer = getCustomizeProductView().getFocusedTextLayer();
		if (focusedLayer != null) {
			EditText editText = focusedLayer.getEditText();
			// Splits the gravity so that changing one axis keeps the other.
			int horizontalGravity = editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			int verticalGravity = editText.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			switch (horizontalGravity) {
			case Gravity.CENTER_HORIZONTAL: // center
				horizontalGravity = Gravity.RIGHT;
				focusedLayer.setFontHAlignment(FontHAlignment.RIGHT);
				textHAlignButton.setImageResource(R.drawable.button_text_align_right);
				break;
			case Gravity.LEFT:
				horizontalGravity = Gravity.CENTER_HORIZONTAL;
				focusedLayer.setFontHAlignment(FontHAlignment.CENTER);
				textHAlignButton.setImageResource(R.drawable.button_text_align_center);
				break;
			case Gravity.RIGHT:
				horizontalGravity = Gravity.LEFT;
				focusedLayer.setFontHAlignment(FontHAlignment.LEFT);
				textHAlignButton.setImageResource(R.drawable.button_text_align_left);
				break;
			// Any other horizontal gravity, such as start or end, goes to center.
			default:
				horizontalGravity = Gravity.CENTER_HORIZONTAL;
				focusedLayer.setFontHAlignment(FontHAlignment.CENTER);
				textHAlignButton.setImageResource(R.drawable.button_text_align_center);
				break;
			}
			editText.setGravity(horizontalGravity | verticalGravity);
		}
	}

	/** Toggles the alignment property of the text layer being edited, cycling middle, bottom, top and middle again */
	public void onClickTextAlignmentVertical(View v) {

		Layer focusedLayer = getCustomizeProductView().getFocusedTextLayer();
		if (focusedLayer != null) {
			EditText editText = focusedLayer.getEditText();
			int horizontalGravity = editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			int verticalGravity = editText.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			switch (verticalGravity) {
			case Gravity.CENTER_VERTICAL: // middle
				verticalGravity = Gravity.BOTTOM;
				focusedLayer.setFontVAlignment(FontVAlignment.BOTTOM);
				textVAlignButton.setImageResource(R.drawable.button_text_align_bottom);
				break;
			case Gravity.BOTTOM:
				verticalGravity = Gravity.TOP;
				focusedLayer.setFontVAlignment(FontVAlignment.TOP);
				textVAlignButton.setImageResource(R.drawable.button_text_align_top);
				break;
			case Gravity.TOP:
				verticalGravity = Gravity.CENTER_VERTICAL;
				focusedLayer.setFontVAlignment(FontVAlignment.MIDDLE);
				textVAlignButton.setImageResource(R.drawable.button_text_align_middle);
				break;
			// Any other vertical gravity goes to middle.
			default:
				verticalGravity = Gravity.CENTER_VERTICAL;
				focusedLayer.setFontVAlignment(FontVAlignment.MIDDLE);
				textVAlignButton.setImageResource(R.drawable.button_text_align_middle);
				break;
			}
			editText.setGravity(horizontalGravity | verticalGravity);
		}
	}

	public void onClickTextClose(View v) {

		customizeProductView.closeTextEditor();
	}

	public void onClickTextFont(View v) {

		Layer focusedLayer = getCustomizeProductView().getFocusedTextLayer();
		if (focusedLayer != null) {
			// remove highlight from old selected font
			Font oldFont = focusedLayer.getFont();
			if (fontsContainer != null && oldFont != null) {
				for (int index = 0; index < fontsContainer.getChildCount(); index++) {

					// Stops at the first button that shows the old font.
					if (oldFont == fontsContainer.getChildAt(index).getTag()) {
						if (fontsContainer.getChildAt(index) instanceof TextView) {
							((TextView) fontsContainer.getChildAt(index)).setTextColor(getResources().getColor(R.color.text_editor_font_default));
							break;
						}
					}
				}
			}

			Font font = (Font) v.getTag();
			if (font != null) {
				if (v instanceof TextView)
					((TextView) v).setTextColor(getResources().getColor(R.color.text_editor_font_selected));
				EditText editText = focusedLayer.getEditText();
				focusedLayer.setFont(font);
				ViewUtils.setTypeface(editText, new StringBuilder("fonts/").append(font.getFileName()).toString());
			}
		}
	}

	/** Increases the font size of the text layer being edited */
	public void onClickTextZoomIn(View v) {

		Layer focusedLayer = getCustomizeProductView().getFocusedTextLayer();
		if (focusedLayer != null) {
			EditText editText = focusedLayer.getEditText();
			// Adds one pixel to the current size and converts it to design units. The rounded
			// design size is stored, and the text size is set back from that value, so the screen
			// and the layer agree.
			float dp = ViewUtils.pxToDp(this, editText.getTextSize() + 1);
			float actualSize = ViewUtils.toDesignSize(dp, customizeProductView.getGlobalScale());
			focusedLayer.setFontSize(Math.round(actualSize));

			actualSize = ViewUtils.toScreenSize(focusedLayer.getFontSize(), customizeProductView.getGlobalScale());
			editText.setTextSize(actualSize);
		}
	}

	/** Decreases the font size of the text layer being edited, down to a minimum */
	public void onClickTextZoomOut(View v) {

		Layer focusedLayer = getCustomizeProductView().getFocusedTextLayer();
		if (focusedLayer != null) {
			EditText editText = focusedLayer.getEditText();
			float dp = ViewUtils.pxToDp(this, editText.getTextSize() - 1);
			float scaledSize = ViewUtils.toDesignSize(dp, customizeProductView.getGlobalScale());
			// Stops shrinking once the design size would reach the size of 2 on screen.
			if (scaledSize > ViewUtils.toDesignSize(2, customizeProductView.getGlobalScale())) {
				focusedLayer.setFontSize(Math.round(scaledSize));
				scaledSize = ViewUtils.toScreenSize(focusedLayer.getFontSize(), customizeProductView.getGlobalScale());
				editText.setTextSize(scaledSize);
			}
		}
	}

	@Override
	@SuppressLint({"HandlerLeak", "UseSparseArrays"})
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		ViewUtils.setupWindow(this);

		titlebarLayout = findViewById(R.id.layout_titlebar);

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		// set up the top selector
		pageTitlesSpinner = (Spinner) findViewById(R.id.spinner_product_page_titles);

		productOptionsLayout = findViewById(R.id.layout_product_options);

		tooltipBalloon = (RelativeLayout) findViewById(R.id.layout_tooltip_balloon);

		customizeContainer = findViewById(R.id.customize_product_view_container);
		customizeProductView = (CustomizeProductView) findViewById(R.id.customize_product_view);
		setupCustomizeView();

		textEditorLayout = findViewById(R.id.layout_text_editor);
		textHAlignButton = (ImageView) findViewById(R.id.button_text_alignment_horizontal);
		textVAlignButton = (ImageView) findViewById(R.id.button_text_alignment_vertical);
		fontsContainer = (LinearLayout) textEditorLayout.findViewById(R.id.container_fonts);
		if (hasFonts())
			populateFontList();
		colorPicker = (ColorPickerStripe) textEditorLayout.findViewById(R.id.color_picker);
		ColorPreviewView colorPreview = (ColorPreviewView) findViewById(R.id.color_preview);
		colorPicker.setColorPreviewView(colorPreview);
		colorPicker.setOnColorChangedListener(this);

		restoredPhotos = new ArrayList<GenericPhoto>();
		selectedPhotos = new ArrayList<GenericPhoto>();
		currentPage = 0;
		photoLoader = new PhotoLoader(this,
				getExternalFilesDir(Constants.Paths.picturesDirectory),
				getConfig().getPhotoSources());
		photoLoader.setListener(new PhotoLoaderListener(this, this) {

			@Override
			public void onPhotoProgress(GenericPhoto photo, int result) {

			}

			@Override
			public void onPhotoLoaded(GenericPhoto photo, boolean updated) {

				onPhotoAdded(photo, updated);
			}
		});

		cartItemPosition = getIntent().getIntExtra("CART_ITEM_POSITION", -1);
		// The cart item is cloned, so edits stay off the shopping cart until saveDesignToCart
		// replaces the entry. -1 means a new design.
		cartItem = cartItemPosition == -1 ? null : (CartItem)getShoppingCart().getItems().get(cartItemPosition).clone();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (photoLoader != null) {
			photoLoader.cancel();

			// Releases any thread still waiting in onSpaceLoaded, because the cancelled loader
			// will not finish the round.
			if (photosLoadedLatch != null)
				photosLoadedLatch.countDown();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {

		getCustomizeProductView().closeTextEditor();
		// Stops pending product requests so their callbacks do not run while paused.
		ViewUtils.cancelLoader(batchCallback);

		super.onPause();
	}

	/** Restores the saved state, or the state handed over through the intent */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// The intent's state is used only without a saved instance. It is removed so it is applied
		// once.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getBundleExtra("INSTANCE_STATE");
			getIntent().removeExtra("INSTANCE_STATE");
		}
		if (savedInstanceState != null)
			restoreState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Restored before the superclass so the fields are set when the views restore their own
		// state.
		restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/** Reloads the chosen photos and the product data */
	@Override
	protected void onResume() {

		super.onResume();

		showTooltipBalloon(false);

		// get all the photos selected
		Bundle bundle = ViewUtils.getPhotoBundle(this);

		// no photos stored yet while editing a cart item: take them from the cart item
		if (bundle == null && cartItem != null) {
			bundle = new Bundle();
			for (int i = 0; i < cartItem.getSelectedPhotosNames().size(); i++) {
				try {
					// create genericPhoto object from json string and put that into bundle with value as name/id of that photo present in cartItem
					bundle.putParcelable(cartItem.getSelectedPhotosNames().get(i), new GenericPhoto(new JSONObject(cartItem.getSelectedPhotosJson().get(i))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// preserve selected photos with bundle
			ViewUtils.savePhotoBundle(this, bundle);
		}

		// Rebuilt from the stored bundle on every resume, followed by a fresh product data load.
		restoredPhotos.clear();
		if (bundle != null)
			for (String key : bundle.keySet()) {
				restoredPhotos.add((GenericPhoto) bundle.getParcelable(key));
			}
		// Sorted by ascending photo index so the photos keep the order they were chosen in.
		Collections.sort(restoredPhotos, new Comparator() {

			public int compareByIndex(GenericPhoto photo1, GenericPhoto photo2) {

				return photo1.getIndexOfPhoto() - photo2.getIndexOfPhoto();
			}

			@Override
			public int compare(Object a, Object b) {

				return compareByIndex((GenericPhoto) a, (GenericPhoto) b);
			}
		});

		loadProductData();
	}

	/** Saves this customize activity's state to a bundle */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes the pending hide, so the balloon is not marked finished while stopped.
		if (tooltipBalloon != null && tooltipHideTask != null)
			synchronized (tooltipBalloon) {
				tooltipBalloon.removeCallbacks(tooltipHideTask);
			}
	}

	public void finishDesign() {

		if (!isSaving) {
			isSaving = true;

			// With several pages, the first space that is not full opens the arrange dialog and
			// stops the save. isSaving is cleared at once so the user can finish again later.
			if (getTotalPages() != 1) {
				int spaceCount = customizeProduct.getSpaces().size();
				for (int i = 0; i < spaceCount; i++) {
					if (!customizeProduct.getSpaces().get(i).isFull()) {
						final int spaceIndex = i;
						DialogUtils.showArrangeDialog(SuperActivityCustomize.this, new AutoArrangeDialog.Listener() {
							@Override
							public void onAutoArrange() {
								AnalyticsTracker.trackEvent(
										SuperActivityCustomize.this,
										new AnalyticsEvent(
												"Customization Screen Buttons",
												"Customize Screen - Auto Random Arrange",
												"Customize Screen - Auto Random Arrange",
												0L
										)
								);
								autoPopulatePages();
							}

							@Override
							public void onManualArrange() {
								AnalyticsTracker.trackEvent(
										SuperActivityCustomize.this,
										new AnalyticsEvent(
												"Customization Screen Buttons",
												"Customize Screen - Manually Populate Product Pages",
												"Customize Screen - Manually Populate Product Pages",
												0L
										)
								);
								goToPage(spaceIndex);
							}

							@Override
							public void onDismiss() {

							}
						});
						isSaving = false;
						return;
					}
				}
			} else if (!customizeProduct.getSpaces().get(0).isFull()){
				DialogUtils.showMessage(
						SuperActivityCustomize.this,
						getString(R.string.complete_design)
				);
				isSaving = false;
				return;
			}

			saveDesignToCart();
		}
	}
}
