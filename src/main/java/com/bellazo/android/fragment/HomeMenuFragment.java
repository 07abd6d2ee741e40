/*
 * Loads the signed-in user's recent media into a three-column grid, shows print-cart and news-feed
 * badges on the action bar, and shows at most one intro dialog each time the activity is created.
 * onActivityCreated builds the media response listener, wraps it in a UI handler and starts the
 * first load behind a progress dialog. onResume calls refresh, which reloads only when the grid
 * shows its first item or the adapter asks for it. Otherwise refresh sets refreshListAtTop so that
 * the scroll listener retries. The feed subscriber is created in onCreateView, registered in
 * onStart and on every action bar refresh, and removed in onStop.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.adapter.RecentPhotosAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.dialog.GifMakerIntroDialogFragment;
import com.bellazo.android.dialog.PrintShopIntroDialogFragment;
import com.bellazo.android.fragment.appboy.PbAppboyFeedFragment;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.PbAppSharedPrefs;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.media.Media;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import print.io.PIO;
import print.io.beans.cart.CartItem;
import print.io.piopublic.Screen;

/**
 * <p>
 * Home screen fragment -- displays the user's recent photos and the action bar shortcuts.
 * </p>
 */
public class HomeMenuFragment extends Fragment implements PbRootLevelFragment, PbRefreshableFragment {
    /**
     * Static and shared by all instances; it is used only for debug output about scrolling.
     */
    private static Logger logger = LoggerFactory.getLogger(HomeMenuFragment.class);

    /**
     * Null until the first successful, non-empty response creates it; later responses reuse it
     * through updateList.
     */
    private RecentPhotosAdapter recentPhotosAdapter;
    /**
     * Non-null only while a load started with showLoading is pending. loadRecentUploads checks it
     * as a guard, and the response listener dismisses and clears it.
     */
    private ProgressDialog fetchingPhotoDialog;
    /**
     * Wraps apiResponseListener and is the listener handed to every fetch in loadRecentUploads.
     */
    private UIHandlerApiResponseListener<List<Media>> uiHandler;
    private ApiResponseListener<List<Media>> apiResponseListener;
    private SettingsPrefs settingsPrefs;
    private PbAppSharedPrefs sharedPrefs;
    /**
     * Stays null until refreshActionBar(Menu) supplies it; both badge updaters do nothing while it
     * is null.
     */
    private Menu homeMenu;
    /**
     * Previous first visible index, compared in onScroll to tell the scroll direction.
     */
    private int lastFirstVisibleItem;
    /**
     * Set by refresh when the grid is away from its top. While it is true, every scroll callback
     * calls refresh again until the first item is visible.
     */
    private boolean refreshListAtTop;
    /**
     * Saved first visible position; saveFirstVisiblePosition only changes it when it falls outside
     * the current top row.
     */
    private int currentPosition;
    /**
     * Receives feed updates and forwards the unread card count to the news-feed badge.
     */
    private IEventSubscriber<FeedUpdatedEvent> appboyEventSubscriber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View homeMenuView = inflater.inflate(R.layout.home_menu, null);

        GridView recentPhotoGrid = (GridView) homeMenuView.findViewById(R.id.recentphotogrid);
        recentPhotoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (logger.isDebugEnabled()) {
                    logger.debug("refreshGridview scrollstate " + scrollState);
                }
                // An idle grid clears the adapter's scrolling-down flag, whatever direction the
                // last scroll had.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    recentPhotosAdapter.setIsScrollingDown(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // This retries a refresh that was deferred while the list was not at its top.
                // refresh clears the flag once position 0 is visible.
                if (refreshListAtTop) {
                    refresh();
                }

