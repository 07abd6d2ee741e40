package com.bellazo.android.service.components;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.commons.upload.media.MediaQueryResult;
import com.bellazo.android.commons.upload.media.MediaContentObserver;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.service.UploadContext;
import com.bellazo.android.service.UploadService;
import com.bellazo.android.utils.PbNotificationManager;
import com.bellazo.android.utils.PbPreferenceManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Debounces media-store change notifications: each change restarts a 5 second timer on the main
 * looper, and only when it fires does this class either post an opt-in promo or queue new media
 * for auto upload.
 */
public class MediaDiscovery implements MediaContentObserver {
	private static final String TAG = MediaDiscovery.class.getSimpleName();
	private static final long QUIET_PERIOD = 5000; // 5 seconds

	private MediaStoreProvider mediaNotifier;
	private Context context;
	private TimerHandler timerHandler = new TimerHandler();
	private PbNotificationManager notification;
	/**
	 * Bound to the main looper, so the timer always runs on the UI thread whichever thread
	 * delivered the change.
	 */
	private Handler workHandler = new Handler(Looper.getMainLooper()); // acquire handler to main thread
	private Lock timerLock = new ReentrantLock(); // Used to protect timer operations
        private PbPreferenceManager prefMgr;

	/**
	 * Watches the media store and queries for new media once changes
	 * have settled down.
	 */
	public MediaDiscovery(Context context, PbNotificationManager n) {
		this.context = context;
		mediaNotifier = new MediaStoreProvider(context, 63);
		// This instance stays registered until throwAway() unregisters it.
		mediaNotifier.registerObserver(this);
		notification = n;
                prefMgr = new PbPreferenceManager(PbApp.getInstance());
	}
        
    /**
     * Moves the auto upload cutoff up to the newest item's dateAdded, so media already on the
     * device is not auto uploaded later. It does nothing when auto upload is off, and an empty
     * query leaves the cutoff unchanged.
     */
    public void updateAutoUploadCutoff()
    {        
        // if auto upload is on we will update the cutoff
        if (Preferences.isAutoUploadOn(context))
        {   
                MediaStoreProvider mapFun;
                // With video auto upload on, the provider is built with 63, otherwise with 7.
                // discoverLatest() makes the same choice.
                if (prefMgr.isAutoUploadVideoOn())
                    mapFun  = new MediaStoreProvider(this.context, 63);
                else
                {
                   mapFun  = new MediaStoreProvider(this.context, 7);
                }
            List<MediaItem> mediaList = mapFun.queryMostRecentDesc();
            if (mediaList.size() == 0)
            {
                Log.w(TAG, "No content returned in SAMSUNG image capture mode");
            }
            else
            {
                // The list is in descending order, so index 0 is the newest item.
                long lastInBucketTime = mediaList.get(0).getDateAdded();
                Preferences.updateAutoUploadCutoffIfNewer(context, lastInBucketTime, "MediaDiscovery.updateAutoUploadCutoff()");
            }
        }
    }

	/* Called when we get a notification from the service
	 * that new images have been taken.
	 */
	@Override
	public void onMediaChanged() {
		timerLock.lock();
		try {
			Log.d(TAG, "Notification of media change received. Starting/resetting quiet period timer.");
			// Removing the pending run before posting turns a burst into a single alarm,
			// QUIET_PERIOD after the last change. For example, changes at 0 s, 2 s and 3 s fire
			// once, at 8 s.
			workHandler.removeCallbacks(timerHandler);
			workHandler.postDelayed(timerHandler, QUIET_PERIOD);
		} finally {
			timerLock.unlock();
		}
	}

	public void discoverLatest() {
		// Need to do our own checking as this function can be
		// initiated from places other than the media observer callback.
		if(!autoAllowed()) {
			Log.w(TAG, "Notification of new media received at inappropriate time. IGNORING.");
			return;
		}
		
                MediaStoreProvider mapFun;
                if (prefMgr.isAutoUploadVideoOn())
                    mapFun  = new MediaStoreProvider(this.context, 63);
                else
                    mapFun  = new MediaStoreProvider(this.context, 7);
		sendIntents(mapFun);
	}
	

	/**
	 * Call this method to free up resources (specifically, unregister any content
	 * observers) once you are done with this MediaDiscovery instance.  Note, call
	 * this method from the same thread you created the MediaDiscovery instance in.
	 */
	public void throwAway() {
		mediaNotifier.unregisterObservers();
	}

	/* This method is currently called on the UI thread.
	 */
	private void onMediaTimerAlarm() {
		Log.d(TAG, "Quiet period is over. We will now query for new media.");
		// Either branch may do nothing useful. An authenticated user with auto upload off gets no
		// promo, and discoverLatest() returns early.
		if (shouldPromote()) {
			notification.sendAutoPromoNotification();
		} else {
			discoverLatest();
		}
	}
	
	private boolean shouldPromote() {
		boolean authenticated = PbApp.getInstance().isAuthenticated();
		boolean decision = Preferences.hasUserDecidedOnOptIn(context);
		return !authenticated && !decision;
	}
	
	private boolean autoAllowed() {
		boolean authenticated = PbApp.getInstance().isAuthenticated();
		boolean decision = Preferences.hasUserDecidedOnOptIn(context);
		boolean autoOn = Preferences.isAutoUploadOn(context);
		return authenticated && autoOn && decision;
	}
	
	
	/* Unless the content in auto upload is stale (relative to the cutoff time), 
	 * this method sends newest image content via intents to the upload manager local to this
	 * process (UploadService).
	 */
	private void sendIntents(MediaStoreProvider mapFun) {
		final long cutoff =  Preferences.getAutoUploadCutoff(context);
		MediaQueryResult qr = mapFun.queryLatestMedia(cutoff); 
		// When nothing is newer than the cutoff, the cutoff is left as is and nothing is queued.
		if(qr.getTotalCount() == 0) {
			return;
		}
		if(Preferences.isAutoUploadOn(context)) {
			// The cutoff moves to the result's newest date even when no item is included, so those
			// items are not offered again.
			Preferences.updateAutoUploadCutoffIfNewer(context, qr.getNewestMediaDate(), "MediaDiscovery.sendIntents() - totalCount > 0");
		}
		// Only included items are queued, and the HashSet drops duplicate URIs.
		if (qr.getIncludedCount() != 0) {
			Collection<Uri> uris = new HashSet<Uri>();
			for (MediaItem pm : qr.getMedia()) {
				uris.add(pm.getUri());
			}
			UploadService.enqueueMedia(context, uris, UploadContext.AUTO);
		}
	}
	
	private class TimerHandler implements Runnable {
		@Override
		public void run() {
			onMediaTimerAlarm();
		}
	}

}
