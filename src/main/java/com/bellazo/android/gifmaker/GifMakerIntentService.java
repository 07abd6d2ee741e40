/*
 * Turns a list of saved image frames into a watermarked animated GIF in the media download folder,
 * then uploads it into a dedicated album on the user's account. onCreate starts an album lookup
 * whose callbacks find or create that album, optionally sync its privacy, and then upload every
 * already-created pending GIF. onHandleIntent decodes the frames, encodes them in the chosen
 * playback order, and uploads the result directly once the album id is known. A static list of
 * PendingGIFMedia entries, mirrored in GifMakerDataSource and guarded by one lock, tracks each GIF
 * from creation through upload and is exposed to callers as a copy or a count. Progress at each
 * stage goes out as broadcasts keyed by the GIF's local file URI, and a finished upload also posts
 * a notification.
 */
package com.bellazo.android.gifmaker;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.appboy.Appboy;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.cache.CacheKey;
import com.bellazo.android.commons.cache.CacheManager;
import com.bellazo.android.commons.cache.CacheResult;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.SingleMediaScanner;
import com.bellazo.android.commons.util.StorageUtils;
import com.bellazo.android.commons.util.UploadNotificationInfo;
import com.bellazo.android.gifmaker.sqlite.GifMakerDataSource;
import com.bellazo.android.service.DeleteFilesRecursiveIntentService;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.exception.UploadAlbumNotFoundException;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumStats;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.service.user.media.UserMediaService;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;
import com.bellazo.api.client.util.UploadProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Intents are handled one at a time on the IntentService worker thread, while the album id fields
 * are instance state filled in by API callbacks and read by uploads, with -1 meaning not yet
 * known.
 */
public class GifMakerIntentService extends IntentService {

    /**
     * Intent Actions
     */
    public static final String BROADCAST_ACTION_GIF_CREATE_PROGRESS = "com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_PROGRESS";
    public static final String BROADCAST_ACTION_GIF_CREATE_STARTED = "com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_STARTED";
    public static final String BROADCAST_ACTION_GIF_CREATE_COMPLETE = "com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_COMPLETE";
    public static final String BROADCAST_ACTION_UPLOAD_STARTED = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_STARTED";
    public static final String BROADCAST_ACTION_UPLOAD_PROGRESS = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_PROGRESS";
    public static final String BROADCAST_ACTION_UPLOAD_SUCCESS = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_SUCCESS";
    public static final String BROADCAST_ACTION_UPLOAD_ERROR = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_ERROR";

    /**
     * Intent extras
     */
    public static final String INTENT_ORDINAL_EXTRA_PLAYBACK_MODE = "com.bellazo.android.gifmaker.GifMakerIntentService.playbackMode";
    public static final String INTENT_FLOAT_EXTRA_FPS = "com.bellazo.android.gifmaker.GifMakerIntentService.fps";
    public static final String INTENT_STRINGARRAYLIST_EXTRA_FILE_PATHS = "com.bellazo.android.gifmaker.GifMakerIntentService.filePaths";
    public static final String INTENT_BOOLEAN_EXTRA_UPDATE_GIF_ALBUM_PRIVACY = "com.bellazo.android.gifmaker.GifMakerIntentService.updateGifAlbumPrivacy";
    /**
     * Broadcast extras
     */
    public static final String BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI";
    /**
     * Create-progress broadcasts carry both the frame total and the frames added so far, so
     * receivers can compute their own percentage alongside the media URI.
     */
    public static final String BROADCAST_INTENT_EXTRA_GIF_CREATE_TOTAL_FRAMES = "com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_TOTAL_FRAMES";
    public static final String BROADCAST_INTENT_EXTRA_GIF_CREATE_ADDED_FRAMES = "com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_ADDED_FRAMES";
    public static final String BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES";
    public static final String BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT = "com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT";


    /**
     * Guards pendingGIFMedias and the data-source writes that must stay in step with it; it is
     * static because the list is shared by every service instance and by the static accessors.
     */
    private final static Object LOCK_PENDING_UPLOAD_MEDIAS = new Object() {
    };
    /**
     * Null until first hydrated; entries created by this service go to the front, entries loaded
     * from storage are appended at the back, and a successful upload removes its entry.
     */
    private static LinkedList<PendingGIFMedia> pendingGIFMedias;

    /**
     * Used when the intent carries no fps extra; the value reaches the encoder's setFrameRate
     * unchanged.
     */
    public final static float DEFAULT_FPS = 13.0F;
    public final static float MIN_FPS = 0.5F;
    public final static float MAX_FPS = 50.0F;
    private final static int GIF_MAKER_QUALITY = 256;
    /**
     * Matched case-insensitively against album titles to find an existing upload album, and used
     * as the name when one has to be created.
     */
    public final static String GIF_MAKER_UPLOAD_ALBUM_TITLE = "GIF Maker";
    /**
     * Appended to the upload description only while the share-created-gifs setting is on.
     */
    private final static String GIF_MAKER_UPLOAD_PUBLIC_HASHTAG = "#pbgifs";
    private final static String GIF_MAKER_LOCAL_ALBUM = "Photobucket GIF Maker";
    /**
     * Stays -1 until the album lookup or creation succeeds; uploadCreatedAnimatedGif returns
     * without uploading while it is -1, and an album-not-found upload failure resets it to -1.
     */
    private long createdGifUploadAlbumId;
    /**
     * Id of the album with no parent, used as the parent of a newly created upload album; whether
     * it is still -1 decides if an album-not-found failure refetches albums or creates the album
     * directly.
     */
    private long userRootAlbumId;

    /**
     * Marked mutable so decoded frames can be drawn on by a Canvas when the watermark is added.
     */
    private BitmapFactory.Options mutableBitmapOptions;
    private Bitmap watermarkBitmap;
    private Paint watermarkPaint;

    private UploadNotificationInfo uploadNotificationInfo;

    private Logger logger = LoggerFactory.getLogger(GifMakerIntentService.class);

