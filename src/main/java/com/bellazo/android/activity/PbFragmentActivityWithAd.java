/*
 * Turns an incoming intent into one full-screen fragment inside the layout that has a footer ad.
 * onCreate and onNewIntent both pass extras to displayFragmentFromBundle, which reads a
 * PbNonRootFragmentsWithAds ordinal, reuses a fragment already tagged with that constant's name or
 * else builds, displays and prepares a new one, then reports the screen name to Google Analytics.
 * Media shared by other apps through SEND or SEND_MULTIPLE is routed by writing the upload
 * fragment's ordinal into the extras first. onStart refreshes the footer ad whenever the current
 * fragment is a PbFragment.
 */
package com.bellazo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.fragment.AlbumChooserFragment;
import com.bellazo.android.fragment.AlbumMediaViewFragment;
import com.bellazo.android.fragment.BackupPromptFragment;
import com.bellazo.android.fragment.BrowseFragment;
import com.bellazo.android.fragment.BrowseSubcategoryFragment;
import com.bellazo.android.fragment.GifMakerEditFragment;
import com.bellazo.android.fragment.GifMakerMediaSelectionFragment;
import com.bellazo.android.fragment.ManualUploadFragment;
import com.bellazo.android.fragment.MediaSourceListFragment;
import com.bellazo.android.fragment.MoveSelectionFragment;
import com.bellazo.android.fragment.PbFragment;
import com.bellazo.android.fragment.PrintShopFragment;
import com.bellazo.android.fragment.SettingsNotificationSettingsFragment;
import com.bellazo.android.fragment.SettingsUploadSettingsListFragment;
import com.bellazo.android.fragment.SignUpFragment;
import com.bellazo.android.fragment.UploadNewImageFileFragment;
import com.bellazo.android.fragment.appboy.PbAppboyFeedbackFragment;
import com.bellazo.api.client.model.user.User;

/**
 * Fragment activity for any non-root fragment that should have an ad.  If you have a non-root
 * fragment that should not have an ad, use PbFragmentActivityWithoutAd instead.  In your code,
 * use the DISPLAY_FRAGMENT_KEY Intent Extra key on an Intent to denote which fragment this
 * activity will display.  For example:
 * <pre>
 * Intent intent = new Intent(this, PbFragmentActivityWithAd.class);
 * intent.putExtra(PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY, PbNonRootFragmentsWithAds.AlbumChooserFragment.ordinal());
 * startActivity(intent);
 * </pre>
 */
public class PbFragmentActivityWithAd extends BaseFragmentActivityWithAd {

    /**
     * Extras key whose int value is an ordinal of PbNonRootFragmentsWithAds, not a name, so
     * callers and this class must agree on the enum's order.
     */
    public static final String DISPLAY_FRAGMENT_KEY = "PbFragmentActivityWithAd.fragment_to_display";
    /**
     * Callers store ordinal() values in intents, so reordering or inserting constants silently
     * changes which fragment an existing caller gets. Each constant's name() also serves as the
     * fragment manager tag and the analytics screen name. Several names differ from the class they
     * create, e.g. BrowseCategoryFragment builds a BrowseFragment.
     */
    public enum PbNonRootFragmentsWithAds {
        AlbumMediaViewFragment,
        SettingsUploadSettingsListFragment,
        SettingsNotificationSettingsListFragment,
        UploadNewImageFileFragment,
        AlbumChooserFragment,
        MoveSelectionFragment,
        BrowseCategoryFragment,
        BrowseSubCategoryFragment,
        SignUpFragment,
        BackUpPromptFragment,
        ManualUploadFragment,
        GifMakerEditFragment,
        GifMakerMediaSelectionFragment,
        MediaSourceListFragment,
        AppboyFeedbackFragment,
        PrintShopFragment
    }

