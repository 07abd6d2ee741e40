package com.bellazo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.fragment.AlbumCreateFragment;
import com.bellazo.android.fragment.AlbumEditFragment;
import com.bellazo.android.fragment.AlbumMoveFragment;
import com.bellazo.android.fragment.MediaEditFragment;
import com.bellazo.android.fragment.UploadRetryListFragment;
import com.bellazo.android.fragment.WebViewFragment;

/**
 * Fragment activity for any non-root fragment that should not have an ad.  If you have a non-root
 * fragment that should have an ad, use PbFragmentActivityWithAd instead.  In your code, use the
 * DISPLAY_FRAGMENT_KEY Intent Extra key on an Intent to denote which fragment this activity will
 * display.  For example:
 * <pre>
 * Intent intent = new Intent(this, PbFragmentActivityWithoutAd.class);
 * intent.putExtra(PbFragmentActivityWithoutAd.DISPLAY_FRAGMENT_KEY, PbNonRootFragments.AlbumEditFragment.ordinal());
 * startActivity(intent);
 * </pre>
 */
public class PbFragmentActivityWithoutAd extends BaseFragmentActivity {

    /**
     * The value is the ordinal of a PbNonRootFragments constant. Reordering the enum changes which
     * fragment existing intents open.
     */
    public static final String DISPLAY_FRAGMENT_KEY = "PbFragmentActivityWithoutAd.fragment_to_display";

    /**
     * The name of EditMediaInfoFragment and UploadRetryListFragment is used as the fragment tag.
     * Every constant's name is also the analytics screen name.
     */
    public enum PbNonRootFragments {
        AlbumCreateFragment,
        AlbumEditFragment,
        AlbumMoveFragment,
        WebViewFragment,
        EditMediaInfoFragment,
        UploadRetryListFragment
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_content);
        // This runs only on first creation. On recreation with saved state the fragment manager
        // restores the fragment, as in the ad activities.
        if (savedInstanceState == null) {
            displayFragmentFromBundle(getIntent().getExtras(), false);
        }
    }

    /**
     * This method will be called if the activity's currently displayed
     * activity was called any time after the initial creation of the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() is not updated here, so it still returns the intent that first created the
        // activity.
        displayFragmentFromBundle(intent.getExtras(), true);
    }

    /**
     * Display fragment based on information contained in the displayFragment key within the passed
     * in bundle.
     * @param bundle extras holding the DISPLAY_FRAGMENT_KEY ordinal; nothing is shown when null
     * @param addToBackstack whether the displayed fragment is added to the back stack
     */
    private void displayFragmentFromBundle(Bundle bundle, boolean addToBackstack) {
        if (bundle != null) {
            PbNonRootFragments fragmentEnum =
                PbNonRootFragments.values()[bundle.getInt(DISPLAY_FRAGMENT_KEY)];
            // There is no tag lookup in this class, so every call creates a new fragment instance.
            switch (fragmentEnum) {
                case AlbumCreateFragment:
                    AlbumCreateFragment albumCreateFragment = new AlbumCreateFragment();
                    // This fragment is added without a tag, so it cannot later be found with
                    // findFragmentByTag.
                    displayContent(albumCreateFragment, addToBackstack);
                    prepareFragment(albumCreateFragment);
                    setCustomViewToActionBar(albumCreateFragment.getCustomActionBarView(getLayoutInflater()));
                    break;
                case AlbumEditFragment:
                    AlbumEditFragment albumEditFragment = new AlbumEditFragment();
                    displayContent(albumEditFragment, addToBackstack);
                    prepareFragment(albumEditFragment);
                    setCustomViewToActionBar(albumEditFragment.getCustomActionBarView(getLayoutInflater()));
                    break;
                case AlbumMoveFragment:
                    AlbumMoveFragment albumMoveFragment = new AlbumMoveFragment();
                    displayContent(albumMoveFragment, addToBackstack);
                    prepareFragment(albumMoveFragment);
                    break;
                case WebViewFragment:
                    WebViewFragment webview = new WebViewFragment();
                    displayContent(webview, addToBackstack);
                    prepareFragment(webview);
                    break;
                case EditMediaInfoFragment:
                    MediaEditFragment editFragment = new MediaEditFragment();
                    // The fragment is tagged with the constant name, so it can be found with
                    // findFragmentByTag.
                    displayContent(editFragment, addToBackstack, fragmentEnum.name());
                    prepareFragment(editFragment);
                    setCustomViewToActionBar(editFragment.getCustomActionBarView(getLayoutInflater()));
                    break;
                case UploadRetryListFragment:
                    UploadRetryListFragment uploadRetryListFragment = new UploadRetryListFragment();
                    displayContent(uploadRetryListFragment, addToBackstack, fragmentEnum.name());
                    prepareFragment(uploadRetryListFragment);
                    break;

            }
            // This is for Google Analytics.
            Tracker t = ((PbApplication) this.getApplication()).getGaTracker();
            // The hit uses the constant name as the screen name, so renaming a constant changes
            // the reported screen.
            t.setScreenName(fragmentEnum.name());
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }
}