    /**
     * Each listener has a paired attempt counter: it is set to 1 before the first request,
     * incremented on each failure, and a retry is sent while it stays at or below 3, so at most
     * three requests go out per round.
     */
    private ApiResponseListener<List<Album>> fetchUserAlbumsApiResponseListener;
    private int fetchUserAlbumsAttempts;
    private ApiResponseListener<Album> createGifAlbumApiResponseListener;
    private int createGifAlbumAttempts;
    private ApiResponseListener<Album> updateGifAlbumApiResponseListener;
    private int updateGifAlbumAttempts;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Whether success notifications carry the GIF thumbnail; chosen from the API level in
     * onCreate.
     */
    private boolean notificationDisplayLargeIcon;
    private int notificationThumbnailHeightWidth;

    /**
     * Holds the current intent's frame path strings so the finally block of
     * encodeAndUploadAnimateGif can hand the same list to the delete service.
     */
    private ThreadLocal<ArrayList<String>> tempFrameFileURIStrings = new ThreadLocal<ArrayList<String>>();

    /**
     * Copied from each intent and read by the album-fetch callback when it decides whether to sync
     * the album's privacy with the user's setting.
     */
    private boolean shouldUpdateGifAlbumPrivacy;

    private final static int FETCH_USER_ALBUMS_MAX_ATTEMPTS = 3;
    private final static int CREATE_GIF_ALBUM_MAX_ATTEMPTS = 3;
    private final static int UPDATE_GIF_ALBUM_MAX_ATTEMPTS = 3;

    public GifMakerIntentService() {
        super("GifMakerIntentService");
    }

    /**
     * Do the most basic initialization
     **/
    @Override
    public void onCreate() {
        // Runs once per service instance: it loads saved pending GIFs, builds the API listeners,
        // starts the album lookup that eventually triggers uploads, and prepares notification and
        // watermark resources reused by every intent.
        super.onCreate();

        // Initialize pending media list from peristence.
        hydratePendingGIFS(this);

        // Request upload notification info
        createdGifUploadAlbumId = -1;
        userRootAlbumId = -1;
        // Supplies the small icon and content intent used by upload-complete notifications.
        uploadNotificationInfo = ((PbApplication) getApplication()).getUploadNotificationInfo();

        // Shared instances to be used throughout a service invocation
        createGifAlbumApiResponseListener = new ApiResponseListener<Album>() {
            @Override
            public void onApiResponse(ApiResponse<Album> response) {
                // On success the new album id is stored and every already-created pending GIF is
                // uploaded into it; on failure the create is retried until the counter passes
                // CREATE_GIF_ALBUM_MAX_ATTEMPTS, after which uploads stay pending.
                if (response.success()) {
                    createdGifUploadAlbumId = response.getData().getId();
                    if (logger.isDebugEnabled()) logger.debug("Successfully created Gif Upload album, id is " + createdGifUploadAlbumId);
                    uploadAllSavedGIFs();
                } else {
                    createGifAlbumAttempts++;
                    if (createGifAlbumAttempts <= CREATE_GIF_ALBUM_MAX_ATTEMPTS)
                        createUserGifAlbum();
                }
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                // Null means no expired-cache handling is requested for album creation, unlike the
                // fetch listener below.
                return null;
            }
        };

        fetchUserAlbumsApiResponseListener = new ApiResponseListener<List<Album>>() {
        	
            @Override
            public void onApiResponse(ApiResponse<List<Album>> response) {
                if (response.success()){
                    if (logger.isDebugEnabled()) logger.debug("Successfully fetched user albums, searching for gif upload folder");
                    // Albums are scanned in the order the response gives them, sorted by the title
                    // comparator; the first case-insensitive title match wins.
                    Album gifUploadAlbum=null;
                    for (Album a : response.getData()) {
                        if (GIF_MAKER_UPLOAD_ALBUM_TITLE.equalsIgnoreCase(a.getTitle())) {
                            if (logger.isDebugEnabled()) logger.debug("Successfully found gif upload album, kick off saved uploads");
                            createdGifUploadAlbumId = a.getId();
                            gifUploadAlbum = a;
                            break;
                        }
                    }

                    // If no GIF upload folder exists, create one
                    if (createdGifUploadAlbumId == -1) {
                        if (logger.isDebugEnabled()) logger.debug("Gif Upload album not found, creating now");
                        // Locate the user's root folder to add new folder as child
                        for (Album a : response.getData()) {
                            // The root album is recognised as the one with a null parent id; if
                            // none is found, userRootAlbumId stays -1.
                            if (a.getParentId() == null) {
                                userRootAlbumId = a.getId();
                                break;
                            }
                        }

                        // create the new folder
                        createGifAlbumAttempts = 1;
                        createUserGifAlbum();

                    }
                    else {
                        // GIFmaker respects the user's upload settings:
                        // If the user's upload preference is changed between creating GIFs,
                        // we update the upload album to match.

                        if (shouldUpdateGifAlbumPrivacy && gifUploadAlbum != null) {

                            // Privacy is compared with the public and private resource strings; an
                            // album whose privacy differs from the wanted one, including any third
                            // value, triggers an update.
                            boolean shouldBePublic = SettingsPrefs.getInstance(GifMakerIntentService.this).getCreatedGifsUploadAlbumPublic();
                            if ((shouldBePublic && !gifUploadAlbum.getPrivacy().equals(getString(R.string.album_privacy_public)))
                                    ||
                                    (!shouldBePublic && !gifUploadAlbum.getPrivacy().equals(getString(R.string.album_privacy_private)))) {
                                if (logger.isDebugEnabled()) logger.debug("Privacy has changed, needs updating");

                                if (shouldBePublic) gifUploadAlbum.setPrivacy(getString(R.string.album_privacy_public));
                                else gifUploadAlbum.setPrivacy(getString(R.string.album_privacy_private));
                                // Captured in a final local so every retry resends the same album
                                // object that already carries the new privacy.
                                final Album updateAlbum = gifUploadAlbum;
                                updateGifAlbumApiResponseListener = new ApiResponseListener<Album>() {
                                    @Override
                                    public void onApiResponse(ApiResponse<Album> response) {
                                        if (!response.success()){
                                            updateGifAlbumAttempts++;
                                            if (updateGifAlbumAttempts<=UPDATE_GIF_ALBUM_MAX_ATTEMPTS) {
                                                PbAlbumService.updateAlbum(GifMakerIntentService.this, updateAlbum, false, updateGifAlbumApiResponseListener);
                                            }
                                        }
                                    }

                                    @Override
                                    public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                                        return null;
                                    }
                                };

                                // The update runs alongside uploads: uploadAllSavedGIFs below is
                                // called without waiting for its response.
                                updateGifAlbumAttempts = 1;
                                PbAlbumService.updateAlbum(GifMakerIntentService.this, updateAlbum, false, updateGifAlbumApiResponseListener);

                            }

                        }

                        uploadAllSavedGIFs();
                    }
                }
                else{
                    // Fetch failures retry through this same listener; with the counter primed to
                    // 1, the third failure makes it 4, retries stop, and no album id is set for
                    // this instance.
                    fetchUserAlbumsAttempts++;
                    if (fetchUserAlbumsAttempts<=FETCH_USER_ALBUMS_MAX_ATTEMPTS)
                        PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(GifMakerIntentService.this, ApiResources.getInstance(GifMakerIntentService.this).getUserIdentifier(), new AlbumTitleAscendingComparator(), fetchUserAlbumsApiResponseListener);
                }
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;   // fine with older data in this case
            }
        };

