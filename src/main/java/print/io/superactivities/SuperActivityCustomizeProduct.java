/*
 * Shows a horizontal strip of photo thumbnails, downloads each photo into the app's external
 * pictures directory, and lets the user drag loaded thumbnails onto a CustomizeProductView.
 * onCreate fills the photo maps from intent extras, or from the cloned cart item's JSON, and then
 * builds the handlers and the PhotoDownloader listener. onCreate must run before loadPhotos, which
 * needs the id map, handlers and downloader it creates. Downloader callbacks are relayed through
 * handlers: progress moves each bar, success loads the cached file and enables dragging, failure
 * removes the thumbnail, and each outcome reaches the ResultListener. Back navigation runs a
 * custom listener or asks for confirmation, then either resets the session and returns to image
 * upload or finishes.
 */
package print.io.superactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.ActivityImageUpload;
import print.io.ActivitySideMenu;
import print.io.R;
import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductSubimage;
import print.io.beans.GenericPhoto;
import print.io.beans.cart.CartItem;
import print.io.imageloader.MyImageView;
import print.io.view.CustomizeProductView;

import unnamed.ImageTransform;
import unnamed.ImageLoader;
import unnamed.ViewUtils;
import unnamed.PhotoDownloader;
import unnamed.CartSession;
import unnamed.DialogUtils;

@SuppressLint("ClickableViewAccessibility")
public class SuperActivityCustomizeProduct extends ActivitySideMenu
{
    /**
     * Clone of CartSession.cartItem taken in onCreate; when no "photos" extra is present, its
     * selected-photo names and JSON rebuild selectedPhotos.
     */
    protected CartItem                              cartItem;

    /**
     * Keyed by the extra bundle's keys; LinkedHashMap keeps the order in which entries were put.
     */
    protected LinkedHashMap<String, GenericPhoto>   selectedPhotos;
    protected LinkedHashMap<String, GenericPhoto>   preselectedPhotos;
    protected CustomizeProductView                  productView;
    /**
     * Holds only items whose cached file loaded successfully, appended in completion order rather
     * than display order.
     */
    protected ArrayList<ItemHolder>                 loadedItems;

    protected TextView                              titleView, subtitleView;
    protected TextView                              descriptionView, priceView, quantityView, hintView, labelView, infoView;
    protected HorizontalScrollView                  scrollView;
    protected LinearLayout                          itemContainer;
    protected LinearLayout                          bottomContainer;
    protected RelativeLayout                        overlayLayout;
    protected RelativeLayout                        contentLayout;

    /**
     * When true, each finished download is reported to productView, and a confirmed back press
     * finishes instead of returning to image upload.
     */
    protected boolean                               editable;
    /**
     * Read from the intent (default true) and forwarded unchanged to the image upload screen.
     */
    protected boolean                               firstOpen;
    protected boolean                               imagesReady;
    protected boolean                               finishOnBack;

    public interface ResultListener {
        void onResult(boolean success);
    }

    /**
     * Views and photo for one thumbnail in the strip, looked up by photo id when downloader
     * callbacks arrive.
     */
    public class ItemHolder {
        public View                                 itemView;
        public GenericPhoto                         photo;
        public MyImageView                          image;
        public ProgressBar                          progressBar;
        public View                                 overlay;
        public ImageView                            checkView;
    }

    /**
     * Created in onCreate, so their messages are handled on the thread that ran onCreate; the
     * downloader callbacks reach the views only through them.
     */
    private Handler                                 addViewHandler;
    private Handler                                 progressHandler;
    private Handler                                 resultHandler;
    private ResultListener                          resultListener;
    /**
     * Keyed by photo id; a duplicate id overwrites the earlier holder, so later callbacks for that
     * id reach only the last one.
     */
    private HashMap<Integer, ItemHolder>            itemsById;

    private int                                     imageSize;
    /**
     * Subtracted from the raw y coordinate when positioning the dragged copy in overlayLayout.
     */
    private int                                     statusBarHeight;
    /**
     * Scales the 55 dp drag copy to pixels; at density 2.0 it is 110 px square.
     */
    private float                                   density;

