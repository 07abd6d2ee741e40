package com.bellazo.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.bellazo.android.fragments.VaultFragmentAll;

/**
 * The vault: all hidden photos (VaultFragmentAll), which tells it of its selection mode and count
 * and opens an album's photos in VaultAlbumDetails.
 */
public class VaultActivity extends AppCompatActivity {
    private boolean selection;
    private int selectionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.vault_container, new VaultFragmentAll()).commit();
        }
    }

    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
        if (!selection) selectionCount = 0;
        invalidateOptionsMenu();
    }

    public void setSelectionCount(int count) {
        selectionCount = count;
    }

    public void goToAlbumDetails(String albumName) {
        Intent intent = new Intent(this, VaultAlbumDetails.class);
        intent.putExtra("album_name", albumName);
        startActivity(intent);
    }
}
