/*
 * Shows a single gif by building a small HTML page that holds it in an img tag, loaded into a web
 * view whose base URL points at the gif's directory. The gif comes either from app assets, split
 * into directory and file name, or from a Media whose file is looked up through GifUtils and, when
 * absent, created by a background CopyGif task. Both paths set fullPath and gifName and end in
 * loadGif, which also picks layout params and a viewport from orientation. The view stays
 * invisible until content is loaded and ignores all touches. When new media arrives, loading stops
 * or the view is destroyed, any copy task is cancelled; on new media and on destroy the current
 * gif name is also handed to GifUtils for cleanup.
 */
package com.bellazo.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.util.GifUtils;
import com.bellazo.api.client.model.user.media.Media;

@SuppressWarnings("unused")
public class GifWebView extends WebView {

    private static final String ASSET_PATH = "file:///android_asset/";
    /**
     * Set by the caller and combined in loadGif with isLandscapeOrientation, which each load
     * method recomputes from the display size.
     */
    private boolean isPortrait;
    private boolean isLandscapeOrientation;

    public void setIsPortrait(boolean isPortrait){
        this.isPortrait = isPortrait;
    }

    /**
     * Base URL for the HTML page and the gif file name resolved against it; loadGif reads both.
     */
    private String fullPath;
    private String gifName;
    private GifWebViewListener listener;
    /**
     * Pending background copy for the current media; cancelled and dropped whenever new media
     * arrives or loading stops.
     */
    private AsyncTask<Media, Void, Void> copyTask;
    /**
     * Last media requested, used to recognise a repeat request.
     */
    private Media media;

    private static final Logger logger = LoggerFactory.getLogger(GifWebView.class);

    public GifWebView(Context context) {
        super(context);
        init();
    }

    public GifWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        if(logger.isDebugEnabled()){ logger.debug("giffer init() "); }

        //hide - it'll show when data is loaded
        this.setVisibility(View.INVISIBLE);

