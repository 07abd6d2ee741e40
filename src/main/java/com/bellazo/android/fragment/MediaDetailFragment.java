/*
 * Shows a full-screen, swipeable pager of media items (an album, recent items or search results)
 * under a header and footer bar, and plays video items in a VideoView laid over the pager. Setup
 * comes from the long constructor or, after recreation, from the saved bundle read in
 * onActivityCreated. That method builds the response listeners and then calls fetchShownMedia,
 * which creates a fresh MediaDetailAdapter and starts its fetch. The list reply reaches
 * handleMediaList, which attaches the adapter and moves to currentPage. Page changes update
 * currentPage, and the info, share, edit, delete and print actions all act on the item at that
 * index. A broadcast receiver refetches the list when an upload succeeds; it is registered while
 * album or recents are shown and dropped in onPause.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.PbActivityRequestCodes;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbFragmentActivityWithoutAd;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.adapter.MediaDetailAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.FeedbackRatingDialogUtils;
import com.bellazo.android.view.DetailImageView;
import com.bellazo.android.view.DetailViewPager;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.ClientUserMediaIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.util.MediaAssociation;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the pager as a PbFragment, handles every button click itself, and receives pageLeft,
 * pageRight and activatePage callbacks from DetailViewPager.
 */
public class MediaDetailFragment extends Fragment implements PbFragment, View.OnClickListener,
        DetailViewPager.DetailViewPagerListener {

    private static final Logger logger = LoggerFactory.getLogger(MediaDetailFragment.class);

    /**
     * These four video keys are written only by onSaveInstanceState. The URI, position and playing
     * keys are read back only when the showing key is true.
     */
    private static final String SAVED_INSTANCE_VIDEO_URI_KEY = "MediaDetailFragment.videoUri";
    private static final String SAVED_INSTANCE_VIDEO_POSITION_KEY = "MediaDetailFragment.videoPosition";
    private static final String SAVED_INSTANCE_VIDEO_PLAYING_KEY = "MediaDetailFragment.videoPlaying";
    private static final String SAVED_INSTANCE_VIDEO_SHOWING_KEY = "MediaDetailFragment.videoShowing";

    /**
     * These keys hold the source, the list size and the page, so a recreated fragment can refetch
     * the same list and return to the same item.
     */
    private static final String SAVED_INSTANCE_DISPLAYING_ALBUM = "MediaDetailFragment.displayingAlbum";
    private static final String SAVED_INSTANCE_DISPLAYING_RECENTS = "MediaDetailFragment.displayingRecents";
    private static final String SAVED_INSTANCE_DISPLAYING_SEARCH = "MediaDetailFragment.displayingSearch";
    private static final String SAVED_INSTANCE_LIST_SIZE = "MediaDetailFragment.listSize";
    private static final String SAVED_INSTANCE_CURRENT_PAGE = "MediaDetailFragment.currentPage";
    private static final String SAVED_INSTANCE_USER_ID = "MediaDetailFragment.userId";
    private static final String SAVED_INSTANCE_ALBUM_ID = "MediaDetailFragment.albumId";
    private static final String SAVED_INSTANCE_SEARCH_TERM = "MediaDetailFragment.searchTerm";

    /**
     * This is the owner whose album or recent items are fetched. It is handed to each new adapter.
     */
    private String userId;
    /**
     * This is boxed and may be null, for example when showing recents or search.
     * onSaveInstanceState writes it only when it is non-null.
     */
    private Long albumId;
    private String searchTerm;
    /**
     * This is the adapter index of the item on screen. Every action, and the video and footer
     * logic, reads it; onPageSelected changes it only after the old page has been cleaned up.
     */
    private int currentPage;
    /**
     * handleMediaList overwrites this with adapter.getCount() after each list arrives, so from
     * then on it is the "of N" total shown in the page label.
     */
    private int startingListSize; // the list size we started with

    /**
     * fetchShownMedia checks these in the order album, recents, search, and only the first true
     * one picks the fetch. The search flag also hides the delete button.
     */
    private boolean displayingAlbum;
    private boolean displayingRecents;
    private boolean displayingSearch;

    /**
     * This is the URI last handed to videoView. It is compared against each newly selected item so
     * the same video is not reloaded when its page is selected again.
     */
    private Uri currentVideoUri;

    private DetailViewPager pageView;
    private MediaDetailAdapter adapter;
    private VideoView videoView;

    /**
     * loadingDialog covers list retries and deletes; fetchingInfoDialog covers the info fetch.
     * Their response listeners, onStop and onPause all dismiss them and set them to null.
     */
    private AlertDialog loadingDialog;
    private AlertDialog fetchingInfoDialog;

    /**
     * Each plain listener is wrapped in a UIHandlerApiResponseListener built with the activity.
     * The wrapper, not the plain listener, is what the adapter and the service calls receive.
     */
    private ApiResponseListener<List<Media>> apiMediaListResponseListener;
    private UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener;

    private ApiResponseListener<Media> apiResponseListener;
    private UIHandlerApiResponseListener<Media> mediaUIHandlerApiResponseListener;

    private ApiResponseListener<List<Media>> apiDeleteResponseListener;
    private UIHandlerApiResponseListener<List<Media>> deleteUIHandlerApiResponseListener;

    /**
     * activatePage slides these two off screen and back.
     */
    private View footer, header;

    // true when the state is to be restored from a saved instance
    private boolean loadSavedInstance = true;

    /**
     * This view stays visible until handleMediaList lands the pager on a valid page.
     */
    private View loadingView;

    /**
     * The visible flag gates the info, share, edit, delete and print clicks. The animating flag
     * blocks a new toggle until an animation ends.
     */
    private boolean header_and_footer_visible = true;
    private boolean header_and_footer_animating = false;
    private ImageButton editButton;
    private ImageButton deleteButton;

    /**
     * This is non-null exactly while it is registered with the activity. The fetch methods and
     * onResume register it, and onPause unregisters it.
     */
    private Receiver receiver = null;

    /**
     * safeFetchAlbumMedia and safeFetchRecentMedia set this true and safeFetchSearchMedia sets it
     * false. onResume re-registers the receiver only when it is true.
     */
    boolean shouldListen = false;

    /**
     * This is restored from the saved bundle and cleared when a video completes. isPlayingVideo
     * ORs it with videoView.isPlaying().
     */
    boolean playingVideo = false;

    /**
     * The initial constructor, from which we are launched from within the app.
     * 
     * @param userId
     * @param albumId
     * @param searchTerm
     * @param startingPage
     * @param startingListSize
     * @param displayingAlbum
     * @param displayingRecents
     * @param displayingSearch
     */
    public MediaDetailFragment(final String userId, final Long albumId, final String searchTerm,
            final int startingPage,
            final int startingListSize, final boolean displayingAlbum, final boolean displayingRecents,
            final boolean displayingSearch) {

        // Stores the source and position as given. onActivityCreated fetches from these values
        // because the flag below stops it from reading any saved bundle.
        this.userId = userId;
        this.albumId = albumId;
        this.searchTerm = searchTerm;
        this.currentPage = startingPage;
        this.startingListSize = startingListSize;
        this.displayingAlbum = displayingAlbum;
        this.displayingRecents = displayingRecents;
        this.displayingSearch = displayingSearch;

        // Marks this as a fresh launch, so a non-null saved bundle passed later is ignored and the
        // constructor arguments win.
        this.loadSavedInstance = false;
    }

    /**
     * The default constructor used when recreating the fragment.
     */
    public MediaDetailFragment() {
        this.loadSavedInstance = true;
    }

    /**
     * Inflates the layout, wires the pager, the video view and the buttons, sizes the footer for
     * the buttons that apply, and installs the page-change listener. The edit button's click
     * listener is attached in onResume instead.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.media_details_layout, null);

        pageView = (DetailViewPager) v.findViewById(R.id.mediapager);

        // After this the pager calls pageLeft, pageRight and activatePage on this fragment.
        pageView.setEventListener(this);

        footer = v.findViewById(R.id.media_details_footer);
        header = v.findViewById(R.id.media_details_header);

        videoView = (VideoView) v.findViewById(R.id.mediaVideo);
        videoView.setMediaController(new MediaController(getActivity()));
        // When a video ends, the overlay is hidden and the page underneath, made invisible by
        // prepareVideoBackground, is shown again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(final MediaPlayer mp) {
                playingVideo = false;
                videoView.setVisibility(View.GONE);
                // This uses currentPage as it is when playback finishes, which is the page the
                // video was started on unless the user has swiped since.
                final View v = adapter.getViewForPosition(currentPage);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        });

        loadingView = v.findViewById(R.id.media_details_view_loading);

        deleteButton = (ImageButton) v.findViewById(R.id.media_details_delete_button);
        editButton = (ImageButton) v.findViewById(R.id.media_details_edit_button);
        // The weight sum drops by one for each hidden button. For example, showing search results
        // while signed out gives 4 - 1 - 1 = 2.
        int footerWeight = 4;
        if (displayingSearch) {
            footerWeight--;
            deleteButton.setVisibility(View.GONE);
        }
        else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Editing needs a signed-in user, so the edit button is hidden for guests.
        if (((PbApplication) getActivity().getApplication()).getSignedInUser() == null) {
            footerWeight--;
            editButton.setVisibility(View.GONE);
        }
        else {
            editButton.setVisibility(View.VISIBLE);
        }

        ((LinearLayout) footer).setWeightSum(footerWeight);

        // The edit button is missing from this list because onResume attaches its listener, which
        // lets the edit click detach it until the fragment resumes.
        v.findViewById(R.id.media_details_info_button).setOnClickListener(this);
        v.findViewById(R.id.media_details_delete_button).setOnClickListener(this);
        v.findViewById(R.id.media_details_share_button).setOnClickListener(this);
        v.findViewById(R.id.media_details_print_button).setOnClickListener(this);

        // The pager keeps one page built on each side of the current one.
        pageView.setOffscreenPageLimit(1);
        pageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {

                if (logger.isDebugEnabled()) {
                    logger.debug("pageView.onPageSelected, position = " + position + ", currentPage = "
                            + currentPage);
                }

                // The adapter gets every page-selection, scroll and scroll-state event, whether or
                // not the page changed.
                if (adapter != null) {
                    adapter.onPageSelected(position);
                }

                // A new photo is selected and the old photo is clear up
                if (position != currentPage) {

                    // Any video is paused and hidden before leaving the page, so it does not keep
                    // playing over the next item.
                    videoView.pause();
                    videoView.setVisibility(View.GONE);

                    // This still uses the old index. That page's view is made visible again, in
                    // case a video had hidden it, and its image is zoomed back out.
                    final View v = adapter.getViewForPosition(currentPage);

                    if (v != null) {
                        v.setVisibility(View.VISIBLE);

                        final DetailImageView lastImageView = (DetailImageView) v.findViewById(R.id.mediaImage);
                        logger.debug("pageView.onPageSelected, cleaning up view " + lastImageView);
                        lastImageView.performImageZoomOut();
                    }

                    // Resets the adapter's hide position to -1.
                    adapter.setHidePosition(-1);

                    // currentPage is updated only here, after the cleanup above, because that
                    // cleanup needs the old index.
                    currentPage = position;
                }

                // The pager is handed the new page's DetailImageView when the adapter has one
                // built.
                final DetailImageView imageView = adapter.getImageView(currentPage);
                if (logger.isDebugEnabled()) {
                    logger.debug("setting detail is = " + imageView
                            + ", currentPage = " + currentPage);
                }

                if (imageView != null) {
                    pageView.setDetailImageView(imageView);
                }

                // The label lives in the activity, not in this fragment's layout, so it may be
                // absent. `position + 1 + " "` adds before concatenating, so position 0 with 12
                // items reads "1 <of> 12".
                TextView lbl = (TextView) getActivity().findViewById(R.id.imagenumber);
                if (lbl != null) {
                    lbl.setText(position + 1 + " "
                            + getActivity().getResources()
                            .getString(R.string.media_detail_of)
                            + " " + startingListSize);
                }

                // For an item of media type 2 only the URI is set here; playback starts later
                // through playVideo. An unchanged URI is not set again.
                final String videoURL = adapter.getVideoURL(currentPage);

                if (videoURL != null) {
                    final Uri mediaUri = Uri.parse(videoURL);
                    // if the new photo is a video (media type 2)
                    if (MediaUtils.determineMediaType(mediaUri) == 2) {

                        if ((currentVideoUri == null) || !currentVideoUri.equals(mediaUri)) {
                            currentVideoUri = mediaUri;
                            videoView.setVideoURI(currentVideoUri);
                        }
                    }
                }

                // The footer is rebuilt on every selection because the edit button also depends on
                // the item. It is hidden for media type 2 as well as for guests.
                int footerWeight = 4;
                if (displayingSearch) {
                    footerWeight--;
                    deleteButton.setVisibility(View.GONE);
                }
                else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                // A null media skips the type check, leaving only the signed-in test to decide
                // whether edit is shown.
                final Media media = adapter.getMediaForPosition(currentPage);
                if ((((PbApplication) getActivity().getApplication()).getSignedInUser() == null)
                        || ((media != null)
                        && (MediaUtils.determineMediaType(Uri.parse(media.getFileUrl())) == 2))) {
                    footerWeight--;
                    editButton.setVisibility(View.GONE);
                }
                else {
                    editButton.setVisibility(View.VISIBLE);
                }

                ((LinearLayout) footer).setWeightSum(footerWeight);

            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionPixels) {
                if (adapter != null) {
                    adapter.onPageScrolled(position, positionOffset, positionPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                if (adapter != null) {
                    adapter.onPageScrollStateChanged(state);
                }
            }

        });

        return v;
    }

    /**
     * Makes the current page's view INVISIBLE, not GONE, so the pager layout stays put while the
     * video overlay plays. The completion listener and onPageSelected make it visible again.
     */
    private void prepareVideoBackground() {
        if (adapter != null) {
            View v = adapter.getViewForPosition(currentPage);
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing while a video is already playing. Otherwise it loads the current item's URL
     * only when no URI is set yet, shows the overlay, hides the page behind it and starts
     * playback.
     */
    public void playVideo() {
        if (!videoView.isPlaying()) {
            if (currentVideoUri == null) {
                final Uri mediaUri = Uri.parse(adapter.getVideoURL(currentPage));
                currentVideoUri = mediaUri;
                videoView.setVideoURI(currentVideoUri);
            }

            videoView.setVisibility(View.VISIBLE);

            prepareVideoBackground();
            videoView.start();
        }
    }

    /**
     * Unlike playVideo, this always replaces the URI and seeks to the saved position in
     * milliseconds before starting. onActivityCreated uses it to continue a video that was playing
     * before recreation.
     */
    public void resumeVideoPosition(final Uri videoUri, final int positionMillis) {
        if (!videoView.isPlaying()) {
            currentVideoUri = videoUri;
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(currentVideoUri);
            videoView.seekTo(positionMillis);
            prepareVideoBackground();
            videoView.start();
        }
    }

    @Override
    public void onResume() {

        // This re-attaches the listener that the edit click removed, so edit works again once the
        // user comes back.
        if (editButton != null) {
            editButton.setOnClickListener(this);
        }

        // onPause always unregisters the receiver, so it is re-registered here for album and
        // recents views. Search sets shouldListen to false and never listens.
        if (shouldListen && (receiver == null)) {
            receiver = new Receiver();
            getActivity().registerReceiver(receiver,
                    new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS"));

        }

        super.onResume();
    }

    /**
     * Restores state if needed, adjusts the activity chrome, builds the list and delete listeners,
     * starts the first fetch and resumes any saved video. The listeners must exist before
     * fetchShownMedia, because the adapter is built with the list wrapper.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // This stays 0 unless a showing video was saved.
        int videoPosition = 0;

        if (logger.isDebugEnabled()) {
            logger.debug("onActivityCreated");
        }

        // A restore happens only when the fragment came from the default constructor and a bundle
        // exists. The long constructor sets loadSavedInstance to false.
        if (loadSavedInstance && (savedInstanceState != null)) {

            if (logger.isDebugEnabled()) {
                logger.debug("loadSavedInsance");
            }

            userId = savedInstanceState.getString(SAVED_INSTANCE_USER_ID);
            albumId = savedInstanceState.getLong(SAVED_INSTANCE_ALBUM_ID);
            searchTerm = savedInstanceState.getString(SAVED_INSTANCE_SEARCH_TERM);
            currentPage = savedInstanceState.getInt(SAVED_INSTANCE_CURRENT_PAGE);
            startingListSize = savedInstanceState.getInt(SAVED_INSTANCE_LIST_SIZE);
            displayingAlbum = savedInstanceState.getBoolean(SAVED_INSTANCE_DISPLAYING_ALBUM, false);
            displayingRecents = savedInstanceState.getBoolean(SAVED_INSTANCE_DISPLAYING_RECENTS, false);
            displayingSearch = savedInstanceState.getBoolean(SAVED_INSTANCE_DISPLAYING_SEARCH, false);

            // The URI, position and playing keys are written only when the showing key is true, so
            // they are read only then.
            if (savedInstanceState.getBoolean(SAVED_INSTANCE_VIDEO_SHOWING_KEY, false)) {
                currentVideoUri = Uri.parse(savedInstanceState.getString(SAVED_INSTANCE_VIDEO_URI_KEY));
                videoPosition = savedInstanceState.getInt(SAVED_INSTANCE_VIDEO_POSITION_KEY, 0);
                playingVideo = savedInstanceState.getBoolean(SAVED_INSTANCE_VIDEO_PLAYING_KEY, false);
            }
        }

        // The screen runs full screen with the action bar hidden, and it may rotate to any sensor
        // orientation.
        getActivity().getActionBar().hide();

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Guests see a sign-in and sign-up bar whose buttons go through onClick. For signed-in
        // users that bar is hidden.
        User currentUser = ((PbApplication) getActivity().getApplication()).getSignedInUser();

        if (currentUser == null) {
            getActivity().findViewById(R.id.media_details_signin_button_frame).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.media_details_signin_button).setOnClickListener(this);
            getActivity().findViewById(R.id.media_details_signup_button).setOnClickListener(this);
        }
        else {
            getActivity().findViewById(R.id.media_details_signin_button_frame).setVisibility(View.GONE);
        }

        // Handles every list reply, from the first fetch, a retry, a refetch after a delete or a
        // receiver refetch. Any progress dialog is dismissed first; a 200 goes to handleMediaList,
        // and errors show a maintenance message, a retry prompt for 408, or a plain error.
        apiMediaListResponseListener = new ApiResponseListener<List<Media>>() {

            @Override
            public void onApiResponse(final ApiResponse<List<Media>> response) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (response.getResponseCode() == 200) {
                    handleMediaList(response.getData());
                }
                else {
                    if (response.getApiException() instanceof MaintenanceException) {
                        DialogUtils.showError(getActivity(),
                                R.string.maintenance_mode_title,
                                response.getApiException().getUserMessage());
                    }
                    else if (response.getApiException().getHttpResponseCode() == 408) {
                        // On HTTP 408 (request timeout) the user gets a retry. Retry shows
                        // loadingDialog and fetches the source the screen shows again.
                        final AlertDialog dialog = (new AlertDialog.Builder(getActivity())).create();
                        dialog.setMessage(getString(R.string.album_media_not_found_error));
                        dialog.setCancelable(false);

                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {

                                        // Retry shows a fresh progress dialog, which this same
                                        // listener dismisses when the new reply arrives.
                                        loadingDialog = ProgressDialog.show(getActivity(), null, getActivity()
                                                .getString(R.string.auto_backup_loading), true);
                                        fetchShownMedia();

                                    }
                                });

                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {

                                        dialog.dismiss();

                                    }
                                });

                        dialog.show();
                    }
                    else {
                        DialogUtils.showError(getActivity(),
                                null,
                                R.string.album_media_not_found_error);
                    }
                }
            }

            // List and info fetches ask for RETURN_EXPIRED_ENTRY_ONLY; the delete listener below
            // returns null instead.
            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }
        };

        mediaListUIHandlerApiResponseListener =
                new UIHandlerApiResponseListener<List<Media>>(getActivity(), apiMediaListResponseListener);

        // A successful delete clears the image fetch queue and has the adapter reset and refetch.
        // The new list comes back through the list listener into handleMediaList on the same
        // adapter, with currentPage unchanged.
        apiDeleteResponseListener = new ApiResponseListener<List<Media>>() {

            @Override
            public void onApiResponse(final ApiResponse<List<Media>> response) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (response.getResponseCode() == 200) {
                    PbImageVideoService.clearFetchImagePriorityQueue();
                    adapter.resetAndRefetchMedia();
                }
                else {
                    if (response.getApiException() instanceof MaintenanceException) {
                        DialogUtils.showError(getActivity(),
                                R.string.maintenance_mode_title,
                                response.getApiException().getUserMessage());
                    }
                    else {
                        final AlertDialog dialog = (new AlertDialog.Builder(getActivity())).create();
                        dialog.setMessage(getString(R.string.album_media_delete_error));
                        dialog.setCancelable(false);

                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {

                                        // Retry calls deleteMedia again, which deletes whatever
                                        // item is at currentPage at that moment.
                                        deleteMedia();
                                    }
                                });

                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {

                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }
                }
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return null;
            }
        };

        deleteUIHandlerApiResponseListener =
                new UIHandlerApiResponseListener<List<Media>>(getActivity(), apiDeleteResponseListener);

        // The first fetch for the source these fields describe, whether they came from the
        // constructor or from the saved bundle.
        fetchShownMedia();

        // This is true only when a saved, visible video was playing, and it restarts that video at
        // its saved position.
        if (playingVideo) {
            resumeVideoPosition(currentVideoUri, videoPosition);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A progress dialog is not carried past onStop; a pending reply finds loadingDialog null
        // and skips the dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * These are PbFragment hooks: a title string, no options menu, ads shown, no up navigation,
     * and access allowed while signed out.
     */
    @Override
    public Integer getTitleResId() {
        return R.string.media_detail_title;
    }

    @Override
    public Integer getMenuResId(final Activity act) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(final Activity ctx) {
        return true;
    }

    @Override
    public boolean displayUpNavigation(final Activity act) {
        return false;
    }

    @Override
    public boolean allowLoggedOut() {
        return true;
    }

    /**
     * Applies a fetched list to the adapter and the pager. When the fragment is no longer
     * attached, the reply is dropped, and an empty list finishes the activity, for example after
     * the last item has been deleted.
     */
    private void handleMediaList(final List<Media> mediaList) {

        if (getActivity() != null) {
            if (mediaList.size() == 0) {
                getActivity().finish();
            }
            else {

                if (logger.isDebugEnabled()) {
                    logger.debug("handleMediaList startingListSize = " + startingListSize + ", currentPage = "
                            + currentPage);
                }

                // The adapter gets the list along with the current index. startingListSize then
                // follows the adapter's count, so the "of N" total matches what is shown.
                adapter.updateMediaList(mediaList, currentPage);
                startingListSize = adapter.getCount();

                if (logger.isDebugEnabled()) {
                    logger.debug("after updating, startingListSize = " + startingListSize + ", currentPage = "
                            + currentPage);
                }

                // When currentPage is past the end, for example 5 with a count of 5, the pager
                // position and the loading view are left as they are.
                if (currentPage < adapter.getCount()) {
                    // A newly built adapter, such as after an upload broadcast, is attached here.
                    // A refetch on the same adapter, such as after a delete, updates the existing
                    // pager rather than resetting it.
                    if (pageView.getAdapter() != adapter) {
                        pageView.setAdapter(adapter);
                    }
                    // With false the pager jumps to the page without a smooth scroll.
                    pageView.setCurrentItem(currentPage, false);
                    loadingView.setVisibility(View.GONE);
                }

                // The label reads the pager's actual item and not currentPage, so it matches what
                // is on screen after the jump.
                TextView lbl = (TextView) getActivity().findViewById(R.id.imagenumber);
                if (lbl != null) {
                    lbl.setText((pageView.getCurrentItem() + 1) + " "
                            + getActivity().getResources().getString(R.string.media_detail_of) + " " + startingListSize);
                }

            }
        }
    }

    /** Fetches the source the screen shows: the album, else recents, else the search. */
    private void fetchShownMedia() {
        // When none of the three flags is set, nothing is fetched and the loading view stays.
        if (displayingAlbum) {
            safeFetchAlbumMedia(userId, albumId);
        }
        else if (displayingRecents) {
            safeFetchRecentMedia(userId);
        }
        else if (displayingSearch) {
            safeFetchSearchMedia(searchTerm);
        }
    }

    /**
     * Makes sure the upload receiver is registered, marks the view as one that listens, clears
     * pending image fetches and builds a new adapter for this album before fetching. Because the
     * adapter is new, handleMediaList attaches it to the pager when the list arrives.
     */
    private void safeFetchAlbumMedia(final String userId, final long albumId) {
        if (receiver == null) {
            this.receiver = new Receiver();
            getActivity().registerReceiver(receiver,
                    new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS"));
        }

        shouldListen = true;
        final ClientUserAlbumIdentifier albumIdentifier = new ClientUserAlbumIdentifier(albumId,
                new ClientUserIdentifier(userId));
        PbImageVideoService.clearFetchImagePriorityQueue();
        adapter =
                new MediaDetailAdapter(this, pageView, mediaListUIHandlerApiResponseListener, userId, albumIdentifier);
        adapter.performFetch();
    }

    /**
     * Works like the album fetch but passes no album identifier, so the adapter fetches the user's
     * recent items.
     */
    private void safeFetchRecentMedia(final String userId) {
        if (receiver == null) {
            this.receiver = new Receiver();
            getActivity().registerReceiver(receiver,
                    new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS"));
        }

        shouldListen = true;

        PbImageVideoService.clearFetchImagePriorityQueue();
        adapter = new MediaDetailAdapter(this, pageView, mediaListUIHandlerApiResponseListener, userId, null);
        adapter.performFetch();
    }

    /**
     * Search results do not follow uploads, so no receiver is registered and shouldListen is
     * cleared to keep onResume from registering one. Nothing is fetched when the fragment is
     * detached.
     */
    private void safeFetchSearchMedia(final String searchTerm) {
        shouldListen = false;
        if (getActivity() != null) {
            PbImageVideoService.clearFetchImagePriorityQueue();
            adapter = new MediaDetailAdapter(this, pageView, mediaListUIHandlerApiResponseListener, searchTerm);
            adapter.performFetch();
        }
    }

    /**
     * Every action on the current item works only while the header and footer are visible. The
     * sign-in and sign-up buttons, shown only to guests, are not gated.
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
        case R.id.media_details_info_button:
            if (header_and_footer_visible) {
                // A new listener pair is built on each info click and stored in fields.
                // fetchMediaInfo, including its retry, sends its request to that stored wrapper.
                apiResponseListener = new ApiResponseListener<Media>() {

                    @Override
                    public void onApiResponse(final ApiResponse<Media> response) {

                        if (fetchingInfoDialog != null) {
                            fetchingInfoDialog.dismiss();
                            fetchingInfoDialog = null;
                        }

                        if (response.getResponseCode() == 200) {
                            showMediaInfoDialog(response.getData());
                        }
                        else {
                            if (response.getApiException() instanceof MaintenanceException) {
                                DialogUtils.showError(getActivity(),
                                        R.string.maintenance_mode_title,
                                        response.getApiException().getUserMessage());
                            }
                            else {
                                final AlertDialog dialog = (new AlertDialog.Builder(getActivity())).create();
                                dialog.setMessage(getString(R.string.media_detail_error_info));
                                dialog.setCancelable(false);

                                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                        getString(R.string.dialog_retry),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(final DialogInterface dialog, final int id) {

                                                // Retry calls fetchMediaInfo again, which shows a
                                                // new progress dialog and sends the request again
                                                // with the same wrapper.
                                                fetchMediaInfo();
                                            }
                                        });

                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        getString(R.string.dialog_cancel),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(final DialogInterface dialog, final int id) {

                                                dialog.dismiss();
                                            }
                                        });

                                dialog.show();
                            }
                        }

                    }

                    @Override
                    public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                        return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
                    }

                };

                mediaUIHandlerApiResponseListener =
                        new UIHandlerApiResponseListener<Media>(getActivity(), apiResponseListener);

                fetchMediaInfo();
            }

            break;
        case R.id.media_details_share_button:
            if (header_and_footer_visible) {
                showShareMediaDialog();
            }
            break;
        case R.id.media_details_edit_button:
            if ((adapter != null) && header_and_footer_visible) {
                // The listener is removed so repeated taps cannot open the editor twice; onResume
                // puts it back. The host activity must be a BaseFragmentActivity for the cast to
                // hold.
                editButton.setOnClickListener(null);
                ((BaseFragmentActivity) getActivity()).openAviary(adapter.getMediaForPosition(currentPage));
            }
            break;
        case R.id.media_details_delete_button:
            if (header_and_footer_visible) {
                // Nothing is deleted until the positive button of this confirmation is pressed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.album_media_areyousure);

                builder.setNegativeButton(R.string.album_media_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(R.string.album_media_dialog_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        deleteMedia();
                    }
                });

                final AlertDialog dialog = builder.create();

                dialog.show();

            }
            break;
        case R.id.media_details_print_button:
            if (header_and_footer_visible) {
                printMedia();
            }
            break;
        case R.id.media_details_signup_button:
            // Opens the ad-showing host activity with the sign-up fragment chosen by its enum
            // ordinal. The intent is also set as this activity's own intent before starting it.
            final Bundle bnd = new Bundle();
            final Intent intent = new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithAd.class);
            bnd.putInt("PbFragmentActivityWithAd.fragment_to_display",
                    PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SignUpFragment.ordinal());
            intent.putExtras(bnd);
            getActivity().setIntent(intent);
            startActivity(intent);
            break;
        case R.id.media_details_signin_button:
            final Intent signinIntent = new Intent(getActivity().getApplicationContext(), SigninActivity.class);
            startActivity(signinIntent);
            break;
        }

    }

    /**
     * Saves only what onActivityCreated reads back. Video details are kept only when the overlay
     * is on screen and a URI is known.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (logger.isDebugEnabled()) {
            logger.debug("onSaveInstanceState");
        }
        outState.putBoolean(SAVED_INSTANCE_DISPLAYING_ALBUM, displayingAlbum);
        outState.putBoolean(SAVED_INSTANCE_DISPLAYING_RECENTS, displayingRecents);
        outState.putBoolean(SAVED_INSTANCE_DISPLAYING_SEARCH, displayingSearch);

        if (albumId != null) {
            outState.putLong(SAVED_INSTANCE_ALBUM_ID, albumId.longValue());
        }
        outState.putString(SAVED_INSTANCE_USER_ID, userId);

        // The live adapter count is preferred when an adapter exists; otherwise the last known
        // size is kept.
        if (adapter != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("get list size from adapter, size = " + adapter.getCount());
            }

            outState.putInt(SAVED_INSTANCE_LIST_SIZE, adapter.getCount());
        }
        else {
            if (logger.isDebugEnabled()) {
                logger.debug("get list size from previous starting list size, size = " + startingListSize);
            }

            outState.putInt(SAVED_INSTANCE_LIST_SIZE, startingListSize);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("currentPage = " + currentPage);
        }

        outState.putInt(SAVED_INSTANCE_CURRENT_PAGE, currentPage);

        outState.putString(SAVED_INSTANCE_SEARCH_TERM, searchTerm);

        // isShown is true only when the video view and all of its ancestors are visible, so a
        // hidden overlay saves just the showing flag as false.
        if ((this.videoView != null) && this.videoView.isShown() && (currentVideoUri != null)) {
            outState.putBoolean(SAVED_INSTANCE_VIDEO_SHOWING_KEY, true);
            outState.putBoolean(SAVED_INSTANCE_VIDEO_PLAYING_KEY, videoView.isPlaying());
            outState.putInt(SAVED_INSTANCE_VIDEO_POSITION_KEY, videoView.getCurrentPosition());
            outState.putString(SAVED_INSTANCE_VIDEO_URI_KEY, currentVideoUri.toString());
        }
        else {
            outState.putBoolean(SAVED_INSTANCE_VIDEO_SHOWING_KEY, false);
        }

    }

    /**
     * Fills the info layout from a freshly fetched media item and shows it in a dismissable
     * dialog. For items outside search, it adds an Edit button that opens the info editor.
     */
    private void showMediaInfoDialog(final Media media) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.media_info_dialog, null);

        // Counts use the default locale's grouping, so 12345 shows as "12,345" in a US English
        // locale.
        final NumberFormat numberFormat = NumberFormat.getInstance();
        DateFormat dateFormat;

        // Dates show as two-digit month, two-digit day and four-digit year, separated by dots.
        dateFormat = new SimpleDateFormat("MM.dd.yyyy");

        final String likesCount = numberFormat.format(media.getStats().getLikeCount());
        final String commentsCount = numberFormat.format(media.getStats().getCommentCount());
        final String viewsCount = numberFormat.format(media.getStats().getViewCount());
        String dateTaken = "";

        if (media.getCreationDate() != null) {
            dateTaken = dateFormat.format(media.getCreationDate());
        }

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.toString();

        ((TextViewCustomFont) view.findViewById(R.id.media_info_title)).setText(media.getTitle());
        ((TextViewCustomFont) view.findViewById(R.id.media_info_likes_count)).setText(likesCount);
        ((TextViewCustomFont) view.findViewById(R.id.media_info_comments_count)).setText(commentsCount);
        ((TextViewCustomFont) view.findViewById(R.id.media_info_views_count)).setText(viewsCount);
        ((TextViewCustomFont) view.findViewById(R.id.media_info_description)).setText(media.getDescription());

        // An empty dateTaken means the item has no creation date, and then both the header and the
        // value are hidden.
        if (!dateTaken.equals("")) {
            ((TextViewCustomFont) view.findViewById(R.id.media_info_date_taken)).setText(dateTaken);
        }
        else {
            ((TextViewCustomFont) view.findViewById(R.id.media_info_date_taken_header)).setVisibility(View.GONE);
            ((TextViewCustomFont) view.findViewById(R.id.media_info_date_taken)).setVisibility(View.GONE);
        }

        builder.setView(view);

        // No Edit button is offered for search results.
        if (!displayingSearch) {
            builder.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    final Intent intent =
                            new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithoutAd.class);

                    // The target fragment is chosen by enum ordinal, and the media item is handed
                    // over through PbApplication.setMedia before the activity starts.
                    intent.putExtra("PbFragmentActivityWithoutAd.fragment_to_display",
                            PbFragmentActivityWithoutAd.PbNonRootFragments.EditMediaInfoFragment.ordinal());

                    ((PbApplication) getActivity().getApplication()).setMedia(media);

                    getActivity().startActivity(intent);
                }
            });

        }

        builder.setNegativeButton(R.string.dialog_done, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // Tapping outside the dialog closes it, the same as the Done button.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Opens the share dialog for the item at currentPage through the activity's support
     * FragmentManager.
     */
    private void showShareMediaDialog() {
        Media media = adapter.getMediaForPosition(currentPage);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PbShareDialog.newInstance(media).show(fragmentManager, PbShareDialog.class.getSimpleName());
    }

    /**
     * Counts a video as playing when the view reports playback or when a restored or running state
     * flag is still set.
     */
    public boolean isPlayingVideo() {
        return videoView.isPlaying() || playingVideo;
    }

    /**
     * Closes any open progress dialogs and forgets them, and unregisters the receiver so no upload
     * broadcast reaches a paused fragment. onResume registers it again when shouldListen is true.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;

        if (fetchingInfoDialog != null) {
            if (fetchingInfoDialog.isShowing()) {
                fetchingInfoDialog.dismiss();
            }
        }
        fetchingInfoDialog = null;

        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Empties and detaches the pager and drops the pager and adapter references when the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageView != null) {
            pageView.removeAllViews();
            pageView.setAdapter(null);
        }
        pageView = null;
        adapter = null;
    }

    /**
     * Moves one page back from currentPage, and onPageSelected then updates currentPage. ViewPager
     * clamps the index, so on the first page this stays put.
     */
    @Override
    public void pageLeft() {
        if (logger.isDebugEnabled()) {
            logger.debug("pageLeft");
        }
        pageView.setCurrentItem(currentPage - 1);
    }

    /**
     * Moves one page forward; on the last page the clamp keeps the pager where it is.
     */
    @Override
    public void pageRight() {
        if (logger.isDebugEnabled()) {
            logger.debug("pageRight");
        }
        pageView.setCurrentItem(currentPage + 1);
    }

    /**
     * Toggles the header and footer with 500 ms slide animations. Taps that arrive while an
     * animation runs are ignored.
     */
    @Override
    public void activatePage() {

        if (logger.isDebugEnabled()) {
            logger.debug("activatePage");
        }

        if (!header_and_footer_animating) {

            // Heights are read at tap time. For example, a 120 px header slides from 0 to -120
            // when hiding and from -120 back to 0 when showing.
            final int headerHeight = getActivity().findViewById(R.id.media_details_header).getHeight();
            final int footerHeight = getActivity().findViewById(R.id.media_details_footer).getHeight();

            if (header_and_footer_visible) {

                final Animation animup = new TranslateAnimation(0, 0, 0, -headerHeight);
                // fillAfter keeps the bars at their end position, off screen when hidden, after
                // the animation finishes.
                animup.setFillAfter(true);
                animup.setDuration(500);

                final Animation animdown = new TranslateAnimation(0, 0, 0, footerHeight);
                animdown.setFillAfter(true);
                animdown.setDuration(500);

                header.startAnimation(animup);
                footer.startAnimation(animdown);
                animdown.setAnimationListener(animListener);
                animup.setAnimationListener(animListener);
            }
            else {

                final Animation animup = new TranslateAnimation(0, 0, -headerHeight, 0);
                animup.setFillAfter(true);
                animup.setDuration(500);

                final Animation animdown = new TranslateAnimation(0, 0, footerHeight, 0);
                animdown.setFillAfter(true);
                animdown.setDuration(500);

                footer.setClickable(false);
                header.startAnimation(animup);
                footer.startAnimation(animdown);
                animdown.setAnimationListener(animListener);
                animup.setAnimationListener(animListener);
            }

            // The visible flag flips as soon as the animation starts, so the action buttons stop
            // responding at once when hiding begins.
            header_and_footer_visible = !header_and_footer_visible;
            header_and_footer_animating = true;
        }

    }

    /**
     * This listener is shared by both animations. Whichever ends first clears the animating flag,
     * and since both last 500 ms that is when the toggle is over.
     */
    private final Animation.AnimationListener animListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {

            header_and_footer_animating = false;
        }
    };

    /**
     * Sends a one-item delete for the media at currentPage under the signed-in user's identifier,
     * then shows a progress dialog that the delete listener dismisses. Does nothing when there is
     * no adapter.
     */
    private void deleteMedia() {

        if (adapter != null) {
            final ArrayList<Media> deleteList = new ArrayList<Media>();

            deleteList.add(adapter.getMediaForPosition(currentPage));

            PbMediaService.deleteMedia(getActivity().getApplicationContext(),
                    ApiResources.getInstance(getActivity()).getUserIdentifier(),
                    deleteList, deleteUIHandlerApiResponseListener);

            loadingDialog =
                    ProgressDialog.show(getActivity(), null,
                            getActivity().getString(R.string.album_media_delete_media), true);

        }
    }

    /**
     * Opens the print shop fragment in the ad-showing host with a one-entry list holding the
     * current item's file URL and the tracking value "media_detail".
     */
    private void printMedia() {
        if (adapter != null) {

            final Media mediaToPrint = adapter.getMediaForPosition(currentPage);
            final ArrayList<String> mediaUris = new ArrayList<String>();
            mediaUris.add(mediaToPrint.getFileUrl());

            final Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
            final PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nonRootFragment =
                    PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.PrintShopFragment;

            final Bundle bundle = new Bundle();
            bundle.putInt("PbFragmentActivityWithAd.fragment_to_display", nonRootFragment.ordinal());
            bundle.putString("com.bellazo.android.fragment.INTENT_KEY_TRACKING_EVENT", "media_detail");
            bundle.putStringArrayList("com.bellazo.android.fragment.INTENT_KEY_IMAGE_URIS", mediaUris);
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    /**
     * Fetches the current item again with its stats and link codes, addressed by its id, owner and
     * album. This relies on the info click having set mediaUIHandlerApiResponseListener first.
     */
    private void fetchMediaInfo() {
        if (adapter != null) {
            final List<MediaAssociation> mediaAssociations = new ArrayList<MediaAssociation>();

            mediaAssociations.add(MediaAssociation.STATS);
            mediaAssociations.add(MediaAssociation.LINKCODES);

            final Media currentMedia = adapter.getMediaForPosition(currentPage);

            final MediaIdentifier mediaIdentifier = new ClientUserMediaIdentifier(currentMedia.getId(),
                    new ClientUserIdentifier(currentMedia.getOwnerId()), new ClientUserAlbumIdentifier(
                            currentMedia.getAlbumId()));

            fetchingInfoDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.media_info_fetching_message), true);

            // Signed-in users fetch through the user media call and guests through the search
            // media call. Both replies go to the same info listener.
            if (((PbApplication) getActivity().getApplication()).getSignedInUser() != null) {
                PbMediaService.fetchUserMedia(getActivity().getApplicationContext(),
                        mediaIdentifier, mediaAssociations, mediaUIHandlerApiResponseListener);
            }
            else {
                PbMediaService.fetchSearchMedia(getActivity().getApplicationContext(),
                        mediaIdentifier, mediaAssociations, mediaUIHandlerApiResponseListener);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 124 is the request code for an edited photo
        if ((requestCode == PbActivityRequestCodes.AVIARY_DEFAULT_IMAGE_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FeedbackRatingDialogUtils.doCheckForReviewAndFeedback(getActivity());
                    }
                });
            }
        }
    }

    /**
     * Refetches the shown list when an upload-success broadcast arrives, if the upload matters to
     * the current view.
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (intent.getAction().equals(
                    "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS")) {
                Bundle intentExtras = intent.getExtras();
                // The destination album id is -1 when the extra is missing.
                long destinationAlbumId =
                        intentExtras.getLong(
                                "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID",
                                -1);

                // Recents refetch after every upload. An album refetches only when the upload went
                // into it: showing album 42, an upload into 42 refetches, while an upload into 7
                // is ignored.
                if (displayingRecents) {
                    safeFetchRecentMedia(userId);
                }
                else if (displayingAlbum && (albumId == destinationAlbumId)) {
                    safeFetchAlbumMedia(userId, albumId);
                }
            }
        }
    }

}