        fetchUserAlbumsAttempts=1;    // primes the responseListener to retry if unsuccessful
        // These two counters are only meaningful after being set to 1 right before their first
        // request.
        createGifAlbumAttempts = 0;
        updateGifAlbumAttempts = 0;

        // Starts the album lookup; its listener, not onHandleIntent, supplies
        // createdGifUploadAlbumId, so a GIF finished before that listener runs stays pending until
        // the listener calls uploadAllSavedGIFs.
        PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(GifMakerIntentService.this, ApiResources.getInstance(GifMakerIntentService.this).getUserIdentifier(), new AlbumTitleAscendingComparator(), fetchUserAlbumsApiResponseListener);

        // prepare notification items (for notification creation on upload success)
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(uploadNotificationInfo.getIconResource())
                .setContentIntent(uploadNotificationInfo.getPendingIntent());
        // keep reference to the manager
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // check for API level that matters in terms of what our notifications can show
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // on HC+ devices, the notification will grab a copy of the image for the "big" bitmap area
            // so we must resize to avoid OOM on older / small screen devices
            notificationDisplayLargeIcon = true;
            Resources res = getResources();
            notificationThumbnailHeightWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
            // Thumbnails are square at the smaller of the two large-icon dimensions, e.g. a height
            // of 64 and a width of 48 gives 48.
            int tempW = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
            // use the smaller of height and width
            if (tempW < notificationThumbnailHeightWidth) notificationThumbnailHeightWidth = tempW;
        }
        else {
            // Below Honeycomb no thumbnail is attached to the notification, so the size is left at
            // 0.
            notificationDisplayLargeIcon = false;
            notificationThumbnailHeightWidth = 0;
        }

        mutableBitmapOptions = new BitmapFactory.Options();
        mutableBitmapOptions.inMutable = true;
        // The watermark comes from a raw resource and is decoded once per service instance, then
        // reused for every frame of every intent.
        InputStream is = getResources().openRawResource(R.raw.watermark);
        watermarkBitmap = BitmapFactory.decodeStream(is, null, mutableBitmapOptions);
        // FILTER_BITMAP_FLAG enables bitmap filtering when the watermark is drawn onto frames.
        watermarkPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Entrance to the IntentService
     **/
    @Override
    protected void onHandleIntent(Intent intent) {

        // Stored per thread so the encode step's cleanup can pass the original strings, not the
        // parsed URIs, to the delete service.
        tempFrameFileURIStrings.set(intent.getStringArrayListExtra(INTENT_STRINGARRAYLIST_EXTRA_FILE_PATHS));
        // A missing extra means false, so the album's privacy is synced only when the caller asks
        // for it.
        shouldUpdateGifAlbumPrivacy = intent.getBooleanExtra(INTENT_BOOLEAN_EXTRA_UPDATE_GIF_ALBUM_PRIVACY, false);

        Float fps = intent.getFloatExtra(INTENT_FLOAT_EXTRA_FPS, DEFAULT_FPS);
        // The playback mode travels as an enum ordinal and defaults to Loop's ordinal; an ordinal
        // outside the enum's range throws ArrayIndexOutOfBoundsException here.
        GifPlaybackMode gifPlaybackMode = GifPlaybackMode.values()[intent.getIntExtra(INTENT_ORDINAL_EXTRA_PLAYBACK_MODE, GifPlaybackMode.Loop.ordinal())];

        if (logger.isDebugEnabled()) logger.debug("GifMakerIntentService started for frames = " + tempFrameFileURIStrings + "\nFPS = " + fps + "\nGifPlaybackMode = " + gifPlaybackMode + "\nupdateGifAlbumPrivacy = " + shouldUpdateGifAlbumPrivacy);

        ArrayList<URI> frameURIs = new ArrayList<URI>();
        for (String s : tempFrameFileURIStrings.get()) {
            // URI.create throws IllegalArgumentException for a malformed string, which ends this
            // intent before any GIF entry is created.
            frameURIs.add(URI.create(s));
        }

        encodeAndUploadAnimateGif(frameURIs, fps, gifPlaybackMode);

    }

    /**
     * Returns a copy of the shared list, loading it on first use.
     */
    public static List<PendingGIFMedia> getPendingGIFMedias(Context context) {
        // Returning a copy lets callers iterate while the service adds or removes entries; the
        // PendingGIFMedia objects themselves are shared, so progress set on them is visible
        // through the copy.
        synchronized (LOCK_PENDING_UPLOAD_MEDIAS) {
            if (pendingGIFMedias == null) {
                hydratePendingGIFS(context);
            }
            return new ArrayList<PendingGIFMedia>(pendingGIFMedias);
        }
    }

    /**
     * Hydrates lazily like getPendingGIFMedias, so the count includes entries saved in the data
     * source even before this service has been created.
     */
    public static int getPendingGIFMediasCount(Context context) {
        synchronized (LOCK_PENDING_UPLOAD_MEDIAS) {
            if (pendingGIFMedias == null) {
                hydratePendingGIFS(context);
            }
            return pendingGIFMedias.size();
        }
    }

    private void encodeAndUploadAnimateGif(ArrayList<URI> framesURIs, float frameRate, GifPlaybackMode gifPlaybackMode) {

        // An empty request returns before anything is added to the pending list or the data
        // source.
        if (framesURIs == null || framesURIs.size() == 0) {
            if (logger.isDebugEnabled()) logger.error("Aborting GIF creation: frame URIs are either null or missing.");
            return;
        }

        OutputStream os = null; // output stream for animated gif
        long now = System.currentTimeMillis();
        // The file is named after the current time in milliseconds, e.g. 12345.gif, inside the GIF
        // maker folder, which is created if missing.
        File newGifFile = new File(this.getGifMakerSaveDir(this.getApplicationContext()), now + ".gif");    // name newly created gifs based on current time
        String newGifFileLocalPath = "file://" + newGifFile.getAbsolutePath();  // create a local path for the new gif that can be used to resolve in db lookups
        Uri gifUri = Uri.parse(newGifFileLocalPath);    // create a local Uri for the new gif file

        // create local Uri for representive frame (the frame to display while Gif is being created and uploaded)
        Uri displayUri = Uri.parse(framesURIs.get(0).toString());   // for now, our display Uri will be the first Image in the GIF

        // the newly created PendingGIFMedia will be inserted at the front of the list
        PendingGIFMedia currentPendingGIFMedia = new PendingGIFMedia(gifUri, displayUri);

        // The list insert and the data-source insert share the lock so readers never see one
        // without the other.
        synchronized (LOCK_PENDING_UPLOAD_MEDIAS) {
            pendingGIFMedias.addFirst(currentPendingGIFMedia);
            GifMakerDataSource.getInstance(getApplicationContext()).addGifPendingCreation(currentPendingGIFMedia);
        }

        // Sent after the entry exists, so a receiver calling getPendingGIFMedias already finds it.
        sendGifCreateStartedBroadcast(currentPendingGIFMedia);

        try {

            os = new FileOutputStream(newGifFile);   // doing this here in try block so we can catch FileNotFound exeption
            // encode the gif
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.setQuality(GIF_MAKER_QUALITY);
            encoder.setFrameRate(frameRate);
            encoder.setRepeat(0);   // repeat forever
            encoder.start(os);
            int frameCount = 0;   // just used for tracking gif creation progress/notifications

            // A null mode falls back to Loop.
            GifPlaybackMode selectedPlaybackMode = gifPlaybackMode != null ? gifPlaybackMode : GifPlaybackMode.Loop;

            // if this will be playback mode, but there's only 2 frames, use "Loop"
            if (selectedPlaybackMode == GifPlaybackMode.YoYo && framesURIs.size() == 2) {
                selectedPlaybackMode = GifPlaybackMode.Loop;
            }
            // Output order for frames A, B, C, D: Loop gives A B C D, ReverseLoop gives D C B A,
            // and YoYo gives A B C D C B, so the restart at A does not show A twice.
            switch (selectedPlaybackMode) {
                case Loop: {
                    // simply add the frames in order
                    int totalFrames = framesURIs.size();

                    for (URI u : framesURIs) {
                        // Each frame is decoded as a mutable bitmap, stamped with the watermark in
                        // place and handed to the encoder before the next frame is decoded.
                        Bitmap b = BitmapFactory.decodeFile(u.getPath(), mutableBitmapOptions);
                        addWatermarkToBitmap(b);
                        encoder.addFrame(b);
                        frameCount ++;
                        // Progress counts output frames, which for Loop equals the number of
                        // inputs, so the last broadcast reports 100.
                        sendGifCreateProgressBroadcast(totalFrames, frameCount, currentPendingGIFMedia);
                    }
                    break;
                }
                case ReverseLoop: {

                    // simply add the frames in reverse order
                    int totalFrames = framesURIs.size();

                    // Walks from the last index down to 0, so every input frame is used exactly
                    // once.
                    for (int i = framesURIs.size() - 1; i >= 0; i--) {
                        Bitmap b = BitmapFactory.decodeFile(framesURIs.get(i).getPath(), mutableBitmapOptions);
                        addWatermarkToBitmap(b);
                        encoder.addFrame(b);
                        frameCount ++;
                        sendGifCreateProgressBroadcast(totalFrames, frameCount, currentPendingGIFMedia);
                    }

                    break;
                }
                case YoYo: {
                    // after adding the frames head to tail,
                    // this for loop will add the frames from tail going backwords
                    // until just before the head when they will reach their final position

                    int totalFrames;

                    // need to watch out for only having 2 frames
                    if (framesURIs.size() > 2) {
                        // if 3 frames: 4
                        // if 4 frames: 6
                        // if 5 frames: 8
                        // etc...
                        totalFrames = (framesURIs.size() * 2) - 2;
                    }
                    else {
                        // we can't loop back on ourselves for only 2 frames,
                        // that would just be looping
                        totalFrames = framesURIs.size();
                    }

                    // totalFrames counts forward plus returning frames, e.g. 4 inputs give 4 + 2 =
                    // 6, which equals the number of progress broadcasts sent by these two loops,
                    // so the last one reports 100.
                    for (URI u : framesURIs) {
                        Bitmap b = BitmapFactory.decodeFile(u.getPath(), mutableBitmapOptions);
                        addWatermarkToBitmap(b);
                        encoder.addFrame(b);
                        frameCount ++;
                        sendGifCreateProgressBroadcast(totalFrames, frameCount, currentPendingGIFMedia);
                    }
                    // With 3 frames this loop runs only for index 1; with 2 frames it would not
                    // run at all because it starts at 0, and that case was already switched to
                    // Loop.
                    for (int i = framesURIs.size() - 2; i >= 1; i--) {
                        // skip the last frame as it was just added
                        // and stop before the first frame as the loop restarts with it
                        Bitmap b = BitmapFactory.decodeFile(framesURIs.get(i).getPath(), mutableBitmapOptions);
                        addWatermarkToBitmap(b);
                        encoder.addFrame(b);
                        frameCount ++;
                        sendGifCreateProgressBroadcast(totalFrames, frameCount, currentPendingGIFMedia);
                    }

                    break;
                }
            }

            // Completes the GIF stream before the file is registered as pending upload and
            // scanned; the stream itself is flushed and closed in finally.
            encoder.finish();

            // Held until the upload call returns: the album callback's uploadAllSavedGIFs pass takes
            // the same lock, so it cannot upload this gif as well.
            synchronized (LOCK_PENDING_UPLOAD_MEDIAS) {
                // Records in the data source that creation has finished and the upload is pending,
                // before the upload is attempted.
                GifMakerDataSource.getInstance(this).markGifPendingUpload(currentPendingGIFMedia);
                // Scan the new gif here so it shows up in the media DB
                // Otherwise, we need to scan the dir again, which could be a bit slow.
                new SingleMediaScanner(getApplicationContext()).scanFile(gifUri);

                // Update the temp Uri (representative frame) with the Uri of the newly created Gif,
                // since the local frames used for Gif creation become obsolete after Gif creation.
                for(PendingGIFMedia pgm:pendingGIFMedias) {
                    // The match is normally currentPendingGIFMedia itself; pointing its display
                    // URI at the GIF file also makes the entry equal to itself under
                    // PendingGIFMedia.equals, which the later list removal depends on.
                    if (pgm.getGifFileLocalUri().equals(gifUri)) {
                        pgm.setGifDisplayFileLocalUri(gifUri);  // We set this to be the new gif Uri.
                        pgm.setHasBeenCreated(true);
                        break;
                    }
                }

                // Sent inside the lock after the entry is flagged created, so receivers reading
                // the list see the final state.
                sendGifCreateCompleteBroadcast(gifUri);
            
            	// Log event to appboy
            	 Appboy.getInstance(GifMakerIntentService.this).logCustomEvent("mobile_gif_create");

                // If the album id is still -1 this returns at once and the GIF waits in the list,
                // flagged created, for the album callback's uploadAllSavedGIFs.
                uploadCreatedAnimatedGif(currentPendingGIFMedia);
            }


        } catch (FileNotFoundException e) {
            // provide some logging statements so failure in development environment is not a silent one
            logger.error("New Gif file not found");
        } finally {
            // Flush and close failures are ignored so the frame cleanup below still runs.
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception e) {
                }
                try {
                    os.close();
                } catch (Exception e) {

                }
            }

            // we've finished with frames we've saved in temp storage dir, queue it up for deletion and cleanup
            Intent i = new Intent(this, DeleteFilesRecursiveIntentService.class);
            // Runs whether encoding succeeds or fails with an exception inside the try, so the
            // temp frames are handed to the delete service either way.
            i.putStringArrayListExtra("com.bellazo.android.service.DeleteFilesRecursiveIntentService.fileURIs",
                    tempFrameFileURIStrings.get());
            startService(i);
        }
    }

    private void uploadAllSavedGIFs() {

        if (logger.isDebugEnabled()) logger.debug("uploadAllSavedGIFs");

        // Hydrating first merges in GIFs saved by earlier runs, so they are retried along with
        // this run's finished ones.
        hydratePendingGIFS(this); // add any pending gifs in persistant storage to in memory list
        synchronized (LOCK_PENDING_UPLOAD_MEDIAS) {
            // Iterates a copy because a successful upload removes its entry from pendingGIFMedias,
            // which would break iteration over the live list.
            for (PendingGIFMedia pending : new ArrayList<PendingGIFMedia>(pendingGIFMedias)) {

                // GIFs still being encoded are skipped; their own encode step uploads them when it
                // finishes.
                if (pending.getHasBeenCreated()) {
                    uploadCreatedAnimatedGif(pending);
                }
            }
        }
    }

    /**
     * Marks the GIF as uploading, sends it to the stored album with progress broadcasts, and on
     * success removes it from the pending list, updates caches and posts a notification; every
     * failure path returns it to pending upload.
     */
    private void uploadCreatedAnimatedGif(PendingGIFMedia currentPendingGIFMedia) {

        if (logger.isDebugEnabled()) logger.debug("uploadCreatedAnimatedGif");

        if (createdGifUploadAlbumId == -1) {
            if (logger.isDebugEnabled()) logger.debug("We don't have the folder id to upload to yet");
            return;
        } else {
            if (logger.isDebugEnabled()) logger.debug("We have album_id, start upload");
        }

        // mark this upload as in progress now
        GifMakerDataSource.getInstance(this).markGifUploading(currentPendingGIFMedia);

        StringBuilder descriptionStringBuilder = new StringBuilder(getString(R.string.gif_maker_upload_description));
        // The description is the resource text alone, or that text plus a space and
        // GIF_MAKER_UPLOAD_PUBLIC_HASHTAG when sharing is enabled.
        if (SettingsPrefs.getInstance(this).getShareCreatedGifs()) {
            descriptionStringBuilder.append(" ").append(GIF_MAKER_UPLOAD_PUBLIC_HASHTAG);
        }
        File gifFile = new File(currentPendingGIFMedia.getGifFileLocalUri().getPath());
        UserMediaService userMediaService = new UserMediaService(BackgroundUploadService.getUploadClient(this));

        notifyUploadStart(currentPendingGIFMedia.getGifFileLocalUri()); // let Activity know of upload

        try {
            // Blocks until the upload returns or throws; a null result is treated as a failed
            // upload rather than an exception.
            Media uploadedMedia = userMediaService.uploadMediaOptimalForSize(
                    gifFile,
                    ApiResources.getInstance(GifMakerIntentService.this).getUserIdentifier(),
                    1024 * 1024,
                    4,
                    this.createdGifUploadAlbumId,
                    false,
                    new UploadProgressListener() {
                        @Override
                        public void notifyProgress(long bytesSent, long totalBytes) {

                            if (logger.isDebugEnabled()) logger.debug("Uploading " + currentPendingGIFMedia.getGifFileLocalUri() + " " + bytesSent + "bytes of " + totalBytes + "bytes sent");

                            // Long arithmetic happens before the cast: 512000 of 2048000 bytes
                            // gives 51200000 / 2048000 = 25.
                            int percentComplete = (int) (bytesSent * 100 / totalBytes);
                            currentPendingGIFMedia.setUploadProgress(percentComplete);

                            Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_PROGRESS);
                            Bundle bundle = new Bundle();

                            bundle.putString(
                                    GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI,
                                    currentPendingGIFMedia.getGifFileLocalUri().toString());

                            bundle.putLong(
                                    GifMakerIntentService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES,
                                    totalBytes);

                            bundle.putLong(
                                    GifMakerIntentService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT,
                                    bytesSent);

                            intent.putExtras(bundle);

                            sendBroadcast(intent);
                        }

                    },
                    descriptionStringBuilder.toString(),
                    gifFile.getName(),
                    System.currentTimeMillis(),
                    2,
                    2,
                    false,
                    true,
                    null);

            if (uploadedMedia != null) {

                // Removal relies on PendingGIFMedia.equals, which matches an entry only once its
                // display URI has been set to its own file URI.
                pendingGIFMedias.remove(currentPendingGIFMedia);
                GifMakerDataSource.getInstance(GifMakerIntentService.this).markGifUploadComplete(currentPendingGIFMedia);
                // Keeps cached album counts in step with the new media without refetching the
                // album.
                updateCacheForNewGifUpload(uploadedMedia);

                notifyUploadSuccess(currentPendingGIFMedia.getGifFileLocalUri());
            }
            else {

                // upload was not successful, mark that the gif upload is pending again
                GifMakerDataSource.getInstance(this).markGifPendingUpload(currentPendingGIFMedia);

            }
        } catch (UploadAlbumNotFoundException e) {
            // cached album ID may be stale - folder deleted?
            GifMakerDataSource.getInstance(this).markGifPendingUpload(currentPendingGIFMedia);
            // Clearing the id stops further uploads from targeting the missing album until a fetch
            // or create supplies a new one.
            createdGifUploadAlbumId = -1;
            if (userRootAlbumId == -1) {
                // Cached album trees are cleared first so the refetch cannot be answered from a
                // cached list that still contains the deleted album.
                CacheManager.getInstance(this).clearAlbumTreeableCollections();
                fetchUserAlbumsAttempts = 1;
                PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(GifMakerIntentService.this, ApiResources.getInstance(GifMakerIntentService.this).getUserIdentifier(), new AlbumTitleAscendingComparator(), fetchUserAlbumsApiResponseListener);
            } else {
                // With a known root album the lookup is skipped and a new upload album is created
                // under it, starting a fresh round of attempts.
                createGifAlbumAttempts = 1;
                createUserGifAlbum();
            }
        } catch (Exception e) {
            // Any other exception leaves the GIF pending, so a later uploadAllSavedGIFs pass tries
            // it again.
            e.printStackTrace();
            logger.error(e);

            // upload was not successful, mark that the gif upload is pending again
            GifMakerDataSource.getInstance(this).markGifPendingUpload(currentPendingGIFMedia);
        }

    }

    /**
     * Draws the watermark at the frame's bottom-right corner, e.g. a 100x40 watermark on a 640x480
     * frame lands at (540, 440); the Canvas requires the frame bitmap to be mutable.
     */
    private void addWatermarkToBitmap(Bitmap b) {
        Canvas c = new Canvas(b);
        c.drawBitmap(watermarkBitmap, b.getWidth()-watermarkBitmap.getWidth(), b.getHeight() - watermarkBitmap.getHeight(), watermarkPaint);
    }

    private File getGifMakerSaveDir(Context ctx) {
        // If the folder cannot be made, opening the GIF stream later throws FileNotFoundException,
        // which the encode step catches and logs.
        File saveDir = new File(StorageUtils.getMediaDownloadDir(ctx), GIF_MAKER_LOCAL_ALBUM);
        if (!saveDir.exists())
            saveDir.mkdirs();

        return saveDir;
    }

    /**
     * Every broadcast here carries the GIF's local file URI string so receivers can match it to a
     * PendingGIFMedia entry.
     */
    private void sendGifCreateStartedBroadcast(PendingGIFMedia currentPendingGifMedia) {
        if (logger.isDebugEnabled()) logger.debug("Gif creation started for Gif at " + currentPendingGifMedia.getGifFileLocalUri());
        Intent intent = new Intent(BROADCAST_ACTION_GIF_CREATE_STARTED);
        Bundle bundle = new Bundle();
        bundle.putString(
            GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI,
            currentPendingGifMedia.getGifFileLocalUri().toString());
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private void sendGifCreateProgressBroadcast(int totalFrames, int framesAdded, PendingGIFMedia currentPendingGifMedia) {
        if (logger.isDebugEnabled()) logger.debug("Gif creation progress for Gif at " + currentPendingGifMedia.getGifFileLocalUri() + " framesAdded = " + framesAdded + " total frames = " + totalFrames);

        // Integer percent, truncated: 1 of 6 frames gives 16, and 6 of 6 gives 100.
        int percentComplete = framesAdded * 100 / totalFrames;
        // Stored on the shared entry too, so list readers see creation progress without listening
        // for broadcasts.
        currentPendingGifMedia.setCreationProgress(percentComplete);

        Intent intent = new Intent(BROADCAST_ACTION_GIF_CREATE_PROGRESS);
        Bundle bundle = new Bundle();
        bundle.putInt(BROADCAST_INTENT_EXTRA_GIF_CREATE_TOTAL_FRAMES, totalFrames);
        bundle.putInt(BROADCAST_INTENT_EXTRA_GIF_CREATE_ADDED_FRAMES, framesAdded);
        bundle.putString(
                GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI,
                currentPendingGifMedia.getGifFileLocalUri().toString());
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private void sendGifCreateCompleteBroadcast(Uri gifUri) {
        if (logger.isDebugEnabled()) logger.debug("Finished creating gif at : " + gifUri.toString());
        Intent intent = new Intent(BROADCAST_ACTION_GIF_CREATE_COMPLETE);
        Bundle bundle = new Bundle();
        bundle.putString(
            GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI,
            gifUri.toString());
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Only broadcasts; a notification is posted on success alone.
     */
    private void notifyUploadStart(Uri gifUri) {

        if (logger.isDebugEnabled()) logger.debug("Upload started for Gif at " + gifUri);

        // Send broadcast for this specific Gif upload
        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_STARTED);
        Bundle bundle = new Bundle();
        bundle.putString(
            GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI,
            gifUri.toString());
        intent.putExtras(bundle);
        sendBroadcast(intent);

    }

    private void notifyUploadSuccess(Uri gifUri) {

        if (logger.isDebugEnabled()) logger.debug("Upload successful for Gif at " + gifUri);

        // Send broadcast for this specific Gif upload
        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putString(
            GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI,
            gifUri.toString());
        intent.putExtras(bundle);
        sendBroadcast(intent);

        // Update notification
        String contentText = getString(R.string.gif_maker_notification_complete_text);
        // The builder is shared across uploads, so every field set here is overwritten for each
        // successful upload.
        notificationBuilder
                .setContentText(contentText)
                .setAutoCancel(true)
                .setOngoing(false);
        notificationBuilder.setContentTitle(getString(R.string.gif_maker_notification_complete_title));
        // check if we should display the thumbnail on this API level
        if (notificationDisplayLargeIcon) {
            // The thumbnail is loaded twice, once for the large icon and once for the expanded
            // picture, both at the square size chosen in onCreate.
            notificationBuilder.setLargeIcon(MediaUtils.getImageThumbnail(gifUri, notificationThumbnailHeightWidth));
            NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(MediaUtils.getImageThumbnail(gifUri, notificationThumbnailHeightWidth))
                    .setSummaryText(contentText);
            notificationBuilder.setStyle(notificationStyle);
        }
        Notification notification = notificationBuilder.build();
        // The URI's hash is the notification id, so each GIF gets its own notification and a
        // repeat for the same file replaces it.
        notificationManager.notify(gifUri.hashCode(), notification);

    }

    /**
     * Builds a new album named GIF_MAKER_UPLOAD_ALBUM_TITLE whose privacy follows the current
     * setting and whose parent is userRootAlbumId; the result arrives in
     * createGifAlbumApiResponseListener.
     */
    private void createUserGifAlbum() {
        Album createGifMakerAlbum = new Album();
        createGifMakerAlbum.setName(GIF_MAKER_UPLOAD_ALBUM_TITLE);
        if (SettingsPrefs.getInstance(this).getCreatedGifsUploadAlbumPublic()) {
            createGifMakerAlbum.setPrivacy(getString(R.string.album_privacy_public));
        } else {
            createGifMakerAlbum.setPrivacy(getString(R.string.album_privacy_private));
        }
        createGifMakerAlbum.setParentId(userRootAlbumId);
        createGifMakerAlbum.setDescription("");
        createGifMakerAlbum.setOwnerId(ApiResources.getInstance(GifMakerIntentService.this).getUserIdentifier().getIdentifier());
        PbAlbumService.createAlbum(GifMakerIntentService.this, ApiResources.getInstance(GifMakerIntentService.this).getUserIdentifier(), createGifMakerAlbum, createGifAlbumApiResponseListener);
    }

    /**
     * Allow subsequent uploads to update Gif Upload album immediately
     * instead of needing to flush the entire cache.
     *
     * @param newGifMedia
     */
    private void updateCacheForNewGifUpload(Media newGifMedia) {

        final CacheManager cacheManager = CacheManager.getInstance(this);

        // Update the media collection
        Map<CacheKey.KeyField, String> mediaParentMappings = new HashMap<CacheKey.KeyField, String>();
        // Keys the new media under its album and owner so it is appended to that album's cached
        // media collection.
        mediaParentMappings.put(CacheKey.KeyField.MEDIA_ALBUM_ID, String.valueOf(newGifMedia.getAlbumId()));
        mediaParentMappings.put(CacheKey.KeyField.MEDIA_OWNER_ID, newGifMedia.getOwnerId());
        CacheKey newMediaKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL,
                CacheKey.KeyField.MEDIA_ID,
                newGifMedia.getId(),
                mediaParentMappings,
                null,
                null,
                null,
                null);
        cacheManager.addMediaToCachedCollection(newMediaKey, newGifMedia);

        // Update the Gif Upload album
        Map<CacheKey.KeyField, String> albumParentMappings = new HashMap<CacheKey.KeyField, String>();
        albumParentMappings.put(CacheKey.KeyField.ALBUM_OWNER_ID, newGifMedia.getOwnerId());
        List<CacheKey.Association> albumAssociations = new ArrayList<CacheKey.Association>();
        // The ALBUM_STATS association selects the cached album entry that carries stats, whose
        // image count is bumped below.
        albumAssociations.add(CacheKey.Association.ALBUM_STATS);
        CacheKey albumKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL,
                CacheKey.KeyField.ALBUM_ID,
                String.valueOf(newGifMedia.getAlbumId()),
                albumParentMappings,
                albumAssociations,
                null,
                null,
                null);
        CacheResult<List<Album>> cachedAlbums = cacheManager.getAlbums(albumKey);
        if (cachedAlbums != null && cachedAlbums.getData() != null) {
            if (cachedAlbums.getData().size() > 0) {
                Album album = cachedAlbums.getData().get(0);
                AlbumStats stats = album.getStats();
                // An album cached with 7 images shows 8 after this.
                stats.setImageCount(stats.getImageCount() + 1); // up the image count
                album.setStats(stats);
                cacheManager.updateCachedAlbum(albumKey, album);
            }
        }

        // Update Album trees that may contain it
        List<CacheKey> possibleContainerKeys = cacheManager.getAlbumsPossibleContainingCollectionKeys(albumKey);
        // Each cached collection that might contain the album gets its matching entry's count
        // bumped too; only the first entry with the album's id in each collection changes.
        if (possibleContainerKeys != null && possibleContainerKeys.size() > 0) {
            for (CacheKey key : possibleContainerKeys) {
                cachedAlbums = cacheManager.getAlbums(key);
                if (cachedAlbums != null && cachedAlbums.getData() != null)
                    for (Album a : cachedAlbums.getData()) {
                        if (a.getId().equals(newGifMedia.getAlbumId())) {
                            AlbumStats stats = a.getStats();
                            stats.setImageCount(stats.getImageCount() + 1); // up the image count
                            a.setStats(stats);
                            break;
                        }
                    }

            }
        }

        // Since we don't want to update the complete album tree as it would be costly, we just clear the album tree from cache
        cacheManager.clearAlbumTreeableCollections();
    }

    /**
     * Can be called repeatedly: entries already in memory are skipped, so a second hydrate appends
     * only rows not yet present.
     */
    private static void hydratePendingGIFS(Context context) {
        synchronized (LOCK_PENDING_UPLOAD_MEDIAS) {
            if (pendingGIFMedias == null) {
                // allocate a newly initialized list
                pendingGIFMedias = new LinkedList<PendingGIFMedia>();
            }

            // Add any pending gifs in persistant storage to in memory list
            List<PendingGIFMedia> tmpPendingUploadGIFMedias = GifMakerDataSource.getInstance(context).getAllPendingUploadAndMarkUploading();
            if (tmpPendingUploadGIFMedias != null && tmpPendingUploadGIFMedias.size() > 0) {
                for (PendingGIFMedia tmpPending : tmpPendingUploadGIFMedias) {
                    // contains uses the loaded entry's equals, comparing its file URI with each
                    // in-memory entry's display URI.
                    if (!pendingGIFMedias.contains(tmpPending)) {
                        pendingGIFMedias.add(tmpPending);
                    }
                }
            }
        }
    }



    /**
     * gifFileLocalUri fixes an entry's identity and hash, while the display URI starts as the
     * first frame and becomes the GIF file itself once encoding ends.
     */
    public static class PendingGIFMedia extends Media {
        private final Uri gifFileLocalUri;  // the local URI for this media
        private Uri gifDisplayFileLocalUri; // the local URI to be referenced in Views while the Gif creation is in progress
        private boolean hasBeenCreated;
        private int creationProgress;
        private int uploadProgress;

        public PendingGIFMedia(Uri gifFileLocalUri, Uri gifDisplayFileLocalUri) {
            this(gifFileLocalUri, gifDisplayFileLocalUri, false);
        }

        /**
         * Entries built already created start at 100 percent creation progress; upload progress
         * always starts at 0.
         */
        public PendingGIFMedia(Uri gifFileLocalUri, Uri gifDisplayFileLocalUri, boolean hasBeenCreated) {
            this.gifFileLocalUri = gifFileLocalUri;
            this.gifDisplayFileLocalUri = gifDisplayFileLocalUri;
            this.hasBeenCreated = hasBeenCreated;
            if (hasBeenCreated) {
                creationProgress = 100;
            }
            else {
                creationProgress = 0;
            }
            uploadProgress = 0;

        }

        public Uri getGifFileLocalUri() {
            return gifFileLocalUri;
        }

        public Uri getGifDisplayFileLocalUri() {
            return gifDisplayFileLocalUri;
        }

        public void setGifDisplayFileLocalUri(Uri gifUri) {
            gifDisplayFileLocalUri = gifUri;
        }

        public boolean getHasBeenCreated() {
            return hasBeenCreated;
        }

        public void setHasBeenCreated(boolean createdBool) {
            hasBeenCreated = createdBool;
        }

        public int getCreationProgress() {
            return creationProgress;
        }

        public void setCreationProgress(int progress) {
            creationProgress = progress;
        }

        public int getUploadProgress() {
            return uploadProgress;
        }

        public void setUploadProgress(int progress) {
            uploadProgress = progress;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is one-way, this entry's file URI against the other's display URI, so two
            // entries match only after the other's display URI has been switched to the GIF file.
            if (o instanceof PendingGIFMedia) {
                // consider pending uploads to be eqivalent if this gif's local uri
                // matches the other's display local uri
                return (o != null && this.getGifFileLocalUri().equals(((PendingGIFMedia) o).getGifDisplayFileLocalUri()));

            }
            else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // The hash uses only the file URI, the same field equals reads on this side.
            return gifFileLocalUri.hashCode();
        }


    }

    /**
     * Constants cross intents by ordinal, so their declaration order is part of the contract with
     * senders of INTENT_ORDINAL_EXTRA_PLAYBACK_MODE.
     */
    public enum GifPlaybackMode {
        // icons are drawables for the press/selected/default states

        Loop(R.drawable.gifmaker_edit_loop),
        ReverseLoop(R.drawable.gifmaker_edit_revloop),
        YoYo(R.drawable.gifmaker_edit_yoyo);

        private final int resId;

        GifPlaybackMode(int resourceId) {
            this.resId = resourceId;
        }

        public int getIconResId() {
            return resId;
        }

        public GifPlaybackMode getNext() {
            // Cycles in declaration order and wraps around: YoYo has ordinal 2, (2 + 1) % 3 = 0,
            // so it returns Loop.
            return GifPlaybackMode.values()[(this.ordinal() + 1) % GifPlaybackMode.values().length];
        }

    }


}