    private ImageTransform                          imageTransform;
    /**
     * Placed on every thumbnail until its download succeeds; it returns false, so the event is not
     * consumed.
     */
    private View.OnTouchListener                    notReadyTouchListener;

    /**
     * Sticky failure flag for the current batch: reset by loadPhotos, ORed in by each onComplete,
     * read by onError.
     */
    private boolean                                 downloadFailed;
    private File                                    cacheDir;

    private View.OnClickListener backClickListener;

    private ArrayList<CustomizeProduct> customizeProducts;

    private PhotoDownloader imageDownloader;


    /**
     * listFiles returns null when the directory can't be listed, so that case is skipped; only
     * top-level files are removed, and delete results are ignored.
     */
    private void deleteCachedFiles()  {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }


    /**
     * Inflates without attaching (attachToRoot false) and queues the view to addViewHandler, so
     * the add runs later on the handler's thread. The caller registers the holder.
     */
    private ItemHolder createItem(GenericPhoto photo) {
        final ItemHolder holder = new ItemHolder();

        View view = inflater.inflate(R.layout.item_image_loading, itemContainer, false);
        holder.itemView = view;
        holder.photo = photo;
        holder.image = (MyImageView) view.findViewById(R.id.image);

        holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        holder.progressBar.setProgress(0);

        holder.overlay = view.findViewById(R.id.overlay_translucent);
        holder.checkView = (ImageView) view.findViewById(R.id.imageview_check);

        // Load the thumbnail according to the photo's service
        switch (photo.getService())
        {
            // Service 16 loads straight from the cached file, e.g. id 42 gives
            // "<cacheDir>/42.jpg", with no placeholder and the progress bar hidden.
            case 16:
                holder.progressBar.setVisibility(View.GONE);
                ImageLoader.load(this, cacheDir.getAbsolutePath() + File.separatorChar + holder.photo.getId() + ".jpg", holder.image, 0, imageSize, null);
                break;

            // Only service 21 passes imageTransform to the loader; the other branches load the
            // thumbnail URL plainly.
            case 21:
                ImageLoader.loadWithTransform(this, photo.getThumbnailUrl(), holder.image, R.drawable.placeholder_image_upload, imageSize, imageTransform, null);
                break;

            case 22:
                ImageLoader.load(this, photo.getThumbnailUrl(), holder.image, R.drawable.placeholder_image_upload, imageSize, null);
                break;

            default:
                ImageLoader.load(this, photo.getThumbnailUrl(), holder.image, R.drawable.placeholder_image_upload, imageSize, null);
        }

        // With no container the view is never attached, but the holder is still returned and
        // registered.
        if (itemContainer != null) {
            Message message = new Message();
            message.obj = view;
            addViewHandler.sendMessage(message);
        }

        return holder;
    }


    /**
     * Clears cached downloads and every subimage of the session's customize product, then writes
     * customizeProducts back into the intent so goToImageUpload carries them in the copied extras.
     */
    private void resetSession() {
        deleteCachedFiles();

        if (CartSession.customizeProduct != null) {
            for (CustomizeProductSubimage subimage : CartSession.customizeProduct.getSubimages()) subimage.clear();
        }

        getIntent().putExtra("customize_products_parcelable_array", customizeProducts);
    }


