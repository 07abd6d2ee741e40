/*
 * Drives sharing of one or more media items from an activity. An optional confirmation dialog
 * leads to the app's share screen, or to the login screen instead when the user is not
 * authenticated. A separate path hands the first item's browse link to a system SEND intent. Each
 * path records a tracking event, and the single-item constructor wraps its item in a one-element
 * array.
 */
package com.bellazo.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.activity.share.ShareMediaActivity;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.tracking.Track;
import com.bellazo.api.service.model.Media;

public class ShareHelper {
    private Activity activity;
	private Media[] media;
	private String albumPath;
	
	public ShareHelper(Activity sourceActivity, Media selectedMedia) {
		this(sourceActivity, new Media[] { selectedMedia });
	}
	
	public ShareHelper(Activity sourceActivity, Media[] selectedMedia) {
	    this(sourceActivity, selectedMedia, null);
	}
	
    public ShareHelper(Activity sourceActivity, Media[] selectedMedia, String albumPath) {
        this.activity = sourceActivity;
        this.media = selectedMedia;
        this.albumPath = albumPath;
    }

    /**
     * Shows a yes/no dialog that the back key cannot dismiss; only the yes button continues to
     * showShareActivity with the same cache context.
     */
    public void confirmPrivateShare(final CacheManager.CacheContext cacheContext) {
        AlertDialog.Builder confirm = new AlertDialog.Builder(activity);
        confirm
            .setCancelable(false)
            .setMessage(R.string.share_private_confirmation)
            .setPositiveButton(R.string.yes_button_text,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        showShareActivity(cacheContext);
                    }
                })
            .setNegativeButton(R.string.no_button_text,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
            .show();
    }

    public void showShareActivity(CacheManager.CacheContext cacheContext) {
        // Takes the source page extra from the intent that launched the activity so the share
        // screen knows where it was opened from; it is null when that extra is absent.
        String parentContext = activity.getIntent().getStringExtra("source_page");
        // Unauthenticated users are sent to login instead, and this method does not open the share
        // screen afterwards, so sharing has to be started again.
        if (!PbApp.getInstance().isAuthenticated()) {
            Intent loginIntent = new Intent(activity, Login.class);
            activity.startActivity(loginIntent);
        } else {
            Intent intent = ShareMediaActivity.createShareMediaIntent(activity, 
                media, parentContext, cacheContext);
            activity.startActivity(intent);
        }
        // The click is tracked on both branches, including when login was shown instead.
        Track.event("android_share_social_click");
    }
    
    /**
     * Kicks off the native View to share a media object via SEND intent
     */
    public void doNativeShare() {
        // Only the first media item is shared; an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        doNativeShare(activity, media[0].getBrowseUrl());
    }
    
    public static void doNativeShare(Activity context, String link) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        shareIntent.putExtra(Intent.EXTRA_TITLE, R.string.share_chooser_title);

        // The subject comes from a format string filled with the current username.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject, PbApp.getInstance().getUsername()));
        
        context.startActivity(shareIntent);
        Track.event("android_share_native");
    }

}
