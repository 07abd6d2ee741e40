/*
 * Supplies the HelpActivity base with the bundled about.html asset, both as its HTML text and as
 * its asset URL.
 */
package com.bellazo.android.activity;

/**
 * Displays the About information for the application.
 */
public class AboutActivity extends HelpActivity {
    public static final String ABOUT_FILENAME = "about.html";

    @Override
    protected String getHtml() {
        return getAssetAsString(ABOUT_FILENAME);
    }

    @Override
    protected String getUrl() {
        return getAssetUrl(ABOUT_FILENAME);
    }
}
