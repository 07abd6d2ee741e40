package com.bellazo.android.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Utility class for clipboard operations
 */
public final class ClipboardUtil {

    /**
     * Static helpers only; no instances.
     */
    private ClipboardUtil() {}

    /**
     * Put the HTML formatted text on the clipboard.
     * @param context to copy from
     * @param text plain text representation of the content
     * @param htmlText raw HTML formatted text to be added to the clipboard
     * @return true if the text was added to the clipboard, false otherwise
     */
    @SuppressLint("NewApi")
    public static boolean copyHtmlToClipboard(Context context, String text, String htmlText) {
        boolean succeedToCopy = false;
        // Any exception from the clipboard service is swallowed and reported as false instead of
        // being thrown.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is left empty; only the text and HTML content matter here.
            ClipData clipData = ClipData.newHtmlText("", text, htmlText);
            // Returns true only when the service exists and setPrimaryClip completes without
            // throwing.
            if(clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
                succeedToCopy = true;
            }
        } catch (Exception e) {
        }
        return succeedToCopy;
    }

    /**
     * Put the text on the clipboard.
     * @param context to copy from
     * @param textToPaste text to be added to the clipboard
     * @return true if the text was added to the clipboard, false otherwise
     */
    @SuppressLint("NewApi")
    public static boolean copyPlainTextToClipboard(Context context, String textToPaste) {
        boolean succeedToCopy = false;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", textToPaste);
            if(clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
                succeedToCopy = true;
            }
        } catch (Exception e) {
        }
        return succeedToCopy;
    }
}