        this.setWebViewClient(new WebViewClient(){
            long start;

            // Keeps any navigation inside this web view rather than handing the URL elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(logger.isDebugEnabled()){
                    logger.info("onPageFinished: " + url);
                    logger.info("onPageFinished: " + (System.currentTimeMillis() - start));
                }

                // The listener is only told once the page has finished; prepareGifFromAsset passes
                // none.
                if(listener != null) {
                    listener.onFinishedLoading();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if(logger.isDebugEnabled()){
                    logger.info("onReceivedError: " + failingUrl);
                    logger.info("onReceivedError: " + (System.currentTimeMillis() - start));
                }
            }
        });

        this.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume every touch so the web view never scrolls or zooms
                return true;
            }
        });

        // Wide viewport with overview mode, and no zoom controls or scroll bars, so the page is
        // shown zoomed out as a whole.
        WebSettings webSettings = this.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        //transparent background
        this.setBackgroundColor(Color.argb(1, 0, 0, 0));
    }

    /**
     * Prepare to load a gif from asset
     */
    public void prepareGifFromAsset(String filename){
        loadGifFromAsset(filename,null);
    }

    /**
     * Loads gif from asset, notifies the listener when page painted.
     */
    public void loadGifFromAsset(String filename, GifWebViewListener listener){
        this.listener = listener;

        // Landscape here means the display is wider than tall, such as 1920x1080; it is read at
        // each load, not on rotation.
        this.isLandscapeOrientation = getResources().getDisplayMetrics().widthPixels > getResources()
                .getDisplayMetrics().heightPixels;

        // Asset names are taken relative to the asset root, so one leading slash is dropped.
        if(filename.startsWith("/")){
            filename=filename.substring(1);
        }

        if(filename.lastIndexOf('/') > 0){
            fullPath = ASSET_PATH + filename.substring(0,filename.lastIndexOf('/')+1);
            gifName = filename.substring(filename.lastIndexOf('/') + 1);
        } else {
            fullPath = ASSET_PATH;
            gifName = filename;
        }

        loadGif();
    }

    /**
     * Load gif from the media
     * @param media
     * @param listener
     */
    public void loadGifFromMedia(Media media, GifWebViewListener listener){
        this.listener = listener;

        this.isLandscapeOrientation = getResources().getDisplayMetrics().widthPixels > getResources()
                .getDisplayMetrics().heightPixels;

        String gifPath;

        // Media gifs resolve against the directory GifUtils reports, even when the media is
        // reused.
        fullPath = GifUtils.getFormattedPath(getContext());

        if(logger.isDebugEnabled()) logger.debug("giffer media.url: " + media.getFileUrl());

        // A repeat of the same media, compared with equals, reloads the gif name kept from the
        // previous call with no lookup or copy.
        if(this.media != null && this.media.equals(media)){
            if(logger.isDebugEnabled()) logger.info("giffer media re-use: " + this.media.getFileUrl());
            loadGif();

        } else {

            if(logger.isDebugEnabled()) {
                logger.info("giffer media new: " + media.getFileUrl());
                logger.info("giffer media old: " + this.media);
            }

            // Non-interrupting cancel: a copy already running completes, but its result is not
            // applied and onCancelled hands its file to GifUtils.clean.
            if(copyTask != null){
                copyTask.cancel(false);
                copyTask = null;
            }

            // Runs before media and gifName change, so the previous media's gif name is the one
            // handed to GifUtils.
            clean(getContext());

            this.media = media;

            // forget the previous media's gif so a missing lookup triggers a copy
            gifName = null;

            gifPath = GifUtils.lookupMedia(getContext(), media);

            if( gifPath != null) {
                // Only the file name is kept, such as "123.gif" from a path ending in
                // "/cache/123.gif"; the directory comes from fullPath.
                gifName = gifPath.substring(gifPath.lastIndexOf("/") + 1 );
            }

            if(logger.isDebugEnabled()) logger.info("giffer media looking up: " + gifName);

            // No cached file yet: the copy task loads the gif later, from onPostExecute, once the
            // file has been created.
            if(gifName == null){
                copyTask = new CopyGif().execute(media);
            } else {
                if(logger.isDebugEnabled()) logger.info("giffer media found: " + gifName);
                loadGif();
            }
        }

    }

    /**
     * Loads the gif from the cache (base on current settings)
     */
    private void loadGif() {
        if(logger.isDebugEnabled()) {
            logger.debug("giffer gifName: " + gifName);
            logger.debug("giffer fullPath: " + fullPath);
        }

        String meta = null;
        RelativeLayout.LayoutParams rlp;

        // A portrait gif on a landscape display fills the parent with no viewport tag; every other
        // case wraps the content and sets a device-width viewport.
        if(isPortrait && isLandscapeOrientation ){
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        } else {
            meta = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">";
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // -1 is RelativeLayout.TRUE, centring the view in its parent.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

        this.setLayoutParams(rlp);

        StringBuilder data = new StringBuilder("<html><head>");

        if(meta != null){
            data.append(meta);
        }

        //style buffet
        data.append("<style type='text/css'>");
        // The CSS caps the image at the page width and centres it horizontally.
        data.append("img {max-width: 100%;display:block;margin: 0 auto;} ");

        data.append("div {max-width: 100%;min-width:10px;}");
        data.append("body {margin: 0 auto;} ");
        data.append("</style>");

        data.append("</head>");
        // gifName is a bare file name, resolved by the web view against the base URL passed as
        // fullPath.
        data.append("<body><img src=\"" + gifName + "\" ></body>");
        data.append("</html>");

        //load for real
        if(fullPath!= null && data != null ) {
            // The view becomes visible only when a base URL exists; otherwise it stays hidden and
            // a warning is logged in debug.
            loadDataWithBaseURL(fullPath, data.toString(), "text/html", "utf-8", null);
            this.setVisibility(View.VISIBLE);
        } else {
            if (logger.isDebugEnabled()) {
                logger.warn("loadGif() could not load data ");
            }
        }
    }

    /**
     * Lets GifUtils clean up cached gif files, based on the current gif name.
     */
    public void clean(Context context){
        // Nothing is cleaned until a gif name is known.
        if(gifName != null){
            GifUtils.clean(context, gifName);
        }
    }

    @Override
    public void stopLoading(){
        //stop async
        if(copyTask != null){
            // Cancelled without interrupting; the field is cleared so a later load starts a fresh
            // task.
            copyTask.cancel(false);
            copyTask = null;
        }

        super.stopLoading();
    }

    /**
     * Cancels any pending copy, stops loading and cleans up the cached gif.
     */
    @Override
    public void destroy() {
        if(logger.isDebugEnabled()){
            logger.warn("destroy & stop loading");
        }

        if(copyTask != null){
            // Interrupting cancel first; stopLoading then cancels again and clears the field
            // before the current gif is cleaned up.
            copyTask.cancel(true);
        }

        stopLoading();

        clean(getContext());

        super.destroy();
    }

    /**
     * Creates the gif file for a media in the background and loads it into the web view
     */
    private class CopyGif extends AsyncTask<Media, Void, Void> {
        Media media;
        /**
         * name stays null when GifUtils returns no path, which onPostExecute logs instead of
         * loading.
         */
        String name;

        @Override
        protected Void doInBackground(Media... params) {
            try {
                // Runs off the UI thread and writes the task's name, which onPostExecute later
                // hands to the view on the UI thread.
                media = params[0];

                String gifPath = GifUtils.createGifForMedia(getContext(), params[0]);

                if( gifPath != null){
                    name = gifPath.substring(gifPath.lastIndexOf("/") + 1 );
                }

                if(logger.isDebugEnabled()){
                    logger.warn("giffer doInBackground gifName is: " + name);
                }

            } catch (Throwable t) {
                // Any failure cancels the task, so onCancelled runs in place of onPostExecute, as
                // AsyncTask does for cancelled tasks.
                cancel(false);
                t.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // A file created before cancellation is handed to GifUtils here, since its name never
            // reaches the view.
            if (name != null) {
                GifUtils.clean(GifWebView.this.getContext(), name);
            }

            if (logger.isDebugEnabled()) {
                logger.warn("giffer cancelled ");
            }
        }

        @Override
        protected void onPostExecute(Void v) {

            if (isCancelled() == false) {

                // Replaces the view's gif name with the one just created before loading it.
                gifName = name;

                if (gifName != null) {

                    loadGif();

                }   else  {
                    if (logger.isDebugEnabled()) {
                        logger.warn("giffer gifName is null ");
                    }
                }

            } else {
                if(logger.isDebugEnabled()){
                    logger.warn("giffer COPY cancelled ");
                }
            }
        }

    }

    public interface GifWebViewListener {
        public void onFinishedLoading();
    }
}
