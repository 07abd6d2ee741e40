/*
 * Shows one bundled HTML page in a web view. Subclasses supply the page text and the URL it is
 * shown under, usually through getAssetAsString and getAssetUrl, which fill in the version and
 * build and build the asset address.
 */
package com.bellazo.android.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A page bundled with the application (an HTML asset) shown in a web view:
 * {@link #getHtml()} gives the page, {@link #getUrl()} the address it is shown
 * under (the asset's, with a section anchor where one is asked for).
 */
public abstract class HelpActivity extends PbActivity {
    private static final String ASSET_URL = "file:///android_asset/";
    /** Written in a page where the application's version name goes. */
    private static final String VERSION_TOKEN = "%VERSION%";
    /** Written in a page where the build id goes. */
    private static final String BUILD_TOKEN = "%BUILD%";

    protected abstract String getHtml();

    protected abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        WebView web = (WebView) findViewById(R.id.help_web_view);
        // Using getUrl as the base lets relative links and images in the page resolve against the
        // assets folder, and lets a section anchor take effect.
        web.loadDataWithBaseURL(getUrl(), getHtml(), "text/html", "UTF-8", null);
    }

    /** The asset's text, the version and build filled in; empty if it can't be read. */
    protected String getAssetAsString(String name) {
        // Stays null if open throws, which closeQuietly accepts.
        InputStream is = null;
        try {
            is = getAssets().open(name);
            // Every occurrence of each token is replaced, not only the first.
            return IOUtils.toString(is, "UTF-8")
                    .replace(VERSION_TOKEN, PbApp.getVersionName())
                    .replace(BUILD_TOKEN, PbApp.getInstance().getBuildId());
        } catch (IOException e) {
            // An unreadable asset shows a blank page instead of crashing the screen.
            return "";
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    protected String getAssetUrl(String name) {
        return ASSET_URL + name;
    }
}
