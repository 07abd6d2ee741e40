/*
 * Click handler that shows a popup menu built elsewhere. The menu's items, and what each of them
 * does, are set up by whoever constructs this listener, not here.
 */
package com.bellazo.android.ui.albumbottomsheet;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * The sheet's add button: shows the add-photos menu (gallery, and camera where the device has one).
 */
public final class AddButtonClickListener implements View.OnClickListener {
    private final PopupMenu menu;

    public AddButtonClickListener(PopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.show();
    }
}
