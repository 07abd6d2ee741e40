/*
 * Runs the screen where the user reviews the photos chosen for one product, sets how many copies
 * of each to print, and puts the result in the shopping cart. On each resume it either clones the
 * cart item being edited or, off the UI thread, fetches the product, variant and build options in
 * one batch, then builds a CustomizeProduct whose spaces match the saved photo bundle. A
 * background thread measures a hidden dummy row, hands every photo to the PhotoLoader and waits on
 * a latch that each download callback counts down; only then is the list adapter built on the UI
 * thread. The static productState keeps the first CustomizeProduct built, so later resumes reuse
 * it and its quantities until finish or a confirmed back press resets it. Pausing cancels the
 * batch load, the downloads, the fetch thread and pending bitmap decodes.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.CustomizeProduct;
import print.io.beans.GenericPhoto;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.LayerImageContainer;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.producttemplate.Space;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.ProductVariants;

import unnamed.AnalyticsEvent;
import unnamed.BatchDataLoader;
import unnamed.BitmapResult;
import unnamed.ClassTagHolder;
import unnamed.CacheTask;
import unnamed.CustomizeOrderController;
import unnamed.DialogHandle;
import unnamed.DuplicateDialog;
import unnamed.ImageLoader;
import unnamed.OrderController;
import unnamed.DialogUtils;
import unnamed.PhotoLoaderListener;
import unnamed.PhotoLoader;
import unnamed.ProductTypeUtils;
import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.SpaceListAdapter;
import unnamed.StringUtils;
import unnamed.ThumbnailStorage;
import unnamed.AnalyticsTracker;
import unnamed.ViewUtils;

public class ActivityCustomizeList extends ActivitySideMenu {

    static final ClassTagHolder logger = new ClassTagHolder(ActivityCustomizeList.class);

    /**
     * Holds a CustomizeProduct that outlives a single activity instance because productState is
     * static; isFresh true means the next prepareCustomizeProduct stores its newly built product
     * instead of swapping it for the stored one.
     */
    static class ProductState {
        public CustomizeProduct product;
        public boolean isFresh;
        private ProductState() {
            reset();
        }
        public void reset() {
            product = null;
            isFresh = true;
        }
    }
    /**
     * Shared by every instance of this activity and reset only by finish and by a confirmed back
     * press, so a recreated instance keeps the user's edited quantities until then.
     */
    private static ProductState productState = new ProductState();
    /**
     * Row size measured once from the dummy list item in measureListItem; used for the adapter,
     * for fitting bitmaps and for rendering thumbnails.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Size of the photo view inside the dummy row, and the factor that fits the template photo
     * layer into the row; all three are passed to the adapter.
     */
    private int previewWidth;
    private int previewHeight;
    private float previewScale;
    private int itemIndex = -1;
    /**
     * Cart position of the item being edited, read from CART_ITEM_POSITION on every resume; -1
     * means a new item is being built.
     */
    private int editPosition = -1;

    private View headerView;
    private ListView listView;
    private TextView quantityText;
    private SpaceListAdapter adapter;
    /**
     * The loader of the current batch request; cancelled on pause and before each new fetch, so
     * only one loader fills the product fields.
     */
    BatchDataLoader batchCallback;
    /**
     * Set only when a batch returns product, variant and build options; onNewIntent clears it so
     * the next resume fetches again.
     */
    boolean dataLoaded;
    Product product;
    ProductVariant productVariant;
    List<ProductBuildOption> buildOptions;
    private CustomizeProduct customizeProduct;
    private boolean sizesMeasured;
    /**
     * The intent seen by the last prepareCustomizeProduct; removeSpaceAndMaybeExit puts it back
     * with setIntent.
     */
    private Intent intent;
    private int maxImageSize;
    /**
     * A clone of the cart entry being edited, taken on every resume, or null when building a new
     * item; it also decides whether an emptied list returns to the caller or to photo selection.
     */
    private CartItem cartItem;
    private File photoDir;
    /**
     * Its count is the number of photos handed to the loader; the fetch thread waits on it before
     * building the list.
     */
    private CountDownLatch downloadLatch;
    /**
     * Paths of thumbnails rendered during this session, deleted in the background when the user
     * confirms leaving.
     */
    private List<String> tempFiles;
    /**
     * Set once the user confirms leaving; stops further thumbnails from being rendered and
     * recorded.
     */
    private boolean leaving;
    /**
     * Set when any photo fails to download or decode; read once the list is built to show a single
     * toast.
     */
    private boolean loadFailed;
    private OrderController orderController;
    private PhotoLoader photoLoader;
    private Thread fetchThread;
    /**
     * Pending decode tasks from ImageLoader, each cancelled with interruption and then cleared on
     * pause.
     */
    private List<Future<?>> imageLoadTasks = new ArrayList<Future<?>>();
    /**
     * Stops a second tap from starting another order while one runs; addToCart itself clears it
     * only when product data is missing.
     */
    private boolean orderInProgress = false;

    /**
     * Row removal from the adapter and the minus dialog; an emptied list always leaves the screen.
     */
    private void removeSpaceAt(int position) {
        removeSpaceAndMaybeExit(position, true);
    }

    /**
     * Drops one space and keeps the saved photo bundle in step: its photo is removed from the
     * bundle and every photo with a higher index shifts down by one, so indexes stay contiguous.
     * For example, removing index 2 from indexes 0..4 turns 3 and 4 into 2 and 3. With exitIfEmpty
     * and a total quantity of zero, an edited item is removed from the cart and the screen
     * finishes; a new item goes back to photo selection.
     */
    private void removeSpaceAndMaybeExit(int position, boolean exitIfEmpty) {
        Space space = customizeProduct.getSpaces().get(position);
        // Layer 1 of every space holds the user's photo throughout this class; layer 0 is the
        // background layer.
        LayerImageContainer container = space.getLayers().get(1).getContainer();
        int removedIndex = container.photoData.getIndexOfPhoto();
        Bundle photoBundle = ViewUtils.getPhotoBundle(this);
        photoBundle.remove(container.photoData.getImageUrl());
        for (String key : photoBundle.keySet()) {
            GenericPhoto photo = (GenericPhoto) photoBundle.get(key);
            if (photo.getIndexOfPhoto() > removedIndex) {
                photo.setIndexOfPhoto(photo.getIndexOfPhoto() - 1);
            }
        }
        // Written back so syncSpacesWithPhotos and the photo picker see the removal and the
        // shifted indexes.
        ViewUtils.savePhotoBundle(this, photoBundle);
        // Reinstates the intent cached in prepareCustomizeProduct.
        setIntent(intent);
        // The bitmap is recycled before the space leaves the list, and the reference cleared so
        // nothing draws a recycled bitmap.
        ViewUtils.recycleBitmap(container.bitmap);
        container.bitmap = null;

        customizeProduct.getSpaces().remove(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateQuantityText();

        if (exitIfEmpty && customizeProduct.getTotalQuantity() == 0) {
            // When editing, the emptied item is taken out of the cart itself and the cart synced;
            // editPosition is reset so nothing else acts on that slot.
            if (editPosition != -1) {
                getShoppingCart().removeItem(editPosition);
                syncShoppingCart();
                editPosition = -1;

                setResult(RESULT_OK);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                openPhotoSelection(false);
            }
        }
    }

    /**
     * Makes the spaces match the photo bundle by unique id in two passes. The first drops every
     * space whose photo is not in the bundle, which means all of them when the bundle is null. The
     * second refreshes each matched space with the bundle's photo data and adds a space cloned
     * from the template for each photo no space holds. Spaces are then sorted by photo index and
     * quantities normalised against getMaxQuantity.
     */
    private void syncSpacesWithPhotos(Bundle photoBundle) {
        for (int i = 0; i < customizeProduct.getSpaces().size(); i++) {
            Space space = customizeProduct.getSpaces().get(i);
            LayerImageContainer container = space.getLayers().get(1).getContainer();
            boolean exists = false;
            if (container != null && container.photoData != null && photoBundle != null) {
                for (String key : photoBundle.keySet()) {
                    GenericPhoto photoData = photoBundle.getParcelable(key);
                    if (container.photoData.getUniqueId() == photoData.getUniqueId()) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                customizeProduct.getSpaces().remove(i);
                // Steps back so that the element shifted into slot i by the removal is checked
                // next instead of skipped.
                i -= 1;
            }
        }

        if (photoBundle != null) {
            for (String key : photoBundle.keySet()) {
                GenericPhoto photoData = photoBundle.getParcelable(key);
                boolean exists = false;
                for (Space space : customizeProduct.getSpaces()) {
                    LayerImageContainer container = space.getLayers().get(1).getContainer();
                    if (container != null && container.photoData != null) {
                        if (container.photoData.getUniqueId() == photoData.getUniqueId()) {
                            // Takes the bundle's object so index changes made by removals reach
                            // the space.
                            container.photoData = photoData;
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    // Cloned from the template so each photo gets its own space and layers.
                    Space space = (Space) customizeProduct.getSpaceTemplate().clone();
                    Layer layer = space.getLayers().get(1);
                    LayerImageContainer layerImageContainer = new LayerImageContainer();
                    layerImageContainer.photoData = photoData;
                    layer.setContainer(layerImageContainer);
                    customizeProduct.getSpaces().add(space);
                }
            }
        }

        // Spaces without a container or photo sort first, the rest by ascending photo index;
        // photos at indexes 2, 0 and 1 end up in the order 0, 1, 2.
        Collections.sort(customizeProduct.getSpaces(), new Comparator<Space>() {
            @Override
            public int compare(Space spaceA, Space spaceB) {
                Layer layerA = spaceA.getLayers().get(1);
                Layer layerB = spaceB.getLayers().get(1);
                LayerImageContainer containerA = layerA.getContainer();
                LayerImageContainer containerB = layerB.getContainer();
                if (containerA == null && containerB == null) {
                    return 0;
                } else if (containerA == null) {
                    return -1;
                } else if (containerB == null) {
                    return 1;
                }

                if (containerA.photoData == null && containerB.photoData == null) {
                    return 0;
                } else if (containerA.photoData == null) {
                    return -1;
                } else if (containerB.photoData == null) {
                    return 1;
                } else {
                    return containerA.photoData.getIndexOfPhoto() - layerB.getContainer().photoData.getIndexOfPhoto();
                }
            }
        });

        customizeProduct.normalizeLayerQuantities(getMaxQuantity());
    }

    /**
     * Lets background callbacks remove a space on the UI thread, where the adapter and views are
     * changed. The index is looked up only when the runnable runs, so earlier removals are taken
     * into account. Only a new item, with no cartItem, may leave the screen when the list empties.
     */
    private void removeSpaceOnUiThread(final Space space) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeSpaceAndMaybeExit(customizeProduct.getSpaces().indexOf(space), cartItem == null);
            }
        });
    }

    /**
     * With photo sources disabled the screen just closes. Otherwise it opens ActivitySelectPhotos
     * with this intent's extras, the add-more flag and the variant SKU; CLEAR_TOP with SINGLE_TOP
     * brings an existing picker instance forward instead of stacking a new one. When not adding
     * more photos this screen finishes, so the picker takes its place.
     */
    private void openPhotoSelection(boolean addMorePhotos) {
        if (getConfig().isPhotosourcesDisabled()) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(this, ActivitySelectPhotos.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(getIntent());
            intent.putExtra("ADD_MORE_PHOTOS", addMorePhotos);
            intent.putExtra("PRODUCT_VARIANT_SKU", productVariant.getSku());
            startActivityForResult(intent, 49153);

            if (!addMorePhotos) {
                finish();
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * True only for a landscape row with a portrait bitmap, e.g. a 300x200 row and a 1000x1500
     * bitmap; a square bitmap or a portrait or square row never rotates.
     */
    private static boolean isRotationNeeded(Bitmap bitmap, int width, int height) {
        return width > height && bitmap.getWidth() < bitmap.getHeight();
    }

    /**
     * Draws the bitmap through the container's crop matrix onto a new width by height ARGB canvas,
     * so the thumbnail shows exactly what the row shows.
     */
    private static Bitmap renderScaledBitmap(Bitmap originalBitmap, int width, int height, LayerImageContainer container) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(originalBitmap, container.matrix, null);
        return result;
    }

    /**
     * Linear search by unique id; returns null when no space holds that photo.
     */
    private static Space findSpaceByPhotoId(CustomizeProduct customizeProduct, int uniqueId) {
        for (Space space : customizeProduct.getSpaces()) {
            LayerImageContainer container = space.getLayers().get(1).getContainer();
            if (container != null && container.photoData != null && container.photoData.getUniqueId() == uniqueId) {
                return space;
            }
        }
        return null;
    }

    private void fetchProductData() {
        // Fetches once per intent. onNewIntent clears the flag so that a new intent triggers a
        // reload. Later resumes redo only the local work.
        if (dataLoaded) {
            prepareCustomizeProduct();
            return;
        }

        // Editing a cart item needs no network: product, variant and customised product all come
        // from the cloned cart item.
        if (cartItem != null) {
            prepareCustomizeProduct();
        } else {
            ViewUtils.runInBackground(new Runnable() {

                int productId;
                String variantSku;

                @Override
                public void run() {
                    showProgress();
                    // Cancels any earlier batch so two loaders never fill product, productVariant
                    // and buildOptions at once.
                    ViewUtils.cancelLoader(batchCallback);

                    // Failing to load country and currency ends the fetch with a load error
                    // dialog, shown only while the screen is resumed.
                    if (!loadCountryAndCurrency()) {
                        hideProgress();
                        if (isResumed()) {
                            DialogUtils.showLoadError(ActivityCustomizeList.this);
                        }
                        return;
                    }

                    // PRODUCT_ID is always required. The variant SKU may be blank only when
                    // options were skipped, and then the first variant returned is used.
                    final boolean optionsSkipped = getIntent().getBooleanExtra("PRODUCT_OPTIONS_SKIPPED", false);
                    productId = getIntent().getIntExtra("PRODUCT_ID", -1);
                    if (productId == -1) {
                        logger.error("Product ID must be defined for this activity.");
                        finish();
                        return;
                    }
                    variantSku = getIntent().getStringExtra("PRODUCT_VARIANT_SKU");
                    if (!optionsSkipped && StringUtils.isBlank(variantSku)) {
                        logger.error("Product variant SKU must be defined.");
                        finish();
                        return;
                    }
                    // onSuccess needs product, variant and a non-empty build option list; if any
                    // is missing it shows an error dialog and leaves dataLoaded false, so the next
                    // resume tries again.
                    batchCallback = new BatchDataLoader(ActivityCustomizeList.this) {
                        @Override
                        public void onSuccess() {
                            if (product == null || productVariant == null || ViewUtils.isEmpty(buildOptions)) {
                                DialogUtils.showLoadError(ActivityCustomizeList.this);
                                logger.error("Something was not fetched by batch API call.");
                                return;
                            }
                            logger.info("Data fetched successfully.");
                            dataLoaded = true;
                            prepareCustomizeProduct();
                        }

                        @Override
                        public void onFailure() {
                            ActivityCustomizeList.this.finish();
                        }
                    };
                    // Each request is given batchCallback, and start() is called only after all of
                    // them are set up.
                    ServerApi.fetchBatch(batchCallback, ActivityCustomizeList.this, new BatchErrorCallback(this));
                    // Picks the variant by SKU, or the first one when no SKU was given, and then
                    // requests that variant's full data. An empty list or an unknown SKU can leave
                    // productVariant null, which onSuccess then reports as a load error.
                    ServerApi.fetchProductVariants(productId, batchCallback, ActivityCustomizeList.this,
                            new ResponseCallback<ProductVariants>() {
                                @Override
                                public void onResponse(ProductVariants response) {
                                    if (!response.getProductVariants().isEmpty()) {
                                        if (StringUtils.isNotBlank(variantSku)) {
                                            productVariant = ProductVariant.findBySku(response.getProductVariants(), variantSku);
                                        } else {
                                            productVariant = response.getProductVariants().get(0);
                                        }

                                        if (productVariant != null) {
                                            ServerApi.fetchProductVariant(productVariant.getSku(), batchCallback, ActivityCustomizeList.this, new VariantSkuCallback(this));
                                        }
                                    }
                                }
                            });
                    batchCallback.start();
                    hideProgress();
                }
            });
        }
    }

    /**
     * Builds or restores the CustomizeProduct, syncs it with the photo bundle and starts a
     * background thread that measures the rows, downloads the photos and builds the list. For an
     * edited cart item with no saved bundle it first rebuilds the bundle from the item's saved
     * name and JSON lists; a photo whose JSON fails to parse is left out.
     */
    final void prepareCustomizeProduct() {
        // Cached so removeSpaceAndMaybeExit can restore this intent after a removal.
        intent = getIntent();
        if (cartItem != null) {
            product = cartItem.getProduct();
            productVariant = cartItem.getProductVariant();
            customizeProduct = cartItem.getCustomizeProduct();
            if (ViewUtils.getPhotoBundle(this) == null) {
                Bundle bundle = new Bundle();
                for (int i = 0; i < cartItem.getSelectedPhotosNames().size(); i++) {
                    try {
                        // Names and JSON are parallel lists written by addToCart and matched here
                        // by index i.
                        bundle.putParcelable(cartItem.getSelectedPhotosNames().get(i), new GenericPhoto(new JSONObject(cartItem.getSelectedPhotosJson().get(i))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ViewUtils.savePhotoBundle(this, bundle);
            }
        } else {
            customizeProduct = ProductTypeUtils.createCustomizeProduct(
                    product.getId(),
                    productVariant,
                    buildOptions,
                    intent.getStringArrayListExtra("PRODUCT_BUILD_OPTION_NAMES"),
                    intent.getIntExtra("PRODUCT_COASTERS_TYPE", 1));
        }
        // Only the first build after a reset is stored; every later call drops the product just
        // built and reuses the stored one with its quantities.
        if (productState.isFresh == true) {
            productState.product = customizeProduct;
            productState.isFresh = false;
        } else {
            customizeProduct = productState.product;
        }
        TextView productInfo = (TextView) headerView.findViewById(R.id.textview_product_info);
        if (product.getId() == PublicConstants.ProductIds.MAGNETS || product.getId() == PublicConstants.ProductIds.COASTERS) {
            productInfo.setVisibility(View.GONE);
        } else if (product.getId() == PublicConstants.ProductIds.BORDERED_PRINTS) {
            productInfo.setText(R.string.images_print_with_white_border);
            productInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_images_print_with_white_border, 0, 0, 0);
        } else {
            productInfo.setText(R.string.images_print_in_random_order);
            productInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_images_print_in_random_order, 0, 0, 0);
        }
        // Runs after customizeProduct is settled, because it edits that product's spaces in place.
        syncSpacesWithPhotos(ViewUtils.getPhotoBundle(this));
        updateQuantityText();
        orderController.reset();
        fetchThread = ViewUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Must run off the UI thread: measureListItem blocks until the UI thread has
                // measured the dummy item. Measuring happens once per activity instance.
                if (!sizesMeasured) {
                    measureListItem();
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    sizesMeasured = true;
                }
                // The latch count is the number of photos handed to the loader, and each
                // onPhotoLoaded call counts down once; with no photos the count is 0 and await
                // returns at once.
                List<GenericPhoto> photosToDownload = getPhotosToDownload();
                downloadLatch = new CountDownLatch(photosToDownload.size());
                photoLoader.load(photosToDownload);
                try {
                    // onPause interrupts this thread, which ends the wait in the catch block, so
                    // no adapter is built for a paused screen.
                    downloadLatch.await();
                    // Checked again after the wait, since the screen may have paused while
                    // downloads ran.
                    if (isResumed()){
                        orderController.onImagesReady();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadFailed) {
                                    Toast.makeText(ActivityCustomizeList.this, getString(R.string.image_failed_to_download), Toast.LENGTH_LONG).show();
                                }
                                setupListAdapter();
                            }
                        });
                        ViewUtils.runInBackground(new CacheTask(ActivityCustomizeList.this));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        AnalyticsTracker.trackScreen(this, String.format("Customize Product List- %s", product.getName()));
    }

    /**
     * Measures the hidden dummy row from a background thread: a pre-draw listener on the UI thread
     * records the row and photo view sizes and opens the latch this thread waits on. previewScale
     * fits the template photo layer into the row; a 600x400 row and a 1200x1200 layer give
     * min(0.5, 0.333) = 0.333. On interruption the interrupt flag is set again so the caller sees
     * it and does not mark sizes as measured.
     */
    private void measureListItem() {
        final CountDownLatch measureLatch = new CountDownLatch(1);
        Space space = customizeProduct.getSpaceTemplate();
        final Layer backgroundLayer = space.getLayers().get(0);
        final Layer photoLayer = space.getLayers().get(1);

        final View dummyItem = findViewById(R.id.dummy_list_item);

        final SpaceListAdapter.ItemMeasure measure = new SpaceListAdapter.ItemMeasure(
                dummyItem,
                photoLayer,
                backgroundLayer,
                null
        );
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forces a layout pass so a pre-draw follows and the listener gets to run.
                dummyItem.requestLayout();

                ViewTreeObserver vto = measure.itemView.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        itemWidth = measure.itemView.getMeasuredWidth();
                        itemHeight = measure.itemView.getMeasuredHeight();
                        previewWidth = measure.photoView.getMeasuredWidth();
                        previewHeight = measure.photoView.getMeasuredHeight();
                        previewScale = Math.min((float) itemWidth / photoLayer.getWidth(), (float) itemHeight / photoLayer.getHeight());
                        if (!(itemWidth == 0 || itemHeight == 0)) {
                            measureLatch.countDown();
                            // The listener stays until a pass measures a nonzero size. The dummy
                            // item exists only to be measured and is hidden afterwards.
                            measure.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            ViewUtils.setVisible(false, dummyItem);
                        }
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
            }
        });
        try {
            measureLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Called once from onCreate. Creates the order controller and the photo loader, whose listener
     * turns each downloaded photo into a decoded bitmap, a fitted crop matrix and a saved
     * thumbnail, or removes the photo's row when any step fails.
     */
    private void setupPhotoLoader() {
        orderController = new CustomizeOrderController(this);
        photoLoader = new PhotoLoader(this, photoDir, getConfig().getPhotoSources());
        photoLoader.setListener(new PhotoLoaderListener(this, this) {
            @Override
            public void onPhotoLoaded(final GenericPhoto photo, final boolean success) {
                // Download callbacks are serialised on this listener object. Every path through
                // here must count downloadLatch down exactly once, or the fetch thread in
                // prepareCustomizeProduct keeps waiting.
                synchronized(this) {
                    final Space space = findSpaceByPhotoId(customizeProduct, photo.getUniqueId());
                    if (success) {
                        final LayerImageContainer container = space.getLayers().get(1).getContainer();
                        // The decoder reads the file in photoDir named after the photo's unique
                        // id, limited by maxImageSize.
                        String fileName = photoDir.getAbsolutePath() + File.separatorChar + container.photoData.getUniqueId() + ".jpg";
                        imageLoadTasks.add(ImageLoader.loadImage(ActivityCustomizeList.this, fileName, maxImageSize, new ImageLoader.Listener() {
                            @Override
                            public void onImageLoadComplete(boolean success, BitmapResult result) {
                                if (!isResumed()) {
                                    return;
                                }
                                if (result != null) {
                                    // An identity matrix means no crop has been set yet; a crop
                                    // already carried by an edited cart item is kept.
                                    if (container.matrix.isIdentity()) {
                                        fitBitmapToContainer(container, result);
                                    }
                                    String imageThumbnailUrl = container.photoData.getLocalThumbnailUrl();
                                    // A thumbnail is rendered only when none is recorded or the
                                    // recorded one is no longer valid.
                                    if (imageThumbnailUrl == null || !ThumbnailStorage.isValidThumbnail(imageThumbnailUrl)) {
                                        Bitmap thumbnail;
                                        // Skipped once the user has confirmed leaving, because
                                        // deleteTempFiles has already been started and would not
                                        // see new entries.
                                        if (!leaving) {
                                            try {
                                                thumbnail = renderScaledBitmap(result.getBitmap(), itemWidth, itemHeight, container);
                                                imageThumbnailUrl = ThumbnailStorage.saveThumbnail(ActivityCustomizeList.this, thumbnail, product.getId());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // A failed save leaves the url null, so the next
                                                // load of this photo renders the thumbnail again.
                                                imageThumbnailUrl = null;
                                            }
                                            container.photoData.setLocalThumbnailUrl(imageThumbnailUrl);
                                            // Every thumbnail made here is recorded so that a
                                            // confirmed back press can delete it again
                                            // (deleteTempFiles).
                                            tempFiles.add(imageThumbnailUrl);
                                        }
                                    }
                                    // The full-size bitmap is released once the matrix and
                                    // thumbnail have been made from it.
                                    ViewUtils.recycleResult(result);
                                } else {
                                    logger.error("Bitmap is null:" + photo.getImageUrl());
                                    loadFailed = true;
                                    // A failed decode removes the photo's row, just as a failed
                                    // download does.
                                    removeSpaceOnUiThread(space);
                                }

                                downloadLatch.countDown();
                            }
                        }));
                    } else {
                        logger.error("Error downloading image:" + photo.getImageUrl());
                        loadFailed = true;
                        removeSpaceOnUiThread(space);
                        downloadLatch.countDown();
                    }
                }
            }
        });
    }

    /**
     * Collects the photo of every space that has one, in list order.
     */
    private List<GenericPhoto> getPhotosToDownload() {
        List<GenericPhoto> toDownload = new ArrayList<GenericPhoto>();
        for (Space space : customizeProduct.getSpaces()) {
            Layer layer = space.getLayers().get(1);
            if (layer.getContainer() != null) {
                GenericPhoto photoData = layer.getContainer().photoData;
                if (photoData != null) {
                    toDownload.add(photoData);
                }
            }
        }
        return toDownload;
    }

    /**
     * Normalises quantities again against getMaxQuantity and builds the adapter from the measured
     * sizes; row removal goes through removeSpaceAt, so emptying the list from a row leaves the
     * screen.
     */
    private void setupListAdapter() {
        customizeProduct.normalizeLayerQuantities(getMaxQuantity());
        adapter = new SpaceListAdapter(
                this,
                new SpaceListAdapter.Listener() {
                    @Override
                    public void onRemoveRequested(int position) {
                        removeSpaceAt(position);
                    }
                },
                product.getId(),
                customizeProduct,
                itemWidth,
                itemHeight,
                previewWidth,
                previewHeight,
                previewScale
        );
        listView.setAdapter(adapter);
    }

    /**
     * Deletes off the UI thread, walking tempFiles as it stands when the runnable runs.
     */
    private void deleteTempFiles() {
        ViewUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (String file : tempFiles) {
                    ThumbnailStorage.deleteThumbnail(file);
                }
            }
        });
    }

    /**
     * The variant's image limit, replaced by 4 for fixed-quantity products; addToCart uses the
     * same 4 as the cart item's cap.
     */
    private int getMaxQuantity() {
        int maxImageCount = productVariant.getMaxImages();
        if (ProductTypeUtils.isFixedQuantityProduct(product.getId())) {
            maxImageCount = 4;
        }
        return maxImageCount;
    }

    /**
     * Spreads the missing quantity round-robin from the first space. With a maximum of 10 and
     * three spaces totalling 3, the 7 missing go to spaces 0, 1, 2, 0, 1, 2, 0, adding 3, 2 and 2.
     */
    private void fillRemainingQuantity() {
        int numSpaces = customizeProduct.getSpaces().size();
        int remaining = getMaxQuantity() - customizeProduct.getTotalQuantity();
        for (int i = 0; remaining > 0; i++, remaining--) {
            Space space = customizeProduct.getSpaces().get(i % numSpaces);
            space.incrementQuantity();
        }
    }

    /**
     * Builds a CartItem from the current design on a background thread and adds it to the cart, at
     * editPosition when editing so it takes the place of the original, then syncs the cart and
     * submits through the order controller, whose callback finishes the screen with RESULT_OK.
     */
    private void addToCart() {
        if (orderInProgress) {
            return;
        }

        orderInProgress = true;
        showProgress();
        ViewUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The old entry is removed first so that adding at the same position puts the new
                // one in its slot.
                if (editPosition != -1) {
                    getShoppingCart().removeItem(editPosition);
                }
                if (product == null || productVariant == null || customizeProduct == null) {
                    orderInProgress = false;
                } else {

                    // Magnets and single prints carry the total of all rows as the cart quantity;
                    // every other product counts as 1.
                    int quantity = 1;
                    if (product.getId() == PublicConstants.ProductIds.MAGNETS || product.getId() == PublicConstants.ProductIds.SINGLE_PRINTS ||
                            product.getId() == PublicConstants.ProductIds.SINGLE_PRINTS_LARGE) {
                        quantity = customizeProduct.getTotalQuantity();
                    }

                    // A value of -1 means no cap. Fixed-quantity products carry a cap of 4,
                    // matching getMaxQuantity.
                    int maxQuantity = -1;
                    if (ProductTypeUtils.isFixedQuantityProduct(product.getId())) {
                        maxQuantity = 4;
                    }
                    CartItem cartItem = new CartItem(
                            product,
                            productVariant,
                            customizeProduct,
                            itemIndex,
                            adapter.getLayoutType(product.getId()),
                            quantity,
                            productVariant.getPriceInfo().getPrice(),
                            maxQuantity
                    );

                    Bundle photoBundle = ViewUtils.getPhotoBundle(ActivityCustomizeList.this);
                    ArrayList<String> selectedPhotosNames = new ArrayList<String>();
                    ArrayList<String> selectedPhotosJson = new ArrayList<String>();

                    // Saved as parallel name and JSON lists, which prepareCustomizeProduct reads back by
                    // matching index.
                    if (photoBundle != null) {
                        for (String photoName : photoBundle.keySet()) {
                            selectedPhotosNames.add(photoName);
                            selectedPhotosJson.add(((GenericPhoto) photoBundle.getParcelable(photoName)).toJson().toString());
                        }
                    }
                    // The lists are set on the item only when at least one photo was saved.
                    if (selectedPhotosNames.size() != 0) {
                        cartItem.setSelectedPhotosNames(selectedPhotosNames);
                        cartItem.setSelectedPhotosJson(selectedPhotosJson);
                    }
                    if (editPosition != -1) {
                        getShoppingCart().addItem(cartItem, editPosition);
                        editPosition = -1;
                    } else {
                        getShoppingCart().addItem(cartItem);
                    }
                    syncShoppingCart();
                    // The chosen photos went with the item: the next product's picker starts
                    // without them.
                    ViewUtils.clearSavedPhotos(ActivityCustomizeList.this);
                    orderController.submitOrder(new OrderController.Listener() {
                        @Override
                        public void onOrderSubmitted(boolean isRegistered) {
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses a plural resource by product and passes the total both as the plural selector and as
     * the format argument, so a total of 3 picks the form for 3 and shows 3.
     */
    private void updateQuantityText() {
        int quantity = customizeProduct.getTotalQuantity();

        if (product.getId() == PublicConstants.ProductIds.COASTERS) {
            quantityText.setText(
                    getResources().getQuantityString(R.plurals.Coasters, quantity, quantity));
        } else if (product.getId() == PublicConstants.ProductIds.STONE_COASTERS) {
            quantityText.setText(getResources().getQuantityString(R.plurals.StoneCoasters, quantity, quantity));
        } else if (product.getId() == PublicConstants.ProductIds.THICK_MAGNETS || product.getId() == PublicConstants.ProductIds.MAGNETS) {
            quantityText.setText(
                    getResources().getQuantityString(R.plurals.Magnets, quantity, quantity));
        } else if (product.getId() == PublicConstants.ProductIds.BORDERED_PRINTS) {
            quantityText.setText(
                    getResources().getQuantityString(R.plurals.Prints, quantity, quantity));
        } else {
            quantityText.setText(
                    getResources().getQuantityString(R.plurals.Photos, quantity, quantity));
        }
    }

    private void addMorePhotos() {
        openPhotoSelection(true);
    }

    /**
     * Lets other code refresh the list; does nothing before the adapter has been built.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets a matrix that centres the bitmap in the row, scales it until it covers the row and
     * rotates a portrait bitmap 90 degrees for a landscape row. With a 400x300 row and a 200x100
     * bitmap it translates by (100, 100), then scales by max(2, 3) = 3 to 600x300, so the row is
     * covered and the overflow cropped. With rotation the bitmap's height is matched to the row's
     * width and its width to the row's height.
     */
    public void fitBitmapToContainer(LayerImageContainer container, BitmapResult result) {
        Bitmap bitmap = result.getBitmap();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        container.photoData.setWidth(bitmapWidth);
        container.photoData.setHeight(bitmapHeight);
        container.bitmapManagerScale = result.getScale();
        boolean needsRotation = isRotationNeeded(bitmap, itemWidth, itemHeight);
        container.matrix = new Matrix();
        int dx = itemWidth / 2 - bitmapWidth / 2;
        int dy = itemHeight / 2 - bitmapHeight / 2;
        container.matrix.postTranslate(dx, dy);
        float scale;
        if (needsRotation) {
            scale = Math.max((float) itemWidth / bitmapHeight, (float) itemHeight / bitmapWidth);
        } else {
            scale = Math.max((float) itemWidth / bitmapWidth, (float) itemHeight / bitmapHeight);
        }
        // Scale and rotation pivot on the row centre, where the translation placed the bitmap
        // centre, so the image stays centred.
        container.matrix.postScale(scale, scale, itemWidth / 2f, itemHeight / 2f);
        if (needsRotation) {
            container.matrix.postRotate(90f, itemWidth / 2f, itemHeight / 2f);
        }
    }


    @Override
    public void finish() {
        productState.reset();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showConfirm(ActivityCustomizeList.this,
                getString(R.string.confirm_leaving_design), new DialogUtils.ChoiceListener() {
                    @Override
                    public void onChoice(DialogHandle handle, boolean choice) {
                        if (choice) {
                            leaving = true;
                            deleteTempFiles();
                            productState.reset();
                            if (cartItem != null) {
                                ActivityCustomizeList.super.onBackPressed();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                openPhotoSelection(false);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Records the cancel event, then goes through the same confirmation as the back key.
     */
    public void onClickBack(View view) {
        AnalyticsTracker.trackEvent( this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Crop - Cancel", "Customize Screen - Crop - Cancel", 0L));
        onBackPressed();
    }

    /**
     * The row is found from the tapped button's parent view, minus the header count, giving the
     * index into the spaces. Above 1 the quantity drops by one; at 1 the user is asked first, and
     * the row is removed on yes, which leaves the screen if nothing remains.
     */
    public void onClickMinus(View view) {
        final int position = listView.getPositionForView((View) view.getParent()) - listView.getHeaderViewsCount();
        Space space = customizeProduct.getSpaces().get(position);
        if (space.getQuantity() > 1) {
            space.decrementQuantity();
            updateQuantityText();
            adapter.notifyDataSetChanged();
        } else {
            int productId = product.getId();
            String message = (productId != PublicConstants.ProductIds.SINGLE_PRINTS && productId != PublicConstants.ProductIds.SINGLE_PRINTS_LARGE) ?
                    getString(R.string.remove_item_question) : getString(R.string.remove_print_from_order);

            DialogUtils.showConfirm(this, message,
                    new DialogUtils.ChoiceListener() {
                        @Override
                        public void onChoice(DialogHandle handle, boolean status) {
                            if (status) {
                                removeSpaceAt(position);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Magnets, and totals already at the cap, go straight to the cart. Below the cap the user may
     * fill the gap by repeating photos or add more photos; with photo sources disabled the gap is
     * filled without asking. With a cap of 4 and 3 chosen, filling adds one copy of the first
     * photo.
     */
    public void onClickOrder(View view) {
        int quantity = customizeProduct.getTotalQuantity();
        if (quantity == 0) {
            return;
        }

        if (product.getId() == PublicConstants.ProductIds.MAGNETS) {
            addToCart();
        } else if (quantity < getMaxQuantity()) {
            boolean photosourcesDisabled = getConfig().isPhotosourcesDisabled();
            if (!photosourcesDisabled) {
                DialogUtils.showDuplicateDialog(this, product.getId(), quantity, getMaxQuantity(), new DuplicateDialog.Listener() {
                    @Override
                    public void onRemoveDuplicates() {
                        AnalyticsTracker.trackEvent( ActivityCustomizeList.this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Duplicate Images", "Customize Screen - Duplicate Images", 0L));
                        fillRemainingQuantity();
                        addToCart();
                    }

                    @Override
                    public void onAddMore() {
                        AnalyticsTracker.trackEvent( ActivityCustomizeList.this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Add More Images", "Customize Screen - Add More Images", 0L));
                        addMorePhotos();
                    }
                });
            } else {
                fillRemainingQuantity();
                addToCart();
            }
        } else {
            addToCart();
        }
    }

    /**
     * The row is found as in onClickMinus. Once the cap is reached a centred toast names the
     * product and the cap, with its own message for bordered prints and thick magnets.
     */
    public void onClickPlus(View view) {
        final int position = listView.getPositionForView((View) view.getParent()) - listView.getHeaderViewsCount();
        Space space = customizeProduct.getSpaces().get(position);

        int productId = product.getId();
        // Magnets and single prints have no total cap. Other products stop at getMaxQuantity.
        if (productId == PublicConstants.ProductIds.MAGNETS || productId == PublicConstants.ProductIds.SINGLE_PRINTS ||
                productId == PublicConstants.ProductIds.SINGLE_PRINTS_LARGE) {
            space.incrementQuantity();
            updateQuantityText();
            adapter.notifyDataSetChanged();

        } else if (customizeProduct.getTotalQuantity() < getMaxQuantity()) {
            space.incrementQuantity();
            updateQuantityText();
            adapter.notifyDataSetChanged();

        } else {
            Toast toast = null;
            if(productId == PublicConstants.ProductIds.BORDERED_PRINTS ||
                    productId == PublicConstants.ProductIds.THICK_MAGNETS) {
                toast = Toast.makeText(this,
                        getString(R.string.max_image_count_exceed_thickprints, product.getName(), getMaxQuantity()),
                        Toast.LENGTH_SHORT
                );
            } else {
                toast = Toast.makeText(this,
                        getString(R.string.max_image_count_exceed, product.getName(), getMaxQuantity()),
                        Toast.LENGTH_SHORT
                );
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_list);

        listView = (ListView) findViewById(R.id.listview_stickerbook);
        quantityText = (TextView) findViewById(R.id.textview_quantity);

        headerView = inflater.inflate(R.layout.activity_stickerbook_list_headerview, listView, false);
        listView.addHeaderView(headerView, null, false);

        photoDir = getExternalFilesDir(Constants.Paths.picturesDirectory);
        maxImageSize = ViewUtils.getMaxImageSize(this);
        tempFiles = new ArrayList<String>();

        setupPhotoLoader();
    }

    @Override
    protected void onDestroy() {
        if(photoLoader != null)
            photoLoader.cancel();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dataLoaded = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.cancelLoader(batchCallback);
        if(photoLoader != null)
            photoLoader.cancel();
        if(fetchThread != null) {
            fetchThread.interrupt();
            fetchThread = null;
        }
        for(Future<?> task : imageLoadTasks) {
            task.cancel(true);
        }
        imageLoadTasks.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        editPosition = getIntent().getIntExtra("CART_ITEM_POSITION", -1);
        cartItem = editPosition == -1 ? null : (CartItem) getShoppingCart().getItems().get(editPosition).clone();
        fetchProductData();
    }
}
