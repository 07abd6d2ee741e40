/*
 * Lets the user review the photos placed on a multi-image print product, change how many of each
 * photo to order, reframe a photo by double-tapping it, and put the result in the shopping cart.
 * onCreate builds the product, variant and subimage list on a worker thread, either from a clone
 * of the session cart item or from intent extras, and matches the list against the selected photo
 * bundles. Back on the UI thread it splits the subimages into pages of fifteen. Each page load
 * builds a fresh adapter, recycles old bitmaps and downloads that page's photos; each finished
 * photo is fitted to its cell on a single background executor and counts down
 * pendingDownloadsLatch. Ordering and page changes first wait on that latch from a worker thread,
 * so no photo task is still writing into the subimages.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductOverlay;
import print.io.beans.CustomizeProductSubimage;
import print.io.beans.GenericPhoto;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.ProductVariant;
import print.io.view.TouchImageView;

import unnamed.BitmapCallback;
import unnamed.DialogUtils;
import unnamed.ImageLoader;
import unnamed.ImageSaver;
import unnamed.BitmapResult;
import unnamed.PhotoDownloader;
import unnamed.SubimageAdapter;
import unnamed.CartSession;
import unnamed.ViewUtils;
import unnamed.AppLog;

/**
 * Screen state is shared between the UI thread, the startup and order worker threads, the
 * downloader callbacks and the single bitmap executor, so several fields below are written on one
 * thread and read on another.
 */
public class ActivityStickerBook extends ActivitySideMenu {
    /**
     * Index of the cart entry being edited, or -1 for a new item; addToCart removes the entry at
     * this index and inserts the rebuilt item at the same index.
     */
    private int cartItemPosition;
    private GestureDetector gestureDetector;
    private RelativeLayout editImageLayout;
    private TouchImageView editImageView;
    private TextView infoButton;
    private TextView countText;
    private ListView listView;
    /**
     * The three handlers are created in the constructor, so they post to the looper of the thread
     * that builds the activity; posted runnables touch views and must run there.
     */
    private Handler editHandler;
    private Handler notifyHandler;
    private Handler loadHandler;
    private View confirmDialogView;
    private View headerView;
    private View footerView;
    private Product product;
    private ProductVariant productVariant;
    private CustomizeProduct customizeProduct;
    /**
     * Downloader for the current page only; loadCurrentPage replaces it on every page change and
     * onDestroy cancels the latest one.
     */
    private PhotoDownloader imageLoader;
    /**
     * Set if any download of the current page reports failure; onError shows its toast only when
     * this is true.
     */
    private boolean downloadFailed;
    private SubimageAdapter stickerAdapter;
    private ExecutorService bitmapExecutor;
    private int imageSize;
    /**
     * True when the screen was opened with either the edit or the preview flag; it decides whether
     * confirming Back returns normally or goes to the image upload screen.
     */
    private boolean isEditOrPreview;
    private CartItem cartItem;
    /**
     * Stays -1 in this class; it is passed on to the editor view and into the cart item as is.
     */
    private int selectedRotation;
    private File picturesDir;
    /**
     * Counts the photos of the current page that have not finished; it reaches zero through a
     * failed download, a finished executor task or a rejected task, and waitForDownloads blocks on
     * it.
     */
    private CountDownLatch pendingDownloadsLatch;
    /**
     * Handed to each new page's adapter; photo tasks whose matrix is not yet set up wait on it
     * before they read the adapter's cell size.
     */
    private CountDownLatch matrixReadyLatch;
    private Intent intent;
    /**
     * Guards addToCart so repeated taps while the order thread runs start only one order.
     */
    private boolean orderInProgress;
    /**
     * Page size; 15 subimages per page means 31 subimages give pages 0..14, 15..29 and 30..30.
     */
    private final int itemsPerPage;
    private int currentPage;
    private int totalPages;
    /**
     * pageStart and pageEnd are inclusive absolute indexes into the full subimage list, not
     * positions inside the list view.
     */
    private int pageStart;
    private int pageEnd;

    /**
     * Fields start in the "no page loaded, new cart item" state; onCreate fills in the rest.
     */
    public ActivityStickerBook() {
        cartItemPosition = -1;
        editHandler = new Handler();
        notifyHandler = new Handler();
        loadHandler = new Handler();
        selectedRotation = -1;
        itemsPerPage = 15;
        pageStart = 0;
        pageEnd = 0;
        currentPage = 0;
    }

