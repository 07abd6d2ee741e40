/*
 * Each intent is handled on the IntentService's single worker thread, one intent after another; a
 * missing intent or file list is ignored.
 */
package com.bellazo.android.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

/**
 * Deletes files off the main thread: each file URI of the intent's list is removed, a folder with
 * everything under it. The GIF maker sends its temporary frame files here once it is done with them.
 */
public class DeleteFilesRecursiveIntentService extends IntentService {

    public static final String INTENT_STRINGARRAYLIST_EXTRA_FILE_URIS =
            "com.bellazo.android.service.DeleteFilesRecursiveIntentService.fileURIs";

    public DeleteFilesRecursiveIntentService() {
        super("DeleteFilesRecursiveIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> uris = intent == null ? null : intent.getStringArrayListExtra(INTENT_STRINGARRAYLIST_EXTRA_FILE_URIS);
        if (uris == null) {
            return;
        }
        for (String uri : uris) {
            if (uri == null) {
                continue;
            }
            // A "file:" URI is parsed so that percent escapes are decoded; any other string is
            // taken as a plain path. URI.create throws IllegalArgumentException on a malformed
            // URI.
            String path = uri.startsWith("file:") ? URI.create(uri).getPath() : uri;
            if (path != null) {
                deleteRecursive(new File(path));
            }
        }
    }

    private static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which is then deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Children are deleted first because a folder that still has entries cannot be deleted; a
        // failed delete returns false and is ignored, so for dir/sub/b, b goes before sub and both
        // go before dir.
        file.delete();
    }
}
