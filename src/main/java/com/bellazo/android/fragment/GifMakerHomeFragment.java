/*
 * The GIF maker home screen, with two tabs: popular GIFs and the user's own GIFs. Picking a tab
 * restyles the headers, saves the choice in SettingsPrefs and switches the adapter's mode.
 * onCreateView restores the saved tab. The adapter's broadcast receivers are enabled in onStart
 * and disabled in onStop. Starting a new GIF, from the menu item or the empty-state button, sets
 * pendingGIFCreation and marks the adapter for refresh. The next onStart then refreshes the
 * adapter and switches to the user's GIFs. Creation opens the camera when the device has one,
 * otherwise a media source list.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.activity.GifMakerCameraActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.adapter.GifMakerHomeAdapter;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.FeedbackRatingDialogUtils;
import com.bellazo.android.util.SettingsPrefs;

import java.util.List;

public class GifMakerHomeFragment extends Fragment implements PbRootLevelFragment, ActionBarListener, View.OnClickListener {

    private GifMakerHomeAdapter gifMakerHomeAdapter;
    private Logger logger = LoggerFactory.getLogger(GifMakerHomeFragment.class);
    private TextView headerPopularTextView, headerYourGifsTextView;
    private View headerPopularSelectedBar, headerYourGifsSelectedBar;
    private SettingsPrefs settingsPrefs;
    /**
     * True when the next onStart should switch to the user's GIFs tab. It is set by the
     * constructor or by startGIFCameraCaptureActivity and cleared by onStart.
     */
    private boolean pendingGIFCreation;

    /**
     * Passing true makes the first onStart show the user's GIFs, whatever tab was saved.
     */
    public GifMakerHomeFragment(final boolean forceDisplayYourGIFs) {
        pendingGIFCreation = forceDisplayYourGIFs;
    }

    public GifMakerHomeFragment() {
        this(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // clear GIF maker feature needs new indicator
        SettingsPrefs.getInstance(getActivity()).setGIFMakerShowNew(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View selfView = inflater.inflate(R.layout.gif_maker_home, null);

        this.headerPopularTextView = (TextView)selfView.findViewById(R.id.gifmaker_home_popular_button);
        this.headerYourGifsTextView = (TextView)selfView.findViewById(R.id.gifmaker_home_yourgifs_button);

        this.headerPopularSelectedBar = selfView.findViewById(R.id.gifmaker_home_header_popular_selected_bar);
        this.headerYourGifsSelectedBar = selfView.findViewById(R.id.gifmaker_home_header_yourgifs_selected_bar);

        headerPopularTextView.setOnClickListener(this);
        headerYourGifsTextView.setOnClickListener(this);

        selfView.findViewById(R.id.gifmaker_home_yourgifs_empty_button).setOnClickListener(this);

        // Stored for onClick and handleYourGifsClick, which save the tab choice through it.
        this.settingsPrefs = SettingsPrefs.getInstance(getActivity());
        final boolean isDisplayingPopular = this.settingsPrefs.getGifMakerHomeDisplayPopular();

        // The header fields must already be assigned here, because both update methods restyle
        // them.
        if(isDisplayingPopular) {
            updateToPopularView();
        } else {
            updateToYourGifsView();
        }

        final GridView gridView = (GridView)selfView.findViewById(R.id.gifmaker_home_gridview);
        final View yourGifsEmptyLayout = selfView.findViewById(R.id.gifmaker_home_yourgifs_empty_layout);

        // The adapter starts in the saved mode, matching the header styling chosen just above.
        gifMakerHomeAdapter = new GifMakerHomeAdapter(getActivity(), gridView, null, yourGifsEmptyLayout, isDisplayingPopular);
        gridView.setAdapter(gifMakerHomeAdapter);

        return selfView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Receivers run only between onStart and onStop, matching the disable call in onStop.
        gifMakerHomeAdapter.enableBroadcastReceivers();
        // Picks up a refresh marked by startGIFCameraCaptureActivity before the user left for the
        // camera or the media list.
        gifMakerHomeAdapter.refreshIfAdapterNeeds();

        // Example: the user makes a GIF and comes back. The flag is true, so the user's GIFs tab
        // is selected, and the flag is reset so later starts keep the saved tab.
        if(pendingGIFCreation) {
            pendingGIFCreation = false;
            handleYourGifsClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackRatingDialogUtils.doCheckForReviewAndFeedback(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        gifMakerHomeAdapter.disableBroadcastReceivers();
    }

    @Override
    public Integer getTitleResId() {
        return R.string.gif_maker_name;
    }

    @Override
    public Integer getMenuResId(Activity activity) {
        return R.menu.gif_maker_home;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity) { return true; }

    @Override
    public boolean allowLoggedOut() { return false; }

    @Override
    public boolean displayUpNavigation(Activity activity) { return true; }

    @Override
    public List<Integer> getHideMenuResIds() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab click does three steps: restyle the headers, save the choice, then switch
            // the adapter's mode.
            case R.id.gifmaker_home_popular_button:
                updateToPopularView();
                settingsPrefs.setGifMakerHomeDisplayPopular(true);
                gifMakerHomeAdapter.updateIsDisplayPopular(true);
                break;

            case R.id.gifmaker_home_yourgifs_button:
                handleYourGifsClick();
                break;

            // The empty-state button of the user's GIFs tab starts creation, the same as the menu
            // item.
            case R.id.gifmaker_home_yourgifs_empty_button:
                startGIFCameraCaptureActivity();
                break;
        }
    }



    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_make_gif:
                startGIFCameraCaptureActivity();
                return true;
            default:
                // Returning false for other items leaves them for the caller to handle.
                return false;
        }
    }

    /**
     * Shared by the tab click and the pending-creation path in onStart, so both leave the same
     * saved state.
     */
    private void handleYourGifsClick() {
        updateToYourGifsView();
        settingsPrefs.setGifMakerHomeDisplayPopular(false);
        gifMakerHomeAdapter.updateIsDisplayPopular(false);
    }


    private void updateToPopularView() {
        this.headerPopularTextView.setTextAppearance(this.getActivity(), R.style.TextAppearance_Photobucket_GifMakerHome_Header_Selected);
        this.headerYourGifsTextView.setTextAppearance(this.getActivity(), R.style.TextAppearance_Photobucket_GifMakerHome_Header_Normal);
        headerPopularSelectedBar.setVisibility(View.VISIBLE);
        headerYourGifsSelectedBar.setVisibility(View.GONE);
    }

    private void updateToYourGifsView() {
        this.headerPopularTextView.setTextAppearance(this.getActivity(), R.style.TextAppearance_Photobucket_GifMakerHome_Header_Normal);
        this.headerYourGifsTextView.setTextAppearance(this.getActivity(), R.style.TextAppearance_Photobucket_GifMakerHome_Header_Selected);
        headerPopularSelectedBar.setVisibility(View.GONE);
        headerYourGifsSelectedBar.setVisibility(View.VISIBLE);
    }


    private void startGIFCameraCaptureActivity() {
        pendingGIFCreation = true;
        // The flag and the refresh mark are set before either activity opens, so the return trip
        // always lands on a refreshed user's GIFs tab.
        this.gifMakerHomeAdapter.setAdapterNeedsRefresh();

        // The camera is used only when the system reports the camera feature and at least one
        // camera exists.
        if(this.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)  // camera check
                && Camera.getNumberOfCameras() > 0) {
            // if camera exists then launch camera capture
            Intent gifCaptureIntent = new Intent(this.getActivity(), GifMakerCameraActivity.class);
            // This extra tells the camera activity that it was opened from the GIF maker home.
            gifCaptureIntent.putExtra("com.bellazo.android.activity.GifMakerCameraActivity.FromGIFMakerHome", true);
            getActivity().startActivity(gifCaptureIntent);
        }
        else {
            // if no camera then grab media to make the gif
            Intent intent = new Intent( getActivity(), PbFragmentActivityWithAd.class );
            // With no camera, creation falls back to the media source list shown inside
            // PbFragmentActivityWithAd.
            intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.MediaSourceListFragment.ordinal());
            getActivity().startActivity(intent);
        }
    }

}
