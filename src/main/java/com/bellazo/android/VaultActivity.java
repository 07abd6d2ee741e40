/*
 * Hosts the vault screens and keeps the toolbar in step with the photo grid's selection mode. The
 * grid fragment calls setSelection and setSelectionCount, and each call rewrites the title and
 * rebuilds the menu. The menu sends restore and move to the grid fragment in the container and
 * opens the album list on top of it. Album rows call goToAlbumDetails to open another screen.
 */
package com.bellazo.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellazo.android.fragments.VaultFragmentAll;
import com.bellazo.android.fragments.VaultFragmentAlbumWise;

/**
 * The vault: all hidden photos (VaultFragmentAll), which tells it of its selection mode and count;
 * the toolbar shows the count and the menu restores the selected photos or moves them to another
 * vault album. The menu's Albums lists the vault albums (VaultFragmentAlbumWise), which open an
 * album's photos in VaultAlbumDetails.
 */
public class VaultActivity extends AppCompatActivity {
    /**
     * Written only through setSelection; it decides both the title and which menu items show.
     */
    private boolean selection;
    private int selectionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Runs before any fragment reports, so the title starts as "Vault" with the albums item
        // visible.
        showSelection();
        // A recreated activity gets its fragment back from the fragment manager, so one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.vault_container, new VaultFragmentAll()).commit();
        }
    }

    /**
     * Width in pixels of the default display, read fresh on each call so it follows rotation.
     */
    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
        // Leaving selection mode zeroes the count, so the next selection starts from "0 selected"
        // rather than the old number.
        if (!selection) selectionCount = 0;
        showSelection();
    }

    public void setSelectionCount(int count) {
        selectionCount = count;
        showSelection();
    }

    private void showSelection() {
        getSupportActionBar().setTitle(selection ? selectionCount + " selected" : "Vault");
        // Makes the system call onCreateOptionsMenu again, which re-applies the visibility rules
        // for the new mode.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vault, menu);
        // Restore and move show only while selecting; Albums shows only when not selecting.
        menu.findItem(R.id.vault_restore).setVisible(selection);
        menu.findItem(R.id.vault_move).setVisible(selection);
        menu.findItem(R.id.vault_albums).setVisible(!selection);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.vault_restore) {
            ((VaultFragmentAll) getSupportFragmentManager().findFragmentById(R.id.vault_container)).restorSelectedImages();
        } else if (id == R.id.vault_move) {
            ((VaultFragmentAll) getSupportFragmentManager().findFragmentById(R.id.vault_container)).moveFromOneAlbumToANother();
        } else if (id == R.id.vault_albums) {
            VaultFragmentAlbumWise albums = new VaultFragmentAlbumWise();
            getSupportFragmentManager().beginTransaction().replace(R.id.vault_container, albums).addToBackStack(null).commit();
            // Forces the replace to finish so the new fragment is attached before refreshMe runs.
            getSupportFragmentManager().executePendingTransactions();
            albums.refreshMe();
        }
        return super.onOptionsItemSelected(item);
    }

    public void goToAlbumDetails(String albumName) {
        Intent intent = new Intent(this, VaultAlbumDetails.class);
        intent.putExtra("album_name", albumName);
        startActivity(intent);
    }
}
