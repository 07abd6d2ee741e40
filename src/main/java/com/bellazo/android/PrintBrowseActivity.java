/*
 * Resets the print SDK's shared static config, points it at one photo through the API host's print
 * image path, starts the SDK's screens and closes itself at once.
 */
package com.bellazo.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellazo.android.constance.SmartConstants;

import print.io.PIO;
import print.io.PIOConfig;

/**
 * The print shop for a cloud photo, opened with its print image id (extra "id"): hands the photo,
 * as the print service holds it, to the print-shop SDK and opens its screens through PIO, as the
 * previous version's PrintShopFragment does; leaving the shop comes back to the landing screen.
 */
public class PrintBrowseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is the SDK's one static config: each value is set, so no earlier opening's stays.
        PIOConfig config = PIO.getConfig();
        config.setJumpToScreen(null);
        config.setNavigateBackScreen(null);
        config.setProductIdFromApp(-1);
        config.setPromoCode(null);
        config.setHostAppActivity(LandingActivity.class.getName());
        config.getImageUris().clear();
        // For example, id "42" gives the API host followed by "/v2/print/images/42"; a missing
        // extra ends the path in "null".
        config.getImageUris().add(SmartConstants.host(SmartConstants.API_HOST) + "/v2/print/images/" + getIntent().getStringExtra("id"));
        PIO.start(this);
        // Finishing means this screen has no layout of its own and is not left under the shop in
        // the back stack.
        finish();
    }
}