                // Example: the first visible index moves from 6 to 9, so scrolling down is flagged
                // with animation index 9. A later move from 9 to 3 clears the flag. An unchanged
                // index leaves both the flag and lastFirstVisibleItem as they are.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    recentPhotosAdapter.setIsScrollingDown(true);
                    recentPhotosAdapter.updateAnimationIndex(firstVisibleItem);
                    lastFirstVisibleItem = firstVisibleItem;
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    recentPhotosAdapter.setIsScrollingDown(false);
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        // refreshActionBarNotificationCount posts its view work to the UI thread, so this trigger
        // does not need to run there.
        appboyEventSubscriber = new IEventSubscriber<FeedUpdatedEvent>() {
            @Override
            public void trigger(FeedUpdatedEvent feedUpdatedEvent) {
                refreshActionBarNotificationCount(feedUpdatedEvent.getUnreadCardCount());
            }
        };
        // Asks for a feed refresh as soon as the view exists. The subscriber itself is only
        // registered later, in onStart.
        Appboy.getInstance(getActivity()).requestFeedRefresh();
        return homeMenuView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the host is a PbRootLevelFragmentActivity; any other host throws
        // ClassCastException.
        PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) getActivity();
        pbRootLevelFragmentActivity.getSlidingMenu().setSlidingEnabled(true);
        initializeAppboyFeedUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Records the grid position each time the fragment leaves the foreground.
        saveFirstVisiblePosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshActionBar();
        // Runs on every return to the foreground, after the badges are updated.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscription made in onStart and in refreshActionBar, so no feed events
        // reach a stopped fragment.
        Appboy.getInstance(getActivity()).removeSingleSubscription(appboyEventSubscriber, FeedUpdatedEvent.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        apiResponseListener = new ApiResponseListener<List<Media>>() {

            @Override
            public void onApiResponse(ApiResponse<List<Media>> response) {
                // The dialog is dismissed and cleared before the detach check. This reopens the
                // loadRecentUploads guard even when the fragment is no longer attached.
                if (fetchingPhotoDialog != null) {
                    fetchingPhotoDialog.dismiss();
                    fetchingPhotoDialog = null;
                }

                // Everything below looks up views through the activity, so a response that arrives
                // after detach is dropped.
                if (getActivity() == null) {
                    return;
                }

                if (response.success()) {
                    // An empty list hides the grid and shows the no-uploads view instead.
                    if (response.getData().size() == 0) {
                        getActivity().findViewById(R.id.nouploadimage).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.recentphotogrid).setVisibility(View.GONE);
                    } else {
                        getActivity().findViewById(R.id.nouploadimage).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.recentphotogrid).setVisibility(View.VISIBLE);

                        GridView recentPhotoGrid = (GridView) getActivity().findViewById(R.id.recentphotogrid);

                        // The first non-empty result creates and attaches the adapter; later
                        // results only swap its data.
                        if (recentPhotosAdapter == null) {
                            recentPhotosAdapter = new RecentPhotosAdapter(getActivity(), response.getData());
                            recentPhotoGrid.setAdapter(recentPhotosAdapter);
                        } else {
                            recentPhotosAdapter.updateList(response.getData(), getActivity());
                        }
                    }
                } else if (response.getApiException() instanceof MaintenanceException) {
                    // Maintenance failures show the server's user message. Any failure other than
                    // maintenance or HTTP 408 gets no UI.
                    DialogUtils.showError(getActivity(), R.string.maintenance_mode_title, response.getApiException().getUserMessage());
                } else if (response.getApiException().getHttpResponseCode() == 408) {
                    // HTTP 408 (request timeout) offers a retry. Retry starts a new load with the
                    // progress dialog, and Cancel only closes the alert.
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getString(R.string.home_server_timeout));
                    // The alert cannot be dismissed by back or an outside tap, so the user must
                    // pick Retry or Cancel.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int buttonId) {
                                    loadRecentUploads(true);
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int buttonId) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }
        };
        uiHandler = new UIHandlerApiResponseListener<List<Media>>(getActivity(), apiResponseListener);

        // clear any queued image fetches so the recent photos are fetched first
        PbImageVideoService.clearFetchImagePriorityQueue();

        settingsPrefs = SettingsPrefs.getInstance(getActivity());

        // The first load shows the progress dialog, which also blocks a second shown load until
        // this one answers.
        loadRecentUploads(true /* showLoading */);

        refreshActionBar();

        PbApplication pbApplication = (PbApplication)getActivity().getApplication();

        // At most one intro is shown. On the very first home visit, the print shop intro is only
        // marked as shown. On a later visit it is shown if it was never marked. Only after that
        // does the GIF maker intro appear, if the application flag asks for it.
        if (firstTimeInHome()) {
            settingsPrefs.setPrintShopFirstUXDisplayed();
        } else if (!settingsPrefs.getPrintShopFirstUXDisplayed()) {
            showPrintShopFirstUX();
        } else if (pbApplication.getShouldDisplayGIFMakerIntroDialog()) {
            showGIFMakerFirstUX(pbApplication);
        }
    }

    /**
     * Stores the action bar menu so that this refresh and later cart and feed badge updates can
     * reach its items.
     */
    public void refreshActionBar(Menu menu) {
        homeMenu = menu;
        refreshActionBar();
    }

    /**
     * Counts shopping cart items, treating a null list as zero. It sets the print item's badge and
     * click target, then re-subscribes to feed updates even when no menu is set yet.
     */
    private void refreshActionBar() {

        if (getActivity() != null && homeMenu != null) {
            List<CartItem> itemsList = PIO.getShoppingCart(getActivity()).getItems();
            int cartCount = 0;

            if (itemsList != null) {
                cartCount = itemsList.size();
            }

            MenuItem menuPrint = homeMenu.findItem(R.id.menu_print);
            if (menuPrint != null) {
                View menuActionView = menuPrint.getActionView();

                // Example: two cart items show "2" in the badge, and a tap opens the print shop
                // directly on the cart. With zero items the badge is hidden and a tap opens the
                // shop's start page.
                if (cartCount > 0) {
                    ((TextView) menuActionView.findViewById(R.id.print_shop_cart_count)).setText(String.valueOf(cartCount));
                    menuActionView.findViewById(R.id.print_shop_cart_count_circle).setVisibility(View.VISIBLE);

                    menuActionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginPrintShopFlow("home_screen_nav", true);
                        }
                    });
                } else {
                    menuActionView.findViewById(R.id.print_shop_cart_count_circle).setVisibility(View.GONE);
                    menuActionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginPrintShopFlow("home_screen_nav", false);
                        }
                    });
                }
            }
        }
        initializeAppboyFeedUpdates();
    }

    private void saveFirstVisiblePosition() {
        GridView recentPhotoGrid = (GridView) getActivity().findViewById(R.id.recentphotogrid);
        int topVisiblePosition = recentPhotoGrid.getFirstVisiblePosition();
        // Rounds down to the start of a row of three. Example: first visible 7 gives row start 6.
        // A saved 6, 7 or 8 is kept, while a saved 4 is replaced by 7.
        int topRowVisiblePosition = topVisiblePosition - (topVisiblePosition % 3);

        if (currentPosition < topRowVisiblePosition || currentPosition >= (topRowVisiblePosition + 3)) {
            currentPosition = topVisiblePosition;
            if (logger.isDebugEnabled())
                logger.debug("1 change current to : " + currentPosition);
        }
    }

    /*************************************************************************
     * <p>
     * PbRootLevelFragment interface
     * </p>
     *************************************************************************/
    @Override
    public Integer getTitleResId() {
        return R.string.home_title;
    }

    @Override
    public Integer getMenuResId(Activity act) {
        return R.menu.home;
    }

    @Override
    public boolean shouldDisplayAd(Activity ctx) {
        return true;
    }

    @Override
    public boolean displayUpNavigation(Activity act) {
        return true;
    }

    @Override
    public List<Integer> getHideMenuResIds() {
        // No menu resource ids are listed for hiding.
        return null;
    }

    @Override
    public boolean allowLoggedOut() {
        // This screen requires a logged-in user.
        return false;
    }

    private boolean firstTimeInHome() {
        // The prefs instance is fetched lazily on first use and then cached.
        if (sharedPrefs == null) {
            sharedPrefs = PbAppSharedPrefs.getInstance(getActivity());
        }
        // The first-run flag decides whether the print shop intro is skipped and only marked as
        // shown.
        return sharedPrefs.getFirstRunHomeHelp();
    }

    /**
     * Launches the PrintShopFragment to allow the user to pick options/size/quantity for their item, and eventually the fragment will launch
     * the checkout process
     * @param gaEventAction The google analytics EVENT action to track
     * @param jumpToShoppingCart For the PrintShopFragment to launch the shopping cart screen instead of the start page
     */
    private void beginPrintShopFlow(String gaEventAction, boolean jumpToShoppingCart) {
        Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);

        PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nonRootFragment = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.PrintShopFragment;
        Bundle bundle = new Bundle();
        // The receiving activity is told which fragment to show by enum ordinal, so reordering
        // PbNonRootFragmentsWithAds changes which fragment opens.
        bundle.putInt("PbFragmentActivityWithAd.fragment_to_display", nonRootFragment.ordinal());
        bundle.putString("com.bellazo.android.fragment.INTENT_KEY_TRACKING_EVENT", gaEventAction);

        // With a non-empty cart, the shop opens on the shopping cart, and back navigation leads to
        // the product list instead of leaving.
        if (jumpToShoppingCart) {
            bundle.putString("com.bellazo.android.fragment.INTENT_KEY_JUMPTO_SCREEN_ID", Screen.SHOPPING_CART.name());
            bundle.putString("com.bellazo.android.fragment.INTENT_KEY_NAVIGATE_BACK_SCREEN_ID", Screen.PRODUCTS.name());
        }
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void showGIFMakerFirstUX(PbApplication pbApplication) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        GifMakerIntroDialogFragment gifMakerIntroDialogFragment = new GifMakerIntroDialogFragment();
        // Non-cancelable, so back or an outside tap cannot close the intro.
        gifMakerIntroDialogFragment.setCancelable(false);
        gifMakerIntroDialogFragment.show(fragmentManager, "gif_maker_intro_dialog_fragment");
        // Marks the GIF maker intro on the application object, which covers only the current app
        // open and not later launches.
        pbApplication.setGIFMakerIntroDialogDisplayedThisAppOpen();
    }

    private void showPrintShopFirstUX() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PrintShopIntroDialogFragment printShopIntroDialogFragment = new PrintShopIntroDialogFragment();
        printShopIntroDialogFragment.setCancelable(false);
        printShopIntroDialogFragment.show(fragmentManager, "print_shop_intro_dialog_fragment");

        // Persists the flag so that later visits skip this intro and can reach the GIF maker
        // check.
        SettingsPrefs.getInstance(getActivity()).setPrintShopFirstUXDisplayed();
    }


    private void loadRecentUploads(boolean showLoading) {

        // only allow 1 pending load request at a time
        if (fetchingPhotoDialog == null) {
            // Without showLoading, no dialog is created and fetchingPhotoDialog stays null. The
            // single-pending-load guard then does not hold, and another load can start before this
            // one answers.
            if (showLoading) {
                fetchingPhotoDialog = new ProgressDialog(getActivity());
                fetchingPhotoDialog.setMessage(getString(R.string.home_fetching_photos_dialog));
                fetchingPhotoDialog.setIndeterminate(true);
                fetchingPhotoDialog.setCancelable(true);
                fetchingPhotoDialog.show();
            }

            // Requests recent media for the current user's identifier; the result arrives through
            // uiHandler into apiResponseListener.
            PbMediaService.fetchRecentUserMedia(getActivity().getApplicationContext(), ApiResources.getInstance(
                    getActivity().getApplicationContext()).getUserIdentifier(), uiHandler);
        }
    }

    @Override
    public void refresh() {
        // Looks the grid up through the activity, so this must not run while the fragment is
        // detached.
        GridView recentPhotoGrid = (GridView) getActivity().findViewById(R.id.recentphotogrid);

        // refresh the photo list only when the user is viewing the top of the grid view
        if (recentPhotoGrid.getFirstVisiblePosition() == 0) {
            loadRecentUploads(false /* showLoading */);
            refreshListAtTop = false;
        } else {
            // Away from the top, a reload runs only if the adapter has flagged one. The flag is
            // cleared first, so a repeated call does not load twice.
            if (recentPhotosAdapter.needsDataReload()) {
                recentPhotosAdapter.setNeedsDataReload(false);

                loadRecentUploads(true /* showLoading */);
            }

            // we are currently not displaying the top of the list. If this changes,
            // we know we need to do a refresh
            refreshListAtTop = true;
        }
    }

    private void refreshActionBarNotificationCount(final int notificationMessageCount) {
        /* Display new notification message count within the action bar if any exist and give it a listener for redirecting to the newsfeed screen */
        if (getActivity() != null && homeMenu != null) {
            // All view changes are posted to the UI thread because feed events can arrive on
            // another thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MenuItem menuNotification = homeMenu.findItem(R.id.menu_newsfeed);
                    if (menuNotification != null) {
                        View menuActionView = menuNotification.getActionView();

                        // A positive count shows the number in the badge, while zero or less hides
                        // it. In both cases a tap opens a new feed fragment in the host activity.
                        if (notificationMessageCount > 0) {
                            ((TextView) menuActionView.findViewById(R.id.newsfeed_notification_message_count)).setText(String.valueOf
                                    (notificationMessageCount));
                            menuActionView.findViewById(R.id.newsfeed_notification_message_count_circle).setVisibility(View
                                    .VISIBLE);

                            menuActionView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) getActivity();
                                    PbAppboyFeedFragment appboyFeedFragment = new PbAppboyFeedFragment();
                                    pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(appboyFeedFragment, appboyFeedFragment,
                                            false, false, null, false, false, false, false, false, false);
                                }
                            });
                        } else {
                            menuActionView.findViewById(R.id.newsfeed_notification_message_count_circle).setVisibility(View.GONE);
                            menuActionView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) getActivity();
                                    PbAppboyFeedFragment appboyFeedFragment = new PbAppboyFeedFragment();
                                    pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(appboyFeedFragment, appboyFeedFragment,
                                            false, false, null, false, false, false, false, false, false);
                                }
                            });
                        }

                    }
                }
            });
        }
    }

    /**
     * Registers the subscriber and asks for a refresh from cache, so the badge can be updated from
     * cached feed data without waiting for the network.
     */
    private void initializeAppboyFeedUpdates() {
        Appboy appboy = Appboy.getInstance(getActivity());
        appboy.subscribeToFeedUpdates(appboyEventSubscriber);
        appboy.requestFeedRefreshFromCache();
    }
}
