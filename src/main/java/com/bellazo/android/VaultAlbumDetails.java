/*
 * Reuses the device album screen for a vault album, filling the grid from the vault database with
 * the album named in the intent.
 */
package com.bellazo.android;

import android.view.Menu;

import com.bellazo.android.adapters.LockedAlbumDetailsAdapter;
import com.bellazo.android.database.SmartDB;

/** The photos of one vault album (extra "album_name"); its grid tells it of its selection mode and count, as AlbumDetailsActivity's does. */
public class VaultAlbumDetails extends AlbumDetailsActivity {
    @Override
    void showAlbum() {
        albumName = getIntent().getStringExtra("album_name");
        // Loads this album's vault entries from SmartDB and sizes the grid cells from the screen
        // width.
        grid.setAdapter(new LockedAlbumDetailsAdapter(this, new SmartDB(this).fetchVaultAllOfAALbum(albumName), getScreenWidth(), albumName));
        // Starts outside selection mode, which also sets the title.
        setSelection(false);
    }

    /** The device album's menu moves device photos; these are in the vault already. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
}