    /**
     * Adds the footer with the previous/next controls once, shows only the arrows that lead
     * somewhere, and prints "page X of Y".
     */
    private void updatePageControls() {
        // The footer is added only when paging is needed, so this first call attaches it and later
        // calls reuse it.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        if (pageStart == 0) {
            footerView.findViewById(R.id.textview_previous_set).setVisibility(View.GONE);
        } else {
            footerView.findViewById(R.id.textview_previous_set).setVisibility(View.VISIBLE);
        }
        // The next arrow is hidden when the page ends at the last subimage; with 20 subimages and
        // pageEnd 19 it disappears.
        if (pageEnd == customizeProduct.getSubimages().size() - 1) {
            footerView.findViewById(R.id.textview_next_set).setVisibility(View.GONE);
        } else {
            footerView.findViewById(R.id.textview_next_set).setVisibility(View.VISIBLE);
        }
        // Ceiling division: 31 subimages give 31 / 15 = 2 plus 1 for the remainder, so 3 pages.
        int tempTotalPages = customizeProduct.getSubimages().size() / itemsPerPage;
        if (customizeProduct.getSubimages().size() % itemsPerPage > 0) {
            tempTotalPages++;
        }
        // The page number is derived from pageStart, not from currentPage; pageStart 15 gives 15 /
        // 15 + 1 = page 2.
        int tempCurrentPage = pageStart / itemsPerPage + 1;
        ((TextView) footerView.findViewById(R.id.textview_pages)).setText(getString(R.string.page_n_of_m, tempCurrentPage, tempTotalPages));
    }

    /**
     * Shows subimages pageStart..pageEnd and starts downloading their photos; it expects pageStart
     * and pageEnd to be set and within the list.
     */
    private void loadCurrentPage() {
        // A fresh latch for each page, because the new adapter has to establish the cell size
        // again before photo tasks may fit bitmaps.
        matrixReadyLatch = new CountDownLatch(1);

        // The adapter gets a copy of this page's slice, so later edits to the full list only reach
        // it through setSubimages or a new adapter.
        ArrayList<CustomizeProductSubimage> subimages = new ArrayList<>();
        for (int i = pageStart; i <= pageEnd; i++) {
            subimages.add(customizeProduct.getSubimages().get(i));
        }
        stickerAdapter = new SubimageAdapter(this, customizeProduct, subimages, product.getId(), matrixReadyLatch);
        stickerAdapter.setMaxImages(productVariant.getMaxImages());
        // The label sums quantities over the whole list, not just this page.
        updateQuantityLabel();
        listView.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        // Frees bitmaps of every subimage and overlay except index 0, so only the photos
        // downloaded below hold memory, while index 0 stays available for saveCompositeImage.
        recycleBitmaps();

        // Subimages without photo data are skipped, so the latch below counts only photos that
        // will actually be downloaded.
        final List<GenericPhoto> photos = new ArrayList<>();
        for (int i = pageStart; i <= pageEnd; i++) {
            GenericPhoto photo = customizeProduct.getSubimages().get(i).photoData;
            if (photo != null) {
                photos.add(photo);
            }
        }

        // One count per photo; a page with no photos gives a latch of zero, so waitForDownloads
        // returns at once.
        pendingDownloadsLatch = new CountDownLatch(photos.size());
        downloadFailed = false;

        // Downloads into the app's external pictures folder, the same folder the cached path below
        // is built from.
        imageLoader = new PhotoDownloader(this, picturesDir);
        imageLoader.setListener(new PhotoDownloader.Listener() {
            @Override
            public void onProgress(GenericPhoto genericPhoto, int size) {
            }

            @Override
            public void onComplete(final GenericPhoto photo, boolean success) {
                // Sticky for the whole page: one failed download keeps the flag set even if later
                // ones succeed.
                downloadFailed = downloadFailed || !success;

                if (success) {
                    // The downloader's cache is read back as <picturesDir>/<photo id>.jpg, for
                    // example id 42 gives ".../Pictures/42.jpg".
                    final String cachedPhotoPath = picturesDir.getAbsolutePath() + File.separatorChar + photo.getId() + ".jpg";

                    // Decodes at imageSize from onCreate; the sample size the loader used goes on
                    // to onPhotoLoaded and is kept as bitmapManagerScale.
                    ImageLoader.loadImage(ActivityStickerBook.this, cachedPhotoPath, imageSize, new BitmapCallback() {
                        @Override
                        public void onLoaded(BitmapResult loaded, int sampleSize) {
                            onPhotoLoaded(photo.getId(), loaded.getBitmap(), sampleSize);
                        }
                    });
                } else {
                    // A failed photo gets no executor task, so its count must be released here or
                    // waitForDownloads would block forever.
                    pendingDownloadsLatch.countDown();
                }
            }

            @Override
            public void onError() {
                // The toast is posted to the UI thread because this callback may come from a
                // download thread.
                if (downloadFailed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), getString(R.string.image_failed_to_download), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // Starts the downloads; results come back through the listener above.
        imageLoader.download(photos);
    }

    private void hideEditLayer() {
        editImageLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a cart item from the current design and adds or re-inserts it in the cart, then
     * closes the screen.
     */
    private void addToCart() {
        if (!orderInProgress) {
            orderInProgress = true;
            // A worker thread is needed because waitForDownloads blocks until every photo of the
            // page is processed and the composite image is rendered from those bitmaps.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForDownloads();

                    // When editing an existing entry, it is taken out first so the rebuilt item
                    // can be inserted at the same index below.
                    if (cartItemPosition != -1) {
                        getShoppingCart().removeItem(cartItemPosition);
                    }
                    if (product == null || productVariant == null || customizeProduct == null) {
                        orderInProgress = false;
                        Log.i(ActivityStickerBook.class.getName() + ",onClickOrder", "Error in selectedProduct != null && selectedProductVariant != null && productToCustomize != null");
                        return;
                    }
                    // Magnets and prints are charged per copy, so quantity is the sum of all
                    // subimage quantities, e.g. 2 + 1 + 4 = 7; every other product counts as one
                    // item.
                    int quantity;
                    if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS || product.getId() == PublicConstants.ProductIds.PRINTS) {
                        int sum = 0;
                        for (int i = 0; i < customizeProduct.getSubimages().size(); i++) {
                            sum += customizeProduct.getSubimages().get(i).quantity;
                        }
                        quantity = sum;
                    } else {
                        quantity = 1;
                    }

                    ArrayList<CustomizeProduct> customizeProducts = new ArrayList<CustomizeProduct>();
                    customizeProducts.add(customizeProduct);

                    // Coasters carry a fixed count of 4; other products pass -1.
                    int numOfCoasters = -1;
                    if (product.getId() == PublicConstants.ProductIds.COASTERS) {
                        numOfCoasters = 4;
                    }

                    // saveCompositeImage renders subimage 0 under overlay 0 and returns the saved
                    // path, or an empty string when either bitmap is missing or saving fails.
                    CartItem cartItem = new CartItem(product.getId(), product.getName(), saveCompositeImage(), quantity, productVariant.getPriceInfo().getPrice()
                            , customizeProducts, product, productVariant, selectedRotation, -1, numOfCoasters);

                    // The photo keys and their JSON form are stored with the cart item; onCreate
                    // uses them to rebuild the "photos" bundle when the item is opened for editing
                    // again.
                    Bundle selectedBundle = intent.getBundleExtra("photos");
                    Bundle preselectedBundle = intent.getBundleExtra("preselectedPhotos");
                    ArrayList<String> photoNames = new ArrayList<String>();
                    ArrayList<String> photoJsons = new ArrayList<String>();
                    if (selectedBundle != null) {
                        for (String key : selectedBundle.keySet()) {
                            GenericPhoto photo = (GenericPhoto) selectedBundle.getParcelable(key);
                            photoNames.add(key);
                            photoJsons.add(photo.toJson().toString());
                        }
                    }
                    if (preselectedBundle != null) {
                        for (String key : preselectedBundle.keySet()) {
                            GenericPhoto photo = (GenericPhoto) preselectedBundle.getParcelable(key);
                            photoNames.add(key);
                            photoJsons.add(photo.toJson().toString());
                        }
                    }
                    // The photo lists are set only when at least one photo was found in either
                    // bundle.
                    if (photoNames.size() != 0) {
                        cartItem.setSelectedPhotosNames(photoNames);
                        cartItem.setSelectedPhotosJson(photoJsons);
                    }

                    // cartItemPosition is reset after the insert so a second order from this
                    // screen would not replace the same slot again.
                    if (cartItemPosition != -1) {
                        getShoppingCart().addItem(cartItem, cartItemPosition);
                        cartItemPosition = -1;
                    } else {
                        getShoppingCart().addItem(cartItem);
                    }
                    // The changed cart is synced before the result is set and the screen finishes.
                    syncShoppingCart();

                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }).start();
        }
    }

    /**
     * Sets up views and gesture handling on the UI thread and starts a worker that loads the
     * product data; the list is filled only when that worker posts back.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickerbook);

        // Target size for decoding downloaded photos, used by every page load.
        imageSize = ViewUtils.getImageSize(this);

        // The progress indicator stays up until the worker posts its result to loadHandler.
        showProgress();

        orderInProgress = false;
        editImageLayout = (RelativeLayout) findViewById(R.id.edit_image);
        confirmDialogView = findViewById(R.id.dialog_stickerbook);

        picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        listView = (ListView) findViewById(R.id.listview_stickerbook);
        headerView = inflater.inflate(R.layout.activity_stickerbook_list_headerview, listView, false);
        footerView = inflater.inflate(R.layout.activity_stickerbook_list_footerview, listView, false);
        // The header is not selectable, but it still counts in list positions, so every
        // position-to-subimage mapping subtracts getHeaderViewsCount().
        listView.addHeaderView(headerView, null, false);
        countText = (TextView) findViewById(R.id.textview_photos);

        intent = getIntent();
        // A clone of the session cart item is edited, so changes here only reach the cart through
        // addToCart.
        if (CartSession.cartItem != null) {
            cartItem = (CartItem) CartSession.cartItem.clone();
        }
        // -1 when no cart slot was passed, which makes addToCart append a new item.
        cartItemPosition = intent.getIntExtra("cart_item_position", -1);
        isEditOrPreview = intent.getBooleanExtra("com.picture.app.edit", false) ||
                intent.getBooleanExtra("com.picture.app.preview", false);

        // One thread runs all photo tasks in order, so at most one task at a time waits on
        // matrixReadyLatch or fits a bitmap.
        bitmapExecutor = Executors.newSingleThreadExecutor();

        // Loading runs off the UI thread; its results are handed back through loadHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Editing an existing cart item: product, variant and the first customize product
                // come from the clone.
                if (cartItem != null) {
                    product = cartItem.getProduct();
                    productVariant = cartItem.getProductVariant();
                    customizeProduct = cartItem.getCustomizeProducts().get(0);
                    // When no photo bundle was passed, it is rebuilt from the names and JSON saved
                    // in the cart item; an entry whose JSON fails to parse is skipped.
                    if (intent.getBundleExtra("photos") == null) {
                        Bundle cachedPhotos = new Bundle();
                        for (int i = 0; i < cartItem.getSelectedPhotosNames().size(); i++) {
                            try {
                                cachedPhotos.putParcelable(cartItem.getSelectedPhotosNames().get(i), new GenericPhoto(new JSONObject(cartItem.getSelectedPhotosJson().get(i))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        intent.putExtra("photos", cachedPhotos);
                    }
                } else {
                    product = intent.getParcelableExtra("product");
                    productVariant = intent.getParcelableExtra("product_variant");
                    // A new design takes the first customize product from the passed array.
                    ArrayList<Parcelable> parcelables = intent.getParcelableArrayListExtra("customize_products_parcelable_array");
                    customizeProduct = (CustomizeProduct) parcelables.get(0);
                }

                Bundle photos = intent.getBundleExtra("photos");
                Bundle preselectedPhotos = intent.getBundleExtra("preselectedPhotos");
                mergePhotosIntoProduct(photos, preselectedPhotos);

                // Ensures there is at least one overlay, built from the design's overlay URL,
                // because saveCompositeImage and recycleBitmaps treat index 0 as the main overlay.
                if (customizeProduct.getOverlays().isEmpty()) {
                    customizeProduct.getOverlays().add(new CustomizeProductOverlay(customizeProduct.getProductInfoDesign().getOverlayImageUrl()));
                }

                loadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                        // If isResumed() reports false when this runs, the list is not built and
                        // the screen stays empty.
                        if (isResumed()) {
                            pageStart = 0;
                            // Ceiling division in floating point: 20 subimages give ceil(20 /
                            // 15.0) = 2 pages, 10 give 1.
                            totalPages = (int) Math.ceil(customizeProduct.getSubimages().size() / (double) itemsPerPage);
                            currentPage = 1;
                            // With more than one page the first page ends at index 14 and the
                            // footer is shown; with one page it ends at the last subimage and no
                            // footer is added.
                            boolean pageControlsEnabled = totalPages > 1;
                            if (pageControlsEnabled) {
                                pageEnd = pageStart + itemsPerPage - 1;
                                updatePageControls();
                            } else {
                                pageEnd = customizeProduct.getSubimages().size() - 1;
                            }
                            loadCurrentPage();
                            final TextView randomTextView = (TextView) headerView.findViewById(R.id.textview_random);
                            // The header hint depends on the product: magnets show a question mark
                            // instead, coasters hide it, and thick prints get their own text and a
                            // double-tap icon.
                            if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS) {
                                randomTextView.setVisibility(View.GONE);
                                headerView.findViewById(R.id.textview_question_mark).setVisibility(View.VISIBLE);
                            } else if (product.getId() == PublicConstants.ProductIds.COASTERS) {
                                randomTextView.setVisibility(View.GONE);
                            } else if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
                                randomTextView.setText(R.string.random_thick_prints);
                                randomTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_double_tap, 0, 0, 0);
                            }
                        }
                    }
                });
            }
        }).start();

        // Only the double-tap listener does work; every callback of this base listener returns
        // false, so single taps, scrolls and flings are not consumed by the detector.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // A double tap on a row's image opens the editor for that subimage.
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                AppLog.log("\nSingle tap");
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // pointToPosition returns an adapter position that includes header rows.
                int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                // Taps on the header (or on no row, where the position is negative) are consumed
                // without action.
                if (position < listView.getHeaderViewsCount()) {
                    return true;
                }
                // getChildAt works with on-screen children, so the adapter position is made
                // relative to the first visible row.
                int childIndex = position - listView.getFirstVisiblePosition();
                if (childIndex >= 0 && childIndex < listView.getChildCount()) {
                    final View wantedView = listView.getChildAt(childIndex);
                    Log.i(ActivityStickerBook.class.getName(), "wantedView.getLeft()=" + wantedView.getLeft()
                            + "wantedView.getTop()=" + wantedView.getTop() + "wantedView.getWidth()" + wantedView.getWidth()
                            + "wantedView.getHeight()" + wantedView.getHeight());
                    final SubimageAdapter.ViewHolder holder = (SubimageAdapter.ViewHolder) wantedView.getTag();
                    Log.i(ActivityStickerBook.class.getName(), "holder.image.getLeft()=" + holder.image.getLeft()
                            + "holder.image.getTop()=" + holder.image.getTop() + "holder.image.getWidth()" + holder.image.getWidth()
                            + "holder.image.getHeight()" + holder.image.getHeight());
                    // Converts the row position to an absolute subimage index; position 3 with one
                    // header on the page starting at 15 gives 3 + 15 - 1 = 17.
                    final int subimageIndex = position + pageStart - listView.getHeaderViewsCount();
                    // The tap is moved into the row's coordinates and must fall inside the image's
                    // bounds within the row, and the index must lie inside the subimage list.
                    if (x - wantedView.getLeft() >= holder.image.getLeft() && x - wantedView.getLeft() <= holder.image.getLeft() + holder.image.getWidth() && y - wantedView.getTop() >= holder.image.getTop() && y - wantedView.getTop() <= holder.image.getTop() + holder.image.getHeight() && subimageIndex >= 0 && subimageIndex < customizeProduct.getSubimages().size()) {
                        Log.i(ActivityStickerBook.class.getName(), "Double tap on " + customizeProduct.getSubimages().get(subimageIndex).photoData.getImageUrl());
                        // The editor opens only once both the cell thumbnail and the full bitmap
                        // exist, meaning the photo has been downloaded and processed.
                        if (customizeProduct.getSubimages().get(subimageIndex).bitmap != null && customizeProduct.getSubimages().get(subimageIndex).fullBitmap != null) {
                            editHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    editImageLayout.setVisibility(View.VISIBLE);
                                    editImageView = (TouchImageView) editImageLayout.findViewById(R.id.touchimageview_edit_image);
                                    editImageView.loadSubimage(customizeProduct.getSubimages().get(subimageIndex), customizeProduct.getGlobalScale(), false, selectedRotation);
                                }
                            });
                        }
                    }
                } else {
                    Log.i(ActivityStickerBook.class.getName(), "Unable to get view for desired position, because it's not being displayed on screen.");
                }
                // Every double tap is consumed, hit or miss.
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list's touch result comes from the detector, so an event the detector
                // consumes does not reach the list's own handling.
                return gestureDetector.onTouchEvent(event);
            }
        });

        infoButton = (TextView) editImageLayout.findViewById(R.id.textview_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInfo(v);
            }
        });

        TextView rotateButton = (TextView) editImageLayout.findViewById(R.id.textview_rotate);
        View rotateSeparator = editImageLayout.findViewById(R.id.separator_2);
        // Each editor button is wired only when PIO allows that feature; otherwise the button and
        // its separator are hidden.
        if (PIO.isRotateAllowedInCropScreen()) {
            rotateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRotate(v);
                }
            });
        } else {
            rotateButton.setVisibility(View.GONE);
            rotateSeparator.setVisibility(View.GONE);
        }

        TextView textButton = (TextView) editImageLayout.findViewById(R.id.textview_abc);
        View textSeparator = editImageLayout.findViewById(R.id.separator_3);
        if (PIO.isTextAllowedInCropScreen()) {
            // The tag starts as false because onClickAbc unboxes it as a Boolean; without it the
            // cast of a null tag would throw on the first click.
            textButton.setTag(false);
            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAbc(v);
                }
            });
        } else {
            textButton.setVisibility(View.GONE);
            textSeparator.setVisibility(View.GONE);
        }

        TextView effectsButton = (TextView) editImageLayout.findViewById(R.id.textview_effects);
        if (PIO.isEffectsAllowedInCropScreen()) {
            // Initialised to false for the same reason as the text button: onClickEffects unboxes
            // the tag.
            effectsButton.setTag(false);
            effectsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEffects(v);
                }
            });
        } else {
            effectsButton.setVisibility(View.GONE);
        }

        TextView saveButton = (TextView) editImageLayout.findViewById(R.id.textview_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave(v);
            }
        });
    }

    /**
     * Reconciles the subimage list with the passed photo bundles: drops subimages whose photo is
     * in neither bundle, updates or adds one subimage per photo, then orders them by photo index.
     */
    private void mergePhotosIntoProduct(Bundle photos, Bundle preselectedPhotos) {
        Bundle[] bundlespriorityHierarchy = null;
        // PIO decides which bundle is searched and applied first.
        if (PIO.isPassedImageFirstInPhotoSources()) {
            bundlespriorityHierarchy = new Bundle[]{preselectedPhotos, photos};
        } else {
            bundlespriorityHierarchy = new Bundle[]{photos, preselectedPhotos};
        }
        boolean isFoundPhoto;

        // If both bundles are null, no photo is ever found and every subimage is removed here.
        for (int i = 0; i < customizeProduct.getSubimages().size(); i++) {
            CustomizeProductSubimage subimage = customizeProduct.getSubimages().get(i);
            isFoundPhoto = false;
            search:
            for (Bundle bundle : bundlespriorityHierarchy) {
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        GenericPhoto photo = bundle.getParcelable(key);
                        // Photos are matched by id, so a subimage survives when any photo with the
                        // same id appears in either bundle.
                        if (subimage.photoData.getId() == photo.getId()) {
                            isFoundPhoto = true;
                            break search;
                        }
                    }
                }
            }
            if (!isFoundPhoto) {
                // Removing shifts the next element down into slot i, so i is stepped back to test
                // that slot again; removing index 2 of 5 moves the old index 3 to index 2.
                customizeProduct.getSubimages().remove(i);
                i--;
            }
        }

        // Bundles are applied in priority order; a photo present in both is matched again by the
        // later bundle, whose object then replaces photoData.
        for (Bundle bundle : bundlespriorityHierarchy) {
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    GenericPhoto photo = bundle.getParcelable(key);
                    boolean isInList = false;
                    for (CustomizeProductSubimage subimage : customizeProduct.getSubimages()) {
                        if (subimage.photoData.getId() == photo.getId()) {
                            subimage.photoData = photo;
                            isInList = true;
                            break;
                        }
                    }
                    // A new subimage takes the product's image rectangle, quantity 1 and an
                    // uninitialised matrix, so onPhotoLoaded will fit its bitmap to the cell.
                    if (!isInList) {
                        CustomizeProductSubimage mCustomizeProductSubimage = new CustomizeProductSubimage(customizeProduct.getProductInfoImage().getX1(), customizeProduct.getProductInfoImage().getY1(), customizeProduct.getProductInfoImage().getX2(), customizeProduct.getProductInfoImage().getY2());
                        mCustomizeProductSubimage.isMatrixInitialized = false;
                        mCustomizeProductSubimage.photoData = photo;
                        mCustomizeProductSubimage.quantity = 1;
                        customizeProduct.getSubimages().add(mCustomizeProductSubimage);
                    }
                }
            } else {
                Log.w(ActivityStickerBook.class.getSimpleName() + ", addPhotosToProduct", "bundle == null");
            }
        }

        // Sorts ascending by indexOfPhoto, so the list follows the order in which photos were
        // picked regardless of which bundle supplied them.
        Collections.sort(customizeProduct.getSubimages(), new Comparator<CustomizeProductSubimage>() {
            @Override
            public int compare(CustomizeProductSubimage lhs, CustomizeProductSubimage rhs) {
                return lhs.photoData.getIndexOfPhoto() - rhs.photoData.getIndexOfPhoto();
            }
        });
    }

    /**
     * Removes the subimage at absolute index i, keeps the photo bundle and page slice consistent,
     * and leaves the screen if nothing remains to order.
     */
    private void removePhoto(int i) {
        int quantityCount;
        CustomizeProductSubimage removedSubimage = customizeProduct.getSubimages().get(i);

        int removedIndex = removedSubimage.photoData.getIndexOfPhoto();
        // The photo is removed from the "photos" bundle by its image URL, so this relies on that
        // bundle being keyed by image URL.
        Bundle photos = intent.getBundleExtra("photos");
        photos.remove(removedSubimage.photoData.getImageUrl());
        // Later photos are renumbered to close the gap: removing index 2 turns indexes 3 and 4
        // into 2 and 3.
        for (String key : photos.keySet()) {
            GenericPhoto photo = (GenericPhoto) photos.get(key);
            if (photo.getIndexOfPhoto() > removedIndex) {
                photo.setIndexOfPhoto(photo.getIndexOfPhoto() - 1);
            }
        }
        // The updated bundle is written back to the intent because openImageUpload copies the
        // intent's extras to the next screen.
        intent.putExtra("photos", photos);
        setIntent(intent);

        // Bitmaps are recycled before the subimage leaves the list, since nothing else holds it
        // afterwards.
        if (removedSubimage.bitmap != null) {
            removedSubimage.bitmap.recycle();
            removedSubimage.bitmap = null;
        }
        if (removedSubimage.fullBitmap != null) {
            removedSubimage.fullBitmap.recycle();
            removedSubimage.fullBitmap = null;
        }
        customizeProduct.getSubimages().remove(i);
        // The page shrinks by one so the slice below still ends at a valid index; the adapter gets
        // a fresh copy of pageStart..pageEnd.
        pageEnd--;
        stickerAdapter.setSubimages(new ArrayList<>(customizeProduct.getSubimages().subList(pageStart, pageEnd + 1)));
        stickerAdapter.notifyDataSetChanged();
        quantityCount = 0;
        for (int index = 0; index < customizeProduct.getSubimages().size(); index++) {
            quantityCount += customizeProduct.getSubimages().get(index).quantity;
        }
        // updateQuantityLabel sets no text for a zero sum, so the zero label is written here.
        if (quantityCount == 0) {
            if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS || product.getId() == PublicConstants.ProductIds.MAGNETGRAM) {
                countText.setText(quantityCount + " " + getString(R.string.magnets));
            } else if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
                countText.setText(quantityCount + " " + getString(R.string.prints));
            } else if (product.getId() == PublicConstants.ProductIds.STICKERBOOKS) {
                countText.setText(quantityCount + " " + getString(R.string.stickers));
            } else if (product.getId() == PublicConstants.ProductIds.COASTERS) {
                countText.setText(quantityCount + " " + getString(R.string.coasters));
            } else {
                countText.setText(quantityCount + " " + getString(R.string.photos));
            }
            // When the edited cart item has no photos left, it is removed from the cart and the
            // screen closes; a new design goes back to photo selection instead.
            if (cartItemPosition != -1) {
                getShoppingCart().removeItem(cartItemPosition);
                syncShoppingCart();
                cartItemPosition = -1;
                setResult(RESULT_OK);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                openImageUpload();
            }
        } else {
            updateQuantityLabel();
        }
    }

    /**
     * Renders subimage 0 centered on an adapter-sized canvas with overlay 0 drawn on top at the
     * origin, and saves it through ImageSaver under the product id.
     */
    public String saveCompositeImage() {
        String sticker = "";
        // Both bitmaps must exist; otherwise the method returns the empty string without drawing.
        if (customizeProduct.getSubimages().get(0).bitmap != null && customizeProduct.getOverlays().get(0).bitmap != null) {
            Bitmap bitmap = Bitmap.createBitmap(stickerAdapter.getAdapterWidth(), stickerAdapter.getAdapterHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The cell is centered: an adapter of 600x400 with a cell of 500x300 puts the photo at
            // (50, 50).
            canvas.drawBitmap(customizeProduct.getSubimages().get(0).bitmap, (stickerAdapter.getAdapterWidth() - stickerAdapter.getCellWidth()) / 2f, (stickerAdapter.getAdapterHeight() - stickerAdapter.getCellHeight()) / 2f, null);
            canvas.drawBitmap(customizeProduct.getOverlays().get(0).bitmap, 0, 0, null);
            try {
                // An IOException leaves sticker as the empty string, which the cart item receives
                // as its image path.
                sticker = ImageSaver.save(bitmap, product.getId());
            } catch (IOException e) {

            }
        }
        return sticker;
    }

    /**
     * Linear search returning the first subimage whose photo id matches, or null when the photo is
     * no longer in the list, for example after removePhoto.
     */
    public CustomizeProductSubimage findSubimageByPhotoId(int photoId) {
        final int subimagesCount = customizeProduct.getSubimages().size();
        for (int i = 0; i < subimagesCount; i++) {
            if (customizeProduct.getSubimages().get(i).photoData.getId() == photoId) {
                return customizeProduct.getSubimages().get(i);
            }
        }
        return null;
    }

    /**
     * Hands a decoded photo to the single bitmap executor, which attaches it to its subimage,
     * releases one download count and schedules a list refresh.
     */
    public void onPhotoLoaded(final int photoId, final Bitmap bitmap, final int sampleSize) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    // The subimage is looked up by photo id on the executor thread, because the
                    // list may have changed since the download started.
                    final CustomizeProductSubimage subimage = findSubimageByPhotoId(photoId);
                    if (subimage != null) {
                        // A subimage without a matrix needs the cell size from the adapter, so the
                        // task waits for matrixReadyLatch before fitting.
                        if (!subimage.isMatrixInitialized) {
                            try {
                                matrixReadyLatch.await();
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            fitBitmapToSubimage(subimage, bitmap, sampleSize);
                        } else {
                            subimage.photoData.setWidth(bitmap.getWidth());
                            subimage.photoData.setHeight(bitmap.getHeight());
                            subimage.fullBitmap = bitmap;
                            subimage.bitmapManagerScale = sampleSize;
                            subimage.isPopulated = true;
                        }
                    } else {
                        // No subimage takes the bitmap, so it is recycled here.
                        bitmap.recycle();
                    }
                }
                // Counted down on every run, even when the bitmap is null, so waitForDownloads
                // always moves on.
                pendingDownloadsLatch.countDown();
                if (stickerAdapter != null) {
                    // Debounce: removeCallbacksAndMessages(null) cancels everything queued on
                    // notifyHandler, so ten photos finishing within 300 ms cause one refresh.
                    notifyHandler.removeCallbacksAndMessages(null);
                    notifyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stickerAdapter != null) {
                                stickerAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 300);
                }
            }
        };

        // After onDestroy has shut the executor down, submit throws RejectedExecutionException;
        // the count is released anyway so no waiter stays blocked.
        try {
            bitmapExecutor.submit(task);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            pendingDownloadsLatch.countDown();
        }
    }

    /**
     * Stores the full bitmap on the subimage, builds a center-cropped cell thumbnail and a matrix
     * that scales the photo to cover the cell, turning a portrait photo a quarter turn when the
     * cell is landscape.
     */
    public void fitBitmapToSubimage(CustomizeProductSubimage subimage, Bitmap bitmap, int inSampleSize) {
        float scale = 1;
        boolean shouldRotate = false;
        int cellWidth = stickerAdapter.getCellWidth();
        int cellHeight = stickerAdapter.getCellHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        subimage.photoData.setWidth(bitmapWidth);
        subimage.photoData.setHeight(bitmapHeight);
        subimage.fullBitmap = bitmap;
        subimage.bitmapManagerScale = inSampleSize;

        // Rotation applies only when the cell is wider than tall and the photo is taller than
        // wide.
        if (cellWidth > cellHeight && bitmapWidth < bitmapHeight) {
            shouldRotate = true;
        }

        if (shouldRotate) {
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, rotationMatrix, false);
            // extractThumbnail scales and center-crops to exactly cellWidth x cellHeight.
            subimage.bitmap = ThumbnailUtils.extractThumbnail(rotatedBitmap, cellWidth, cellHeight);
        } else {
            subimage.bitmap = ThumbnailUtils.extractThumbnail(bitmap, cellWidth, cellHeight);
        }

        // Integer division happens before the conversion to float; a 400x300 cell and a 600x800
        // photo give (200 - 300, 150 - 400) = (-100, -250), centering the photo on the cell.
        float translateDx = (cellWidth / 2) - (bitmapWidth / 2);
        float translateDy = (cellHeight / 2) - (bitmapHeight / 2);

        // Cover scale: the larger ratio fills the cell in both directions; with rotation the
        // photo's height spans the cell width, so 400x300 and 600x800 give max(400/800, 300/600) =
        // 0.5.
        if (shouldRotate) {
            scale = Math.max((float) cellWidth / bitmapHeight, (float) cellHeight / bitmapWidth);
        } else {
            // Without rotation a 300x300 cell and a 600x400 photo give max(0.5, 0.75) = 0.75,
            // cropping the wider side.
            scale = Math.max((float) cellWidth / bitmapWidth, (float) cellHeight / bitmapHeight);
        }

        subimage.matrix = new Matrix();
        subimage.matrix.postTranslate(translateDx, translateDy);
        // Scaling and rotation both pivot on the cell center, so the photo stays centered after
        // each step.
        subimage.matrix.postScale(scale, scale, cellWidth / 2f, cellHeight / 2f);
        if (shouldRotate) {
            subimage.matrix.postRotate(90, cellWidth / 2f, cellHeight / 2f);
        }
        subimage.isPopulated = true;
    }

    /**
     * Shows the total quantity of all subimages with a product-specific noun.
     */
    public void updateQuantityLabel() {
        int subimageQuantitySum = 0;
        int i = 0;
        // The two loops together cover indexes 0..pageEnd and pageEnd+1..size-1, i.e. the whole
        // list; the first loop expects pageEnd to be a valid index.
        for (; i <= pageEnd; i++) {
            subimageQuantitySum += customizeProduct.getSubimages().get(i).quantity;
        }
        for (; i < customizeProduct.getSubimages().size(); i++) {
            subimageQuantitySum += customizeProduct.getSubimages().get(i).quantity;
        }
        // Coasters and magnetgram choose singular or plural by count alone; the other products go
        // through the branches below.
        if (product.getId() == PublicConstants.ProductIds.COASTERS) {
            countText.setText(subimageQuantitySum + " " + ((subimageQuantitySum == 1) ? getString(R.string.coaster) : getString(R.string.coasters)));
        } else if (product.getId() == PublicConstants.ProductIds.MAGNETGRAM) {
            countText.setText(subimageQuantitySum + " " + ((subimageQuantitySum == 1) ? getString(R.string.magnet) : getString(R.string.magnets)));
        } else if (subimageQuantitySum == 1) {
            if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS) {
                countText.setText(subimageQuantitySum + " " + getString(R.string.magnet));
            } else if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
                countText.setText(subimageQuantitySum + " " + getString(R.string.print));
            } else if (product.getId() == PublicConstants.ProductIds.STICKERBOOKS) {
                countText.setText(subimageQuantitySum + " " + getString(R.string.sticker));
            } else {
                countText.setText(subimageQuantitySum + " " + getString(R.string.photo));
            }
        } else if (subimageQuantitySum > 1) {
            if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS) {
                countText.setText(subimageQuantitySum + " " + getString(R.string.magnets));
            } else if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
                countText.setText(subimageQuantitySum + " " + getString(R.string.prints));
            } else if (product.getId() == PublicConstants.ProductIds.STICKERBOOKS) {
                countText.setText(subimageQuantitySum + " " + getString(R.string.stickers));
            } else {
                countText.setText(subimageQuantitySum + " " + getString(R.string.photos));
            }
        }
    }

    /**
     * Recycles and clears the bitmaps of every subimage and overlay from index 1 upward, keeping
     * index 0 of each list.
     */
    public void recycleBitmaps() {
        // customizeProduct is null if onDestroy runs before the loading thread has set it.
        if (customizeProduct != null) {
            int i = 1;
            for (int count = customizeProduct.getSubimages().size(); i < count; i++) {
                CustomizeProductSubimage subimage = customizeProduct.getSubimages().get(i);
                if (subimage.bitmap != null) {
                    subimage.bitmap.recycle();
                    subimage.bitmap = null;
                }
                if (subimage.fullBitmap != null) {
                    subimage.fullBitmap.recycle();
                    subimage.fullBitmap = null;
                }
            }
            for (int j = 1, count = customizeProduct.getOverlays().size(); j < count; j++) {
                CustomizeProductOverlay overlay = customizeProduct.getOverlays().get(j);
                if (overlay.bitmap != null) {
                    overlay.bitmap.recycle();
                    overlay.bitmap = null;
                }
            }
        }
    }

    /**
     * Blocks the calling thread until every photo of the current page is processed, showing the
     * progress indicator meanwhile; each caller here runs it on a worker thread, because waiting
     * on the UI thread would stop the posted tasks it is waiting for.
     */
    public void waitForDownloads() {
        // With nothing pending, no progress indicator is shown and the method returns at once.
        if (pendingDownloadsLatch.getCount() != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
            try {
                pendingDownloadsLatch.await();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    }

    /**
     * Returns to photo selection, passing on this screen's extras, including any photo bundle
     * updated by removePhoto, and closes this screen.
     */
    public void openImageUpload() {
        Intent uploadIntent = new Intent(this, ActivityImageUpload.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing upload screen in the task instead of
        // stacking a new one.
        uploadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        uploadIntent.putExtras(getIntent());
        startActivityForResult(uploadIntent, 48059);
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Saves the edit from the editor, refreshes the list through notifyHandler and closes the edit
     * layer; the value returned by getCroppedBitmap is not used here.
     */
    public void onClickSave(View v) {
        editImageView.getCroppedBitmap();
        if (stickerAdapter != null) {
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    stickerAdapter.notifyDataSetChanged();
                }
            });
        }
        hideEditLayer();
    }

    @Override
    public void onClickHelp(View v) {
        // Only metal magnets replace the help texts; other products show the panel with whatever
        // text it already holds.
        TextView t = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
        TextView b = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
        if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS) {
            t.setText(R.string.help_metal_magnets);
            b.setText(getString(R.string.metal_magnet_title));
        }
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
    }

    /**
     * The button's parent is the row, so its list position minus headers plus pageStart gives the
     * absolute subimage index.
     */
    public void onClickPlus(View v) {
        int position = listView.getPositionForView((View) v.getParent()) + pageStart - listView.getHeaderViewsCount();
        Log.i(ActivityStickerBook.class.getName(), "onClickPlus -  position= " + position);

        int quantityIndex = 0;

        // Total ordered copies across all subimages, checked against the variant's maximum below.
        for (int i = 0; i < customizeProduct.getSubimages().size(); i++) {
            quantityIndex += customizeProduct.getSubimages().get(i).quantity;
        }

        // Magnets and prints have no upper limit; other products refuse an increase once the total
        // reaches the maximum, e.g. 24 of 24 shows the toast.
        if (product.getId() == PublicConstants.ProductIds.METAL_MAGNETS || product.getId() == PublicConstants.ProductIds.PRINTS) {
            customizeProduct.getSubimages().get(position).quantity++;
            updateQuantityLabel();
            stickerAdapter.notifyDataSetChanged();
        } else {
            if (quantityIndex >= productVariant.getMaxImages()) {
                int productId = product.getId();
                String message;
                // Thick prints and magnetgram use their own limit text; others use the general
                // one.
                if (productId == PublicConstants.ProductIds.THICK_PRINTS || productId == PublicConstants.ProductIds.MAGNETGRAM) {
                    message = product.getName() + " " + getString(R.string.max_image_count_exceed_thickprints, productVariant.getMaxImages());
                } else {
                    message = product.getName() + " " + getString(R.string.max_image_count_exceed, productVariant.getMaxImages());
                }
                Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                customizeProduct.getSubimages().get(position).quantity++;
                updateQuantityLabel();
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Decrements the quantity while it is above 1; at 1 it asks whether to remove the photo
     * instead.
     */
    public void onClickMinus(View v) {
        // Kept final because the confirm callback below uses it later.
        final int position = listView.getPositionForView((View) v.getParent()) + pageStart - listView.getHeaderViewsCount();
        Log.i(ActivityStickerBook.class.getName(), "onClickMinu- position= " + position);
        if (customizeProduct.getSubimages().get(position).quantity > 1) {
            customizeProduct.getSubimages().get(position).quantity--;
            updateQuantityLabel();
            stickerAdapter.notifyDataSetChanged();
        } else {
            String message = "";
            // The question depends on the product; products not listed here, such as metal
            // magnets, leave the message empty.
            if (product.getId() == PublicConstants.ProductIds.TINYBOOKS || product.getId() == PublicConstants.ProductIds.MINIBOOKS || product.getId() == PublicConstants.ProductIds.MAGNETGRAM || product.getId() == PublicConstants.ProductIds.STICKERBOOKS || product.getId() == PublicConstants.ProductIds.THICK_PRINTS || product.getId() == PublicConstants.ProductIds.COASTERS) {
                message = getString(R.string.remove_item_question);
            } else if (product.getId() == PublicConstants.ProductIds.PRINTS) {
                message = getString(R.string.remove_print_from_order);
            }
            DialogUtils.showConfirm(this, message, new DialogUtils.DialogCallback() {
                @Override
                public void onDialogClosed(boolean result) {
                    if (result) {
                        // Removal runs only if the user confirms; removePhoto also handles an
                        // order with no photos left.
                        removePhoto(position);
                    }
                }
            });
        }
    }

    /**
     * Metal magnets go straight to the cart; other products with fewer copies than the maximum
     * first see a dialog that offers to duplicate photos or add more.
     */
    public void onClickOrder(View v) {
        if (product.getId() != PublicConstants.ProductIds.METAL_MAGNETS) {
            int subimageQuantitySum = 0;
            for (int i = 0; i < customizeProduct.getSubimages().size(); i++) {
                subimageQuantitySum += customizeProduct.getSubimages().get(i).quantity;
            }
            // The dialog shows the count as "n/max", e.g. "18/24", with an icon picked by product.
            if (subimageQuantitySum < productVariant.getMaxImages()) {
                if (confirmDialogView != null) {
                    ((TextView) confirmDialogView.findViewById(R.id.textview_are_you_sure)).setText(getString(R.string.selected_images, subimageQuantitySum + "/" + productVariant.getMaxImages()));
                    if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
                        ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_magnetgram, 0, 0);
                    } else if (product.getId() == PublicConstants.ProductIds.COASTERS) {
                        ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_magnetgram_4, 0, 0);
                    } else if (product.getId() == PublicConstants.ProductIds.MINIBOOKS) {
                        ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_duplicate_minibook, 0, 0);
                    } else if (product.getId() == PublicConstants.ProductIds.MAGNETGRAM) {
                        // Magnetgram has icons only for maximums of 4, 6 and 9; other values keep
                        // the current icon.
                        if (productVariant.getMaxImages() == 4) {
                            ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_magnetgram_4, 0, 0);
                        } else if (productVariant.getMaxImages() == 6) {
                            ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_magnetgram_6, 0, 0);
                        } else if (productVariant.getMaxImages() == 9) {
                            ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_magnetgram_9, 0, 0);
                        }
                    } else if (product.getId() == PublicConstants.ProductIds.STICKERBOOKS) {
                        ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_duplicate, 0, 0);
                    } else {
                        ((TextView) confirmDialogView.findViewById(R.id.textview_duplicate)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_duplicate_tiny_book, 0, 0);
                    }
                    confirmDialogView.setVisibility(View.VISIBLE);
                }
            } else {
                addToCart();
            }
        } else {
            addToCart();
        }
    }

    /**
     * Dialog choice that closes the dialog and places the order as it stands.
     */
    public void onClickDuplicate(View v) {
        if (confirmDialogView != null) {
            confirmDialogView.setVisibility(View.GONE);
        }
        addToCart();
    }

    /**
     * Dialog choice that closes the dialog and goes back to photo selection.
     */
    public void onClickAddMoreImages(View v) {
        if (confirmDialogView != null) {
            confirmDialogView.setVisibility(View.GONE);
        }
        openImageUpload();
    }

    public void onClickRotate(View v) {
        editImageView.rotate();
    }

    public void onClickDiscardChanges(View v) {
        editImageView.discardChanges();
        hideEditLayer();
    }

    /**
     * Shows a toast and flips the Boolean tag set in onCreate.
     */
    public void onClickEffects(View v) {
        Toast.makeText(getApplicationContext(), R.string.effects_coming_soon, Toast.LENGTH_SHORT).show();
        if (!(Boolean) v.getTag()) {
            v.setTag(true);
        } else {
            v.setTag(false);
        }
    }

    /**
     * Same toggle as onClickEffects, for the text button.
     */
    public void onClickAbc(View v) {
        Toast.makeText(getApplicationContext(), R.string.add_text_coming_soon, Toast.LENGTH_SHORT).show();
        if (!(Boolean) v.getTag()) {
            v.setTag(true);
        } else {
            v.setTag(false);
        }
    }

    /**
     * Toggles the info panel; the button's icon, background and text color change with it so the
     * open state is visible.
     */
    public void onClickInfo(View v) {
        if (editImageLayout.findViewById(R.id.layout_info).isShown()) {
            editImageLayout.findViewById(R.id.layout_info).setVisibility(View.GONE);
            infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_edit_image_info_default, 0, 0);
            infoButton.setBackgroundColor(0);
            infoButton.setTextColor(getResources().getColor(R.color.blue_light));
        } else {
            editImageLayout.findViewById(R.id.layout_info).setVisibility(View.VISIBLE);
            infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_edit_image_info_pressed, 0, 0);
            infoButton.setBackgroundColor(0xffefeff2);
            infoButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Always returns the panel and button to their closed look.
     */
    public void onClickClose(View v) {
        editImageLayout.findViewById(R.id.layout_info).setVisibility(View.GONE);
        infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_edit_image_info_default, 0, 0);
        infoButton.setBackgroundColor(0);
        infoButton.setTextColor(getResources().getColor(R.color.blue_light));
    }

    /**
     * Moves back one page after the current page's photo tasks are done, so none of them write
     * into subimages after recycleBitmaps has run.
     */
    public void onClickPreviousPage(View v) {
        if (pageStart != 0) {
            currentPage--;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForDownloads();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Steps back fifteen and clamps both ends: pageStart 30 becomes 15 and
                            // pageEnd 29.
                            pageStart -= itemsPerPage;
                            if (pageStart < 0) {
                                pageStart = 0;
                            }
                            pageEnd = pageStart + itemsPerPage - 1;

                            if (pageEnd > customizeProduct.getSubimages().size() - 1) {
                                pageEnd = customizeProduct.getSubimages().size() - 1;
                            }
                            updatePageControls();
                            loadCurrentPage();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Moves forward one page after waiting for pending photo tasks, like onClickPreviousPage.
     */
    public void onClickNextPage(View v) {
        if (currentPage < totalPages) {
            currentPage++;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForDownloads();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The next page starts right after the current one; with 40 subimages
                            // and pageEnd 29 it starts at 30, and since 40 is not above 45 it ends
                            // at 39.
                            pageStart = pageEnd + 1;
                            if (customizeProduct.getSubimages().size() > pageStart + itemsPerPage) {
                                pageEnd = pageStart + itemsPerPage - 1;
                            } else {
                                pageEnd = customizeProduct.getSubimages().size() - 1;
                            }
                            updatePageControls();
                            loadCurrentPage();
                        }
                    });
                }
            }).start();
        }
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * Back first closes the editor if it is open; otherwise the user must confirm leaving the
     * design.
     */
    @Override
    public void onBackPressed() {
        if (editImageLayout.isShown()) {
            hideEditLayer();
        } else {
            DialogUtils.showConfirm(this, getString(R.string.confirm_leaving_design), new DialogUtils.DialogCallback() {
                @Override
                public void onDialogClosed(boolean result) {
                    if (result) {
                        // Edit or preview sessions return to the previous screen; a new design
                        // goes back to photo selection.
                        if (isEditOrPreview) {
                            ActivityStickerBook.super.onBackPressed();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            openImageUpload();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the downloader only exists once the first page has been loaded
        if (imageLoader != null) {
            imageLoader.cancel();
        }
        // After shutdown, onPhotoLoaded's submit is rejected and it releases the latch count
        // itself.
        bitmapExecutor.shutdown();
        // Frees bitmaps held by subimages and overlays beyond index 0.
        recycleBitmaps();
    }
}