    /**
     * Installed only after a photo's cached file loads, replacing notReadyTouchListener; the
     * fields below are per-thumbnail drag state kept across events of a gesture.
     */
    private void setItemTouchListener(final ItemHolder holder) {
        holder.image.setOnTouchListener(new View.OnTouchListener() {
            MyImageView draggedView = null;
            PointF startPoint = new PointF();
            PointF currentPoint = new PointF();
            PointF rawPoint = new PointF();
            android.widget.RelativeLayout.LayoutParams layoutParams;
            boolean dragging = false;

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                currentPoint.x = event.getX();
                currentPoint.y = event.getY();

                rawPoint.x = event.getRawX();
                rawPoint.y = event.getRawY();

                // Rebuilt on every event as a fresh 55 dp square, so margins set below never leak
                // between events.
                layoutParams = new android.widget.RelativeLayout.LayoutParams((int) (density * 55), (int) (density * 55));

                switch (event.getAction())
                {
                    // Puts the product view in drag mode and remembers the touch point in the
                    // thumbnail's own coordinates.
                    case MotionEvent.ACTION_DOWN:
                        productView.startDrag();
                        startPoint.set(currentPoint);
                        break;
                    // The drop happens only if the final raw point is over a target; the floating
                    // copy is removed either way.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        productView.endDrag();

                        if (dragging) {
                            if (draggedView != null) {
                                if (productView.updateDropTarget(rawPoint))
                                    productView.dropImage(draggedView, holder);
                                overlayLayout.removeView(draggedView);
                                draggedView.setAlpha(1);
                            }
                            dragging = false;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragging) {
                            // Check for orientation
                            if (Math.abs(currentPoint.x - startPoint.x) > 2 * Math.abs(currentPoint.y - startPoint.y)) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }

                            dragging = true;
                            // Stops the HorizontalScrollView from stealing the gesture once a drag
                            // has started.
                            view.getParent().requestDisallowInterceptTouchEvent(true);

                            // Only a thumbnail whose tag holds a String gets a floating copy; the
                            // copy keeps that tag and a translucent look.
                            String photoId = (String) ((MyImageView) view).getTag();
                            if (photoId != null) {
                                draggedView = new MyImageView(view.getContext());
                                draggedView.setAlpha(0.4f);
                                draggedView.setImageDrawable(((MyImageView) view).getDrawable());
                                draggedView.setTag(photoId);
                                draggedView.setAdjustViewBounds(true);
                                draggedView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                // Initial placement at the raw touch point; the block below moves
                                // it again in the same event.
                                layoutParams.leftMargin = (int) rawPoint.x;
                                layoutParams.rightMargin = (int) -rawPoint.x;
                                layoutParams.topMargin = (int) rawPoint.y;
                                layoutParams.bottomMargin = (int) -rawPoint.y;
                                overlayLayout.addView(draggedView, layoutParams);
                            }
                        }

                        if (draggedView != null)
                        {
                            // Keeps the finger's offset inside the thumbnail: raw (300,800), start
                            // (20,30) and status bar 50 give left 280, top 720.
                            layoutParams.leftMargin = (int) (rawPoint.x - startPoint.x);
                            layoutParams.rightMargin = (int) -(rawPoint.x - startPoint.x);
                            layoutParams.topMargin = (int) (rawPoint.y - startPoint.y - statusBarHeight);
                            layoutParams.bottomMargin = (int) -(rawPoint.y - startPoint.y - statusBarHeight);
                            draggedView.setLayoutParams(layoutParams);
                        }

                        // Called on every move to track the target under the finger; the result
                        // matters only on release.
                        productView.updateDropTarget(rawPoint);

                        break;
                }

                // Consumes every event except the horizontal move handed back to the scroll view.
                return true;
            }
        });
    }


    public void setBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }


    /**
     * Stored on the session cart item when one exists, otherwise in the same intent extra
     * resetSession writes; the customizeProducts field is not updated.
     */
    public void setCustomizeProducts(ArrayList<CustomizeProduct> customizeProducts) {
        if (CartSession.cartItem != null)
            CartSession.cartItem.setCustomizeProducts(customizeProducts);
        else
            getIntent().putExtra("customize_products_parcelable_array", customizeProducts);
    }


    /**
     * Requires onCreate to have run. Each photo gets a holder, a map entry by id and the not-ready
     * listener, then the whole batch goes to the downloader in map order.
     */
    protected void loadPhotos(LinkedHashMap<String, GenericPhoto> photos) {
        downloadFailed = false;

        for (GenericPhoto photo : photos.values()) {
            ItemHolder item = createItem(photo);
            itemsById.put(photo.getId(), item);
            item.image.setOnTouchListener(notReadyTouchListener);
        }

        imageDownloader.download(new ArrayList<>(photos.values()));

        // Reset the view
        refreshView();
    }


    // ----------------------------------
    //  Setters
    // ----------------------------------

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }


    // ----------------------------------
    //  Action
    // ----------------------------------

    private Handler uiHandler = null;
    /**
     * One shared runnable; each refreshView call queues another run of it.
     */
    private Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            productView.refresh();
        }
    };

    /**
     * Posts instead of calling directly, so callers from loader callbacks refresh on uiHandler's
     * thread; uiHandler exists only after onCreate.
     */
    public void refreshView() {
        uiHandler.post(refreshRunnable);
    }


    /**
     * Copies every current extra, adds firstOpen, reuses an existing upload activity through
     * clear-top/single-top, and finishes this one.
     */
    public void goToImageUpload() {
        Intent intent = new Intent(this, ActivityImageUpload.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(getIntent());
        intent.putExtra("com.picture.app.first_open", firstOpen);
        startActivityForResult(intent, 48059);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    // ----------------------------------
    //  Getter
    // ----------------------------------

    public ArrayList<ItemHolder> getLoadedItems() {
        return loadedItems;
    }

    // ----------------------------------
    //  Overrided methods
    // ----------------------------------

    @Override
    public void onBackPressed() {
        // A registered back listener replaces the confirmation entirely and receives a null view.
        if (backClickListener != null)
            backClickListener.onClick(null);
        else {
            // Create confirm dialog
            DialogUtils.showConfirm(this, getString(R.string.confirm_leaving_design), new DialogUtils.DialogCallback() {
                @Override
                public void onDialogClosed(boolean ok) {
                    if (ok) {
                        // A design that is neither editable nor marked finish-on-back is discarded
                        // and the user is sent back to image upload; otherwise normal back runs
                        // with a slide animation.
                        if (!editable && !finishOnBack) {
                            resetSession();
                            goToImageUpload();
                        } else {
                            SuperActivityCustomizeProduct.super.onBackPressed();
                            SuperActivityCustomizeProduct.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }
                }
            });
        }
    }


    @SuppressWarnings("deprecation")
    @SuppressLint({"HandlerLeak", "UseSparseArrays"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageSize = ViewUtils.getImageSize(this);
        density = getResources().getDisplayMetrics().density;
        statusBarHeight = ViewUtils.getStatusBarHeight(this);

        // App-specific external pictures directory, shared by the downloader, the "<id>.jpg" paths
        // and deleteCachedFiles.
        cacheDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        selectedPhotos = new LinkedHashMap<>();
        preselectedPhotos = new LinkedHashMap<>();

        loadedItems = new ArrayList<>();

        uiHandler = new Handler();

        if (CartSession.cartItem != null) {
            cartItem = (CartItem) CartSession.cartItem.clone();
        }

        Intent previousIntent = getIntent();
        if (previousIntent != null)
        {
            // Missing extra counts as a first open.
            firstOpen = previousIntent.getBooleanExtra("com.picture.app.first_open", true);

            customizeProducts = previousIntent.getParcelableArrayListExtra("customize_products_parcelable_array");

            Bundle photosExtra, preselectedPhotosExtra;

            photosExtra = previousIntent.getBundleExtra("photos");
            preselectedPhotosExtra = previousIntent.getBundleExtra("preselectedPhotos");

            // Rebuilds from the cart item's parallel name and JSON lists by index; an entry with
            // bad JSON is skipped, so names [a,b] with JSON [valid, broken] keep only "a".
            if (photosExtra == null) {
                photosExtra = new Bundle();

                GenericPhoto photo;

                for (int i = 0; i < cartItem.getSelectedPhotosNames().size(); i++) {
                    try {
                        photo = new GenericPhoto(new JSONObject(cartItem.getSelectedPhotosJson().get(i)));
                        photosExtra.putParcelable(cartItem.getSelectedPhotosNames().get(i), photo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Retrieve parcelable photos
            if (photosExtra != null)
                for (String key : photosExtra.keySet())
                    selectedPhotos.put(key, (GenericPhoto) photosExtra.getParcelable(key));

            if (preselectedPhotosExtra != null)
                for (String key : preselectedPhotosExtra.keySet())
                    preselectedPhotos.put(key, (GenericPhoto) preselectedPhotosExtra.getParcelable(key));

            // Attaches views queued by createItem to the strip.
            addViewHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof View) {
                        View view = (View) msg.obj;
                        itemContainer.addView(view);
                    }
                }
            };

            // Sets a progress bar to arg1, as sent by onProgress.
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof ProgressBar) {
                        ((ProgressBar) msg.obj).setProgress(msg.arg1);
                    }
                }
            };

            // Turns onComplete messages into view updates: what 1 is a successful download, 2 a
            // failure, and a null holder always reports failure.
            resultHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 1:
                                if (msg.obj instanceof ItemHolder) {
                                    final ItemHolder holder = (ItemHolder) msg.obj;

                                    if (holder.photo != null && holder.image != null) {
                                        // Loads the downloaded file, not the thumbnail URL, so the
                                        // item becomes draggable only once the full image exists
                                        // locally.
                                        String photoName = cacheDir.getAbsolutePath() + File.separatorChar + holder.photo.getId() + ".jpg";

                                        ImageLoader.load(SuperActivityCustomizeProduct.this, photoName, holder.image, 0, imageSize, new ImageLoader.Callback() {
                                            @Override
                                            public void onLoaded(final boolean success) {
                                                // On success the item becomes draggable, joins
                                                // loadedItems and triggers a refresh; the listener
                                                // hears the outcome in both cases.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (success) {
                                                            setItemTouchListener(holder);
                                                            loadedItems.add(holder);
                                                            refreshView();
                                                        }
                                                        resultListener.onResult(success);
                                                    }
                                                });
                                            }
                                        });
                                    } else
                                        resultListener.onResult(false);

                                    // The bar is hidden once the download finishes, whatever the
                                    // later file load returns.
                                    if (holder.progressBar != null)
                                        holder.progressBar.setVisibility(View.GONE);
                                } else
                                    resultListener.onResult(false);
                                break;

                            // A failed download removes the thumbnail from the strip; its holder
                            // stays in itemsById.
                            case 2:
                                if (msg.obj instanceof ItemHolder) {
                                    ItemHolder holder = (ItemHolder) msg.obj;
                                    itemContainer.removeView(holder.itemView);
                                }
                                resultListener.onResult(false);
                                break;
                        }
                    } else
                        resultListener.onResult(false);
                }
            };
        }

        itemsById = new HashMap<>();
        // Downloads into cacheDir, where the success path later expects "<id>.jpg".
        imageDownloader = new PhotoDownloader(this, cacheDir);
        imageDownloader.setListener(new PhotoDownloader.Listener() {
            @Override
            public void onError() {
                // The toast appears only if at least one completion in this batch failed before
                // onError.
                if (downloadFailed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), getString(R.string.image_failed_to_download), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onProgress(GenericPhoto photo, int progress) {
                // The update goes through progressHandler so the bar changes on the handler's
                // thread.
                ItemHolder item = itemsById.get(photo.getId());
                if (item.progressBar != null) {
                    Message message = new Message();
                    message.obj = item.progressBar;
                    message.arg1 = progress;
                    progressHandler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(GenericPhoto photo, boolean success) {
                // A single failure keeps the flag set for the rest of the batch, e.g. true, false,
                // true still leaves it set.
                downloadFailed = downloadFailed || !success;

                if (editable) {
                    productView.onPhotoLoaded(photo.getId());
                }

                Message message = new Message();
                message.obj = itemsById.get(photo.getId());
                // Maps success to message code 1 and failure to 2 for resultHandler.
                message.what = success ? 1 : 2;
                resultHandler.sendMessage(message);
            }
        });

        // Shows a short "not ready" toast on every touch of a thumbnail that is still downloading.
        notReadyTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Toast.makeText(getApplicationContext(), R.string.image_not_ready_popup, Toast.LENGTH_SHORT).show();
                return false;
            }
        };
    }
}
