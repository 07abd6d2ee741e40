package com.bellazo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.fragment.AlbumMediaViewFragment;
import com.bellazo.android.fragment.PbFragment;
import com.bellazo.android.fragment.TopActionBannerFragment;

/**
 * Fragment activity for any non-root fragment that should have an ad and an action banner.
 * It currently only displays the album media view.  In your code, use the
 * DISPLAY_FRAGMENT_KEY Intent Extra key on an Intent to denote which fragment this activity
 * will display.
 */
public class PbFragmentActivityWithAdActionBanner extends BaseFragmentActivityWithAdActionBanner {

    /**
     * The value is the ordinal of a PbNonRootFragmentsWithAdsUploadProgress constant.
     */
    public static final String DISPLAY_FRAGMENT_KEY = "PbFragmentActivityWithAdActionBanner.fragment_to_display";
    /**
     * The value is a long album id passed on to the upload progress banner.
     */
    public static final String ALBUM_MONITOR_KEY = "PbFragmentActivityWithAdActionBanner.album_monitor_key";
    /**
     * This key is private, so other classes cannot set it. getBoolean returns false when it is
     * absent, which hides the top activity fragment.
     */
    private static final String DISPLAY_TOP_ACTIVITY_FRAGMENT = "PbFragmentActivityWithAdActionBanner.display_top_activity_fragment";

    /**
     * This enum has one constant, so the only valid ordinal is 0. A missing key also gives 0.
     */
    public enum PbNonRootFragmentsWithAdsUploadProgress {
        AlbumMediaViewFragment
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_content_with_ad_action_banner);

        // On recreation the banner setup below is skipped as well as the content fragment. Only
        // what the fragment manager restores remains.
        if (savedInstanceState == null) {
            displayFragmentFromBundle(getIntent().getExtras(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refresh the footer ad while a PbFragment is displayed
        if(PbFragment.class.isInstance(this.getCurrentFragment())) {
            this.updateAdDisplay(R.id.footer_ad_wrapper,R.id.admarvel_view, true);
        }
    }

    /**
     * This method will be called if the activity's currently displayed
     * activity was called any time after the initial creation of the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        // Fragments opened by a later intent go on the back stack, so Back returns to the previous
        // one.
        displayFragmentFromBundle(intent.getExtras(), true);
    }

    /**
     * Display fragment based on information contained in the displayFragment key within the
     * passed in bundle.
     * @param bundle extras holding the DISPLAY_FRAGMENT_KEY ordinal; nothing is shown when null
     * @param addToBackstack whether the displayed fragment is added to the back stack
     */
    private void displayFragmentFromBundle(Bundle bundle, boolean addToBackstack) {
        if (bundle != null) {
            PbNonRootFragmentsWithAdsUploadProgress fragmentEnum =
                PbNonRootFragmentsWithAdsUploadProgress.values()[bundle.getInt(DISPLAY_FRAGMENT_KEY)];
            // A missing key gives 0, boxed into a Long.
            Long albumId = bundle.getLong(ALBUM_MONITOR_KEY);

            // The layout must contain this banner fragment; the cast and the calls below assume it
            // is present.
            TopActionBannerFragment banner = (TopActionBannerFragment) getSupportFragmentManager().findFragmentById(R.id.top_action_banner_fragment);
            // The banner is reconfigured on every call, including calls from onNewIntent, so the
            // album id always follows the latest intent.
            banner.setUploadProgressAlbumId(albumId);
            banner.setUploadProgressBannerEnabled(true);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.top_action_activity_fragment);
            boolean displayTopActivityFragment = bundle.getBoolean(DISPLAY_TOP_ACTIVITY_FRAGMENT);
            if (displayTopActivityFragment) {
                // Showing or hiding is committed as its own transaction, separate from the content
                // transaction below.
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
            String fragmentName = fragmentEnum.name();
            Fragment frag = getSupportFragmentManager().findFragmentByTag(fragmentName);
            if (frag != null) {
                displayContent(frag, addToBackstack, fragmentName);
            } else {
                switch (fragmentEnum) {
                    case AlbumMediaViewFragment:
                        AlbumMediaViewFragment albumMediaViewFragment =
                            new AlbumMediaViewFragment();
                        displayContent(albumMediaViewFragment, addToBackstack, fragmentName);
                        prepareFragment(albumMediaViewFragment);
                        // Only a newly created fragment is registered here; the reuse path above
                        // does not call setRefreshableFragment.
                        this.setRefreshableFragment(albumMediaViewFragment);
                        break;
                }
            }
            // This is for Google Analytics.
            Tracker t = ((PbApplication) this.getApplication()).getGaTracker();
            t.setScreenName(fragmentEnum.name());
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }
}
