package com.bellazo.android;

import androidx.appcompat.app.AppCompatActivity;

/** The photos of one device album; its grid tells it of its selection mode and count. */
public class AlbumDetailsActivity extends AppCompatActivity {
    private boolean selection;
    private int selectionCount;

    public void setSelection(boolean selection) {
        this.selection = selection;
        if (!selection) selectionCount = 0;
        invalidateOptionsMenu();
    }

    public void setSelectionCount(int count) {
        selectionCount = count;
    }
}