    /**
     * Picks the fragment from the intent's action and MIME type, falling back to the explicit
     * DISPLAY_FRAGMENT_KEY extra for all other intents.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // The layout is set before any fragment is displayed, so the content container exists when
        // displayContent runs.
        setContentView(R.layout.base_content_with_ad);

        // Other apps share media with us through an implicit SEND / SEND_MULTIPLE intent
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // A single shared item of type "image/jpeg" or "video/mp4" passes this check; other
            // types such as "text/plain" display nothing.
            if (type.startsWith("image/") || type.startsWith("video/")) {
                Bundle bundle = intent.getExtras();
                // Writing the ordinal into the extras makes the shared-media path reuse the same
                // dispatch as explicit launches, here selecting UploadNewImageFileFragment
                // (ordinal 3).
                bundle.putInt(
                    PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                    PbNonRootFragmentsWithAds.UploadNewImageFileFragment.ordinal());
                displayFragmentFromBundle(bundle, false);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("*/*") || type.startsWith("image/") || type.startsWith("video/")) {
                Bundle bundle = intent.getExtras();
                bundle.putInt(
                    PbFragmentActivityWithAd.DISPLAY_FRAGMENT_KEY,
                    PbNonRootFragmentsWithAds.ManualUploadFragment.ordinal());
                // Records this activity's class name under the "from" key so the manual upload
                // fragment can see where it was opened from.
                bundle.putString("com.bellazo.android.fragment.INTENT_KEY_FROM", getClass().getName());
                displayFragmentFromBundle(bundle, false);
            }
        } else {
            // On recreation the saved state is non-null and the fragment manager restores the
            // previous fragment, so dispatching again here would add a duplicate.
            if (savedInstanceState == null) {
                displayFragmentFromBundle(getIntent().getExtras(), false);
            }
        }
    }

    /**
     * Only PbFragment content gets the footer ad refresh; any other current fragment leaves the ad
     * as it was.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Refresh the footer ad while a PbFragment is displayed
        if( PbFragment.class.isInstance(this.getCurrentFragment()))
            this.updateAdDisplay(R.id.footer_ad_wrapper,R.id.admarvel_view, true);
    }

    /**
     * This method will be called if the activity's currently displayed
     * activity was called any time after the initial creation of the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent matters because the UploadNewImageFileFragment case reads
        // its URI through getIntent(), which would otherwise still return the launch intent.
        setIntent(intent);
        // Fragments opened after the first are added to the back stack, so Back returns to the
        // previous one.
        displayFragmentFromBundle(intent.getExtras(), true);
    }

    /**
     * Display fragment based on information contained in the displayFragment key within the
     * passed in bundle.
     * @param bundle extras holding the DISPLAY_FRAGMENT_KEY ordinal; nothing is shown when null
     * @param addToBackstack whether the displayed fragment is added to the back stack
     */
    protected void displayFragmentFromBundle(Bundle bundle, boolean addToBackstack) {
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without DISPLAY_FRAGMENT_KEY
            // open AlbumMediaViewFragment (ordinal 0). Any value outside 0 to 15 makes the array
            // index throw ArrayIndexOutOfBoundsException.
            PbNonRootFragmentsWithAds fragmentEnum =
                PbNonRootFragmentsWithAds.values()[bundle.getInt(DISPLAY_FRAGMENT_KEY)];
            String fragmentName = fragmentEnum.name();
            // A fragment already registered under this tag is shown again instead of being
            // created. In that path prepareFragment and the per-case setup below (arguments,
            // action bar view, user) are not repeated.
            Fragment frag = getSupportFragmentManager().findFragmentByTag(fragmentName);

            if (frag != null) {
                displayContent(frag, addToBackstack, fragmentName);
            } else {
                // Each case displays the new fragment under its enum name before calling
                // prepareFragment, matching the order used in the other case branches.
                switch (fragmentEnum) {
                    case AlbumMediaViewFragment:
                        AlbumMediaViewFragment albumMediaViewFragment = new AlbumMediaViewFragment();
                        displayContent(albumMediaViewFragment, addToBackstack, fragmentName);
                        prepareFragment(albumMediaViewFragment);
                        break;
                    case SettingsUploadSettingsListFragment:
                        SettingsUploadSettingsListFragment settingsFragment = new SettingsUploadSettingsListFragment();
                        displayContent(settingsFragment, addToBackstack, fragmentName);
                        prepareFragment(settingsFragment);
                        break;
                    case SettingsNotificationSettingsListFragment:
                        SettingsNotificationSettingsFragment notificationSettingsFragment = new SettingsNotificationSettingsFragment();
                        displayContent(notificationSettingsFragment, addToBackstack, fragmentName);
                        prepareFragment(notificationSettingsFragment);
                        break;
                    case UploadNewImageFileFragment:
                        UploadNewImageFileFragment captureImageFragment =
                            new UploadNewImageFileFragment();
                        // The upload URI is copied from the current intent's extras, not from the
                        // bundle argument, into a fresh arguments bundle that holds only that key.
                        String uploadUriKey = this.getString(R.string.capture_image_flow_upload_uri_key);
                        Bundle captureBundle = new Bundle();
                        captureBundle.putCharSequence(
                            uploadUriKey,
                            getIntent().getExtras().getCharSequence(uploadUriKey));
                        captureImageFragment.setArguments(captureBundle);
                        displayContent(captureImageFragment, addToBackstack, fragmentName);
                        prepareFragment(captureImageFragment);
                        // The fragment supplies its own action bar view, inflated with this
                        // activity's layout inflater after the fragment is displayed and prepared.
                        setCustomViewToActionBar(captureImageFragment.getCustomActionBarView(getLayoutInflater()));
                        break;
                    case AlbumChooserFragment:
                        AlbumChooserFragment albumChooserFragment = new AlbumChooserFragment();
                        displayContent(albumChooserFragment, addToBackstack, fragmentName);
                        prepareFragment(albumChooserFragment);
                        break;
                    case SignUpFragment:
                        SignUpFragment signUpFragment = new SignUpFragment();
                        displayContent(signUpFragment, addToBackstack, fragmentName);
                        prepareFragment(signUpFragment);
                        break;
                    case BrowseCategoryFragment:
                        BrowseFragment browseFragment = new BrowseFragment();
                        displayContent(browseFragment, addToBackstack, fragmentName);
                        prepareFragment(browseFragment);
                        break;
                    case BrowseSubCategoryFragment:
                        BrowseSubcategoryFragment browseSubcategoryFragment = new BrowseSubcategoryFragment();
                        displayContent(browseSubcategoryFragment, addToBackstack, fragmentName);
                        prepareFragment(browseSubcategoryFragment);
                        break;
                    case MoveSelectionFragment:
                        MoveSelectionFragment movefragment = new MoveSelectionFragment();
                        displayContent(movefragment, addToBackstack, fragmentName);
                        prepareFragment(movefragment);
                        break;
                    case BackUpPromptFragment:
                        //hide action bar
                        getActionBar().hide();
                        // This case always passes false for the back stack, whatever
                        // addToBackstack holds, so the prompt is never added to the back stack.
                        BackupPromptFragment backUpPrompt = new BackupPromptFragment();
                        displayContent(backUpPrompt, false, fragmentName);
                        prepareFragment(backUpPrompt);
                        break;
                    case ManualUploadFragment:
                        ManualUploadFragment manualUpload = new ManualUploadFragment();
                        displayContent(manualUpload, addToBackstack, fragmentName);
                        prepareFragment(manualUpload);
                        break;
                    case GifMakerEditFragment :
                        GifMakerEditFragment gifMakerEditFragment = new GifMakerEditFragment();
                        displayContent(gifMakerEditFragment, addToBackstack, fragmentName);
                        prepareFragment(gifMakerEditFragment);
                        break;
                    case GifMakerMediaSelectionFragment :
                        GifMakerMediaSelectionFragment gifMakerMediaSelectionFragment = new GifMakerMediaSelectionFragment();
                        displayContent(gifMakerMediaSelectionFragment, addToBackstack, fragmentName);
                        prepareFragment(gifMakerMediaSelectionFragment);
                        break;
                    case MediaSourceListFragment:
                        MediaSourceListFragment mediaSourceListFragment = new MediaSourceListFragment();
                        displayContent(mediaSourceListFragment, addToBackstack, fragmentName);
                        prepareFragment(mediaSourceListFragment);
                        break;
                    case AppboyFeedbackFragment:
                        PbAppboyFeedbackFragment appboyFragment = new PbAppboyFeedbackFragment();
                        // The signed-in user is taken from the application and handed to the
                        // fragment before it is displayed.
                        User user = ((PbApplication) getApplication()).getSignedInUser();
                        appboyFragment.setUser(user);
                        displayContent(appboyFragment, addToBackstack, fragmentName);
                        prepareFragment(appboyFragment);
                        break;
                    case PrintShopFragment:
                        PrintShopFragment printShopFragment = new PrintShopFragment();
                        displayContent(printShopFragment, addToBackstack, fragmentName);
                        prepareFragment(printShopFragment);
                        break;
                }
            }

            // This is for Google Analytics.
            Tracker t = ((PbApplication) this.getApplication()).getGaTracker();
            // Runs for both reused and newly created fragments, so each call with a non-null
            // bundle sends one screen view named after the enum constant, e.g.
            // "PrintShopFragment".
            t.setScreenName(fragmentEnum.name());
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }
}
