/*
 * Builds the app's notice dialogs for message of the day, intro and what's new through one
 * factory. The factory puts the text in a scrollable layout with a single close button. The
 * message-of-the-day text comes from the app, the intro text from string resources, and the
 * what's-new text from a bundled asset that becomes empty text when it can't be read. Closing uses
 * the activity's managed-dialog API, so each dialog must be shown with showDialog under the same
 * id.
 */
package com.bellazo.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class UserNoticesHelper {
    private static final String WHATS_NEW_ASSET = "whatsnew.txt";

    public static AlertDialog createUserNoticeDialog(
            final Activity activity, final int dialogId, 
            String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The given title becomes the dialog's message line above the custom view, while the body
        // text goes into the scrollable view below.
        builder.setMessage(title)
            .setCancelable(false)
            .setNeutralButton(R.string.user_notice_close_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // dismissDialog keeps the dialog cached by the activity for reuse, and it
                        // fails if no dialog with this id was shown through showDialog.
                        activity.dismissDialog(dialogId);
                    }
            });
        
        // Inflated with a null parent because the dialog supplies the container when setView
        // attaches the view.
        View v = LayoutInflater.from(activity)
            .inflate(R.layout.scrollable_dialog, null);
        
        TextView text = (TextView) v.findViewById(R.id.dialog_text);
        
        text.setText(message);
        
        builder.setView(v);
        return builder.create();
    }
    
    public static AlertDialog createMotdDialog(Activity activity, int dialogId) {
        final String title = activity.getString(R.string.motd_dialog_title);
        String message = PbApp.getInstance().getMotdMessage();
        
        return createUserNoticeDialog(
            activity, dialogId, title, message);
    }    
    
    public static AlertDialog createIntroDialog(Activity activity, int dialogId) {
        final String title = activity.getString(R.string.intro_dialog_title);
        String message = activity.getString(R.string.intro_dialog_message);
        
        return createUserNoticeDialog(activity, dialogId, title, message);
    }
    
    public static AlertDialog createWhatsNewDialog(Activity activity, int dialogId) {
        // The installed version name fills a placeholder in the title string.
        String title = activity.getString(R.string.whats_new_dialog_title,
            PbApp.getInstance().getVersionName());
        
        String message = loadAsset(activity);
        
        return createUserNoticeDialog(activity, dialogId, title, message);
    }
    
    /*
     * Reads the "what's new" text from the assets, empty if it can't be read
     */
    private static String loadAsset(Activity a) {
        AssetManager assets = a.getAssets();
        InputStream is = null;

        String versionInfo = "";

        try {
            is = assets.open(WHATS_NEW_ASSET);
            // Reads the whole asset into one string using the platform's default charset.
            versionInfo = IOUtils.toString(is);
        } catch (IOException e) {
            // keep the empty text
        } finally {
            // closeQuietly accepts the null stream left when open failed and ignores errors on
            // close.
            IOUtils.closeQuietly(is);
        }

        return versionInfo;
    }
}
