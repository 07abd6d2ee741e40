package com.bellazo.android.activity;

/**
 * Shows the help file bundled with the application.
 */
public class LocalHelpActivity extends HelpActivity {

    public static final String HELP_FILENAME = "help.html";

    /**
     * This extra will specify a specific section of the help file
     * to go to when the activity launches.
     */
    public static final String EXTRA_SECTION = "help_section";

    @Override
    protected String getHtml() {
        return getAssetAsString(HELP_FILENAME);
    }

    @Override
    protected String getUrl() {
        // The section becomes a URL fragment, e.g. the asset URL plus "#upload", so the page opens
        // at that anchor.
        if (getIntent().hasExtra(EXTRA_SECTION)) {
            return getAssetUrl(HELP_FILENAME) + '#'
                    + getIntent().getStringExtra(EXTRA_SECTION);
        } else {
            return getAssetUrl(HELP_FILENAME);
        }
    }
}
