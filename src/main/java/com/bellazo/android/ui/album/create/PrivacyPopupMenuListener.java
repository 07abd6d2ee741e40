/*
 * Relays a privacy menu choice to the fragment. The fragment's boolean result tells PopupMenu
 * whether the click was consumed; true means no further handling happens.
 */
package com.bellazo.android.ui.album.create;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * The privacy menu: the chosen item goes to the form.
 */
public final class PrivacyPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final CreateAlbumFragment fragment;

    public PrivacyPopupMenuListener(CreateAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return fragment.onPrivacyMenuItemClick(item);
    }
}
