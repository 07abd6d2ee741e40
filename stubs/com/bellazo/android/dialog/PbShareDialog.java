package com.bellazo.android.dialog;

import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.android.commons.util.StorageUtils;
import java.io.File;
import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import com.bellazo.android.R;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/dialog/PbShareDialog.java (part B, issue 8),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 8 brings it in; delete this file then.
 */
public class PbShareDialog extends DialogFragment {
    private Media shareMedia;
    private Album shareAlbum;
    private String shareSearchTerm;

    public static PbShareDialog newInstance(Media theMedia) {
        PbShareDialog d = new PbShareDialog();
        d.shareMedia = theMedia;
        return d;
    }

    public static PbShareDialog newInstance(Album theAlbum) {
        PbShareDialog d = new PbShareDialog();
        d.shareAlbum = theAlbum;
        return d;
    }

    public static PbShareDialog newInstance(String searchTerm) {
        PbShareDialog d = new PbShareDialog();
        d.shareSearchTerm = searchTerm;
        return d;
    }

    /** Deletes the temporary cached share images (as the real file does). */
    public static void clearTempImgDir(Context context) {
        File tempImgDir = StorageUtils.getDiskCacheDir(context, "share_temp");
        if (tempImgDir != null) {
            File[] tempFiles = tempImgDir.listFiles();
            if (tempFiles != null) {
                for (File file : tempFiles) {
                    file.delete();
                }
            }
        }
    }
}
