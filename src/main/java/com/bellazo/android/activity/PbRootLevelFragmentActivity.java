/*
 * Shows one root-level content fragment at a time inside a sliding side menu, with a
 * layout-declared banner fragment above it whose banners are switched on or off for each screen.
 * On a fresh start, onCreate picks a screen. With stored credentials and a signed-in user it
 * follows a saved or incoming deep link, or else shows home. With credentials but no user it goes
 * to the splash screen. With no credentials it shows the signed-out screen. After recreation it
 * redisplays the fragment found under the saved class-name tag and reapplies the saved banner
 * flags. Every route ends in displayContentWithHidingMenuItems, and the sliding-menu listeners
 * swap the action bar title and refresh the options menu on each open and close.
 */
package com.bellazo.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.fragment.BackupFragment;
import com.bellazo.android.fragment.BackupPromptFragment;
import com.bellazo.android.fragment.BrowseFragment;
import com.bellazo.android.fragment.GifMakerEditFragment;
import com.bellazo.android.fragment.GifMakerHomeFragment;
import com.bellazo.android.fragment.HomeMenuFragment;
import com.bellazo.android.fragment.LibraryListFragment;
import com.bellazo.android.fragment.PbFragment;
import com.bellazo.android.fragment.PbFragmentHandleBackPressed;
import com.bellazo.android.fragment.PbFragmentHandleSidebarOpenedClosed;
import com.bellazo.android.fragment.PbRefreshableFragment;
import com.bellazo.android.fragment.PbRootLevelFragment;
import com.bellazo.android.fragment.PrintShopFragment;
import com.bellazo.android.fragment.SignedOutFragment;
import com.bellazo.android.fragment.TopActionActivityFragment;
import com.bellazo.android.fragment.TopActionBannerFragment;
import com.bellazo.android.fragment.UserAvatarStorageFragment;
import com.bellazo.android.fragment.appboy.PbAppboyFeedFragment;
import com.bellazo.android.util.DeepLink;

import java.util.List;

public class PbRootLevelFragmentActivity extends BaseFragmentActivityWithAdActionBanner {

    /**
     * Intent extra read in onNewIntent; its value is compared with class names to choose where a
     * returning intent is routed.
     */
    public static final String KEY_INTENT_CAME_FROM = "KEY_INTENT_CAME_FROM";

    // bundle keys
    private static final String PERSISTED_FRAGMENT_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.mContent";
    private static final String PERSISTED_FRAGMENT_TITLE_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.mTitle";
    private static final String PERSISTED_FRAGMENT_MENU_RES_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.mMenuResId";
    private static final String PERSISTED_FRAGMENT_HIDE_MENU_ITEMS_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.mHideMenuItemsResIds";
    /**
     * The six keys from here down each hold one banner flag of topActionBannerFragment, written in
     * onSaveInstanceState and read back in onCreate. A missing key reads as false through
     * Bundle.getBoolean.
     */
    private static final String PERSISTED_UPLOAD_STATUS_ENABLED_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.uploadStatusEnabled";
    private static final String PERSISTED_UPLOAD_RETRY_ENABLED_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.uploadRetryEnabled";
    private static final String PERSISTED_ENABLE_BACKUP_ENABLED_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.enableBackupEnabled";
    private static final String PERSISTED_PRINT_PROMO_BANNER_ENABLED_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.printPromoBannerEnabled";
    private static final String PERSISTED_BACKUP_COMPLETE_ENABLED_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.backupCompleteEnabled";
    private static final String PERSISTED_STORAGE_EXCEEDED_BANNER_ENABLED_KEY = "com.bellazo.android.activity.PbRootLevelFragmentActivity.storageExceededBannerEnabled";

    /**
     * Looked up from the layout in onCreate and used by the back, home, menu-prepare and
     * open/close handling below.
     */
    protected SlidingMenu slidingMenu;

    /**
     * Replaced on every display call with the content fragment's list. Null means the whole
     * options menu is cleared while the sliding menu shows.
     */
    private List<Integer> mHideMenuItemsResIds;

    // fragments declared in the layout
    private TopActionBannerFragment topActionBannerFragment;
    /**
     * These three are found by id rather than created, so root_level_content must declare them.
     * The banner fragment is called right after lookup and throughout the class.
     */
    private TopActionActivityFragment topActionActivityFragment;
    private UserAvatarStorageFragment userAvatarStorageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Calling overridePendingTransition right after the activity starts replaces its enter
        // animation with the fade pair when the launching intent carries this extra.
        if (getIntent().hasExtra("splashFadeIn")) {
            overridePendingTransition(R.anim.activity_fadein, R.anim.splash_fadeout);
        }
        setContentView(R.layout.root_level_content);

        PbShareDialog.clearTempImgDir(getApplicationContext());

        // get fragment references that are not part of navigation
        userAvatarStorageFragment =  (UserAvatarStorageFragment)getSupportFragmentManager().findFragmentById(R.id.user_avatar_storage);
        topActionBannerFragment = (TopActionBannerFragment)getSupportFragmentManager().findFragmentById(R.id.top_action_banner_fragment);
        // The retry banner starts off. The display call later in onCreate, or one made by a route,
        // sets it again for the screen being shown.
        topActionBannerFragment.setUploadsRetryBannerEnabled(false);
        topActionActivityFragment = (TopActionActivityFragment)getSupportFragmentManager().findFragmentById(R.id.top_action_activity_fragment);

        slidingMenu = (SlidingMenu)findViewById(R.id.slidingmenulayout);
        // The closed listener delegates to updateActivitySlidingMenuClosed, which undoes what the
        // opened listener below changes.
        slidingMenu.setOnClosedListener(generateSlidingMenuOnClosedListener());
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
        {
            @Override
            public void onOpened()
            {
                // Invalidating here makes onPrepareOptionsMenu run while isMenuShowing is true, so
                // the menu items of the content fragment are hidden.
                invalidateOptionsMenu();

                View actionBarTitle = findViewById(R.id.actionbar_title);
                View actionBarImageTitle = findViewById(R.id.actionbar_image_title);

                // set visibility of action bar title and image
                actionBarTitle.setVisibility(View.INVISIBLE);
                // While the menu is open, the image title replaces the text title.
                // updateActivitySlidingMenuClosed reverses both visibilities.
                actionBarImageTitle.setVisibility(View.VISIBLE);

                // The application flags are consumed once. Each refresh runs only when its flag is
                // set, and the flag is then cleared, so later openings skip the work until
                // something sets it again.
                PbApplication application = (PbApplication) getApplication();
                // update user info display if needed
                if (application.getHasNewUserInfo()) {
                    userAvatarStorageFragment.updateUserInfoDisplay();
                    application.setHasNewUserInfo(false);
                }
                if (application.getHasNewUserAvatar()) {
                    userAvatarStorageFragment.updateUserAvatarDisplay();
                    application.setHasNewUserAvatar(false);
                }
            }
        });
        // Turns off the upload progress banner animation as the menu starts opening.
        // updateActivitySlidingMenuClosed and displayContentWithHidingMenuItems turn it back on.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener()
        {
            @Override
            public void onOpen()
            {
                // hide any upload progress banner on sidebar open
                topActionBannerFragment.setAnimationEnabledWhenUploadProgressEnabled(false);
            }
        });

        // Recreation path: the saved tag and banner flags come from onSaveInstanceState. The
        // inline banner flag is not saved, so it is restored as false below.
        if (savedInstanceState != null)
        {
            // restore the current fragment
            String currentFragmentTag = savedInstanceState.getString("CurrentFragmentTag");
			// retrieve top action banner fragment state
            final boolean uploadStatusEnabled = savedInstanceState.getBoolean(PbRootLevelFragmentActivity.PERSISTED_UPLOAD_STATUS_ENABLED_KEY);
            final boolean uploadRetryEnabled = savedInstanceState.getBoolean(PbRootLevelFragmentActivity.PERSISTED_UPLOAD_RETRY_ENABLED_KEY);
            boolean enableBackupBannerEnabled = savedInstanceState.getBoolean(PbRootLevelFragmentActivity.PERSISTED_ENABLE_BACKUP_ENABLED_KEY);
            boolean printPromoBannerEnabled = savedInstanceState.getBoolean(PbRootLevelFragmentActivity.PERSISTED_PRINT_PROMO_BANNER_ENABLED_KEY);
            boolean backupCompleteEnabled = savedInstanceState.getBoolean(PbRootLevelFragmentActivity.PERSISTED_BACKUP_COMPLETE_ENABLED_KEY);
            boolean storageExceededEnabled = savedInstanceState.getBoolean(PbRootLevelFragmentActivity.PERSISTED_STORAGE_EXCEEDED_BANNER_ENABLED_KEY);

            // The tag is the class name saved in onSaveInstanceState. If no fragment carries that
            // tag, savedFrag is null, both isInstance checks fail, and nothing is redisplayed.
            if (currentFragmentTag != null) {
				// retrieve refreshable fragment if present
                PbRefreshableFragment uploadsFragment = null;
                Fragment savedFrag = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                // The fragment is passed on as the refreshable fragment only when it implements
                // PbRefreshableFragment; otherwise null is passed.
                if (PbRefreshableFragment.class.isInstance(savedFrag)) {
                    uploadsFragment = (PbRefreshableFragment) savedFrag;
                }

				// redisplay the restored fragment
                if (PbRootLevelFragment.class.isInstance(savedFrag)) {
                    // The fragment is redisplayed without a back stack entry, and the top action
                    // activity fragment is hidden because uploadInlineBannerEnabled is passed as
                    // false.
                    displayContentWithHidingMenuItems(savedFrag, (PbRootLevelFragment) savedFrag, false, uploadStatusEnabled, uploadsFragment, uploadRetryEnabled, enableBackupBannerEnabled, printPromoBannerEnabled, backupCompleteEnabled, false, storageExceededEnabled);
                }
            }
        } else {
            // Fresh start: stored credentials with no signed-in user leads to the splash screen,
            // credentials with a user leads into the app, and no credentials leads to the
            // signed-out screen.
            if (ApiResources.getInstance(this).hasOAuthCredentials()) {
                PbApplication application = (PbApplication) getApplication();
                if(application.getSignedInUser() == null){
                    // The deep link is parked on the application object before leaving for the
                    // splash screen. When this activity next starts with a signed-in user, it is
                    // read back and routed.
                    if (DeepLink.isDeepLinkIntent(getIntent())) {
                        application.setDeepLink(DeepLink.extractFromIntent(getIntent()));
                    }
                    Intent intent = new Intent(this, SplashActivity.class);
                    startActivity(intent);
                    // Finishing removes this instance from the task, so Back from the splash
                    // screen does not return to it.
                    finish();
                } else {
                    DeepLink d = application.getDeepLink();
                    if(d!=null){
                        doRouteIntoApp(d);
                        // Clearing after routing makes a parked deep link take effect only once.
                        application.setDeepLink(null);
                    } else {
                        // If nothing was parked, the launching intent is routed; a null DeepLink
                        // from it ends on the home fragment.
                        doRouteIntoApp(getIntent());
                    }

                }
            } else {
                // The signed-out screen still reads the intent, so a deep link can set its start
                // state or be parked for after sign-in.
                openSignedOutFragment(getIntent());
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Tracker gaTracker = ((PbApplication) getApplication()).getGaTracker();

        // The screen name is always the PbRootLevelFragment class name, whichever fragment is
        // shown, and one app-view hit is sent on every onStart.
        gaTracker.setScreenName(PbRootLevelFragment.class.getName());
        gaTracker.send(new HitBuilders.AppViewBuilder().build());

        // update the ad display
        Fragment curFrag = getCurrentFragment();
        // isInstance is false for a null fragment, so the ad area is only updated when a
        // PbFragment is current.
        if (PbFragment.class.isInstance(curFrag)) {
            updateAdDisplay(R.id.footer_ad_wrapper, R.id.admarvel_view, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Routing order: a came-from extra wins, then a missing signed-in user, then a deep link.
        // For example, an intent from GifMakerEditFragment opens the GIF maker home even if it
        // also holds a deep link. An unknown came-from value, or a signed-in user with no deep
        // link, leaves the current screen as it is.
        String camefrom = intent.getStringExtra(KEY_INTENT_CAME_FROM);

        if(camefrom!=null){
            // route based on originating source
            if (camefrom.equals(BackupPromptFragment.class.getName())) {
                doRouteIntoApp(intent);
            } else if (camefrom.equals(GifMakerEditFragment.class.getName())) {
                openGifMakerFragment();
            } else if (camefrom.equals(SigninActivity.class.getName())) {
                doRouteIntoApp(intent);
            }
        } else if(((PbApplication) getApplication()).getSignedInUser() == null){
            openSignedOutFragment(intent);
        } else if(DeepLink.isDeepLinkIntent(intent)){
            doRouteIntoApp(intent);
        }
    }

    /**
     * Overload that extracts a DeepLink from the intent and hands it to the DeepLink version.
     */
    private void doRouteIntoApp(Intent originalIntent) {
        DeepLink app = DeepLink.extractFromIntent(originalIntent);

        doRouteIntoApp(app);
    }

    /**
     * Each case builds a new fragment and displays it without a back stack entry. A null link and
     * any target not listed both end on the home fragment.
     */
    private void doRouteIntoApp(DeepLink application) {
        if (application != null) {
            switch (application.getFragment()) {

                case GifMakerFragment:
                    openGifMakerFragment();
                    break;

                case BrowseCategoryFragment:
                    openBrowseCategoriesFragment(application.getUri());
                    break;

                case AlbumListFragment:
                    openAlbumListFragment();
                    break;

                case BackupFragment:
                    openBackupFragment();
                    break;

                case PrintShopFragment:
                    // "deep_link" is passed as the analytics event action. A null product id or
                    // promo code is simply not applied by openPrintMakerFragment.
                    openPrintMakerFragment("deep_link",application.getProductId(),application.getPromoCode());
                    break;

                case NewsfeedFragment:
                    openNewsFeedFragment();
                    break;

                default:
                    openHomeMenuFragement();
                    break;
            }
        } else { // default back the home
            openHomeMenuFragement();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // preserve the current fragment, by tag name
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            outState.putString("CurrentFragmentTag", currentFragment.getClass().getName());
        }

        // keep track of active upload status
        outState.putBoolean(PbRootLevelFragmentActivity.PERSISTED_UPLOAD_STATUS_ENABLED_KEY, topActionBannerFragment.isUploadProgressBannerEnabled());
        // keep track of uploads retry enabled
        outState.putBoolean(PbRootLevelFragmentActivity.PERSISTED_UPLOAD_RETRY_ENABLED_KEY, topActionBannerFragment.isRetryUploadsBannerEnabled());
        // keep track of enable backup
        outState.putBoolean(PbRootLevelFragmentActivity.PERSISTED_ENABLE_BACKUP_ENABLED_KEY, topActionBannerFragment.isEnableBackupBannerEnabled());
        // keep track of print promo
        outState.putBoolean(PbRootLevelFragmentActivity.PERSISTED_PRINT_PROMO_BANNER_ENABLED_KEY, topActionBannerFragment.isPrintPromoBannerEnabled());
        // Only six banner flags are saved; the inline banner visibility is not, which is why
        // restore passes false for it.
        outState.putBoolean(PbRootLevelFragmentActivity.PERSISTED_BACKUP_COMPLETE_ENABLED_KEY, topActionBannerFragment.isBackupCompleteBannerEnabled());
        outState.putBoolean(PbRootLevelFragmentActivity.PERSISTED_STORAGE_EXCEEDED_BANNER_ENABLED_KEY, topActionBannerFragment.isStorageExceededBannerEnabled());
    }

    public SlidingMenu getSlidingMenu()
    {
        return slidingMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret;

        // The action bar home button toggles the sliding menu instead of doing up navigation.
        switch (item.getItemId()) {
            case android.R.id.home:
                slidingMenu.toggle();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open sliding menu first and goes no further.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        }
        else {
            // let the current fragment handle the back press first
            boolean exit = false;
            // A fragment that handles back returns true to consume the press. With false, or a
            // fragment that does not implement the interface, the default back handling runs.
            if ((getCurrentFragment() instanceof PbFragmentHandleBackPressed)) {
                exit = ((PbFragmentHandleBackPressed) getCurrentFragment()).onBackPressed();
            }
            if (!exit) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Swaps in the fragment through the base class, then applies per-screen state in a fixed
     * order: menu items to hide, the six banner flags, re-enabled upload animation, the
     * refreshable fragment, and the inline banner. Every flag is set on each call, so no banner
     * state carries over from the previous screen. Callers here pass the same object as fragment
     * and content.
     */
    public void displayContentWithHidingMenuItems(Fragment fragment, PbRootLevelFragment content, boolean addToBackstack, boolean uploadProgressBannerEnabled, PbRefreshableFragment uploadsFrag, boolean retryUploadsBannerEnabled, boolean enableBackupBannerEnabled, boolean printPromoBannerEnabled, boolean backupCompleteBannerEnabled, boolean uploadInlineBannerEnabled, boolean storageExceededBannerEnabled)
    {
        super.displayContent(fragment, addToBackstack);
        prepareFragment(fragment);
        // keep track of the menu items that need to be hidden
        mHideMenuItemsResIds = content.getHideMenuResIds();
        // set upload progress banner enabled
        topActionBannerFragment.setUploadProgressBannerEnabled(uploadProgressBannerEnabled);
        // set whether animation for upload progress banner can happen
        topActionBannerFragment.setAnimationEnabledWhenUploadProgressEnabled(true);
        // set the refreshable fragment
        setRefreshableFragment(uploadsFrag);
        // set uploads retry banner enabled
        topActionBannerFragment.setUploadsRetryBannerEnabled(retryUploadsBannerEnabled);
        // set enable backup banner
        topActionBannerFragment.setEnableBackupBannerEnabled(enableBackupBannerEnabled);
        // set print promo banner
        topActionBannerFragment.setPrintPromoBannerEnabled(printPromoBannerEnabled);
        // set backup complete banner
        topActionBannerFragment.setBackupCompleteBannerEnabled(backupCompleteBannerEnabled);
        // set storage exceeded banner
        topActionBannerFragment.setStorageExceededBannerEnabled(storageExceededBannerEnabled);
        // show or hide the top action activity fragment
        if (uploadInlineBannerEnabled) {
            // Shown or hidden in its own transaction, separate from the content swap done by
            // displayContent.
            getSupportFragmentManager().beginTransaction().show(topActionActivityFragment).commit();
        }
        else {
            getSupportFragmentManager().beginTransaction().hide(topActionActivityFragment).commit();
        }
    }

    /**
     * Only removal is animated; nothing replaces the fragment, so the content area stays empty
     * until another display call.
     */
    public void fadeOutCurrentFragment()
    {
        FragmentTransaction fragTx = getSupportFragmentManager().beginTransaction();
        fragTx.setCustomAnimations(R.anim.root_fragment_fade_in, R.anim.root_fragment_fade_out);
        fragTx.remove(getCurrentFragment());
        fragTx.commit();
    }

    /**
     * Reverse of the opened listener: the text title is shown again with the activity's current
     * title, and the upload banner animation is re-enabled.
     */
    public void updateActivitySlidingMenuClosed()
    {
        TextView actionBarTitle = (TextView)findViewById(R.id.actionbar_title);
        View actionBarImageTitle = findViewById(R.id.actionbar_image_title);

        // set visibility of action bar title and image
        actionBarTitle.setVisibility(View.VISIBLE);
        actionBarImageTitle.setVisibility(View.INVISIBLE);

        // respect the last set title
        actionBarTitle.setText(getTitle());

        // revert this changed for animations while menu is sliding out
        topActionBannerFragment.setAnimationEnabledWhenUploadProgressEnabled(true);

        // needed so options menu get updated correctly
        invalidateOptionsMenu();

        // check to see if the current fragment needs to handle how the sidebar has been closed
        if (getCurrentFragment() instanceof PbFragmentHandleSidebarOpenedClosed) {
            ((PbFragmentHandleSidebarOpenedClosed)getCurrentFragment()).onSidebarClosed();
        }
    }

    /**
     * Returns a new listener on each call; it only delegates to updateActivitySlidingMenuClosed.
     */
    public SlidingMenu.OnClosedListener generateSlidingMenuOnClosedListener()
    {
        return new SlidingMenu.OnClosedListener()
        {
            @Override
            public void onClosed()
            {
                updateActivitySlidingMenuClosed();
            }
        };
    }

    /**
     * This and the setters below forward one banner flag to the banner fragment, so a single
     * banner can change after a screen is shown without a full display call.
     */
    public void setUploadProgressBannerEnabled(boolean enabled)
    {
        topActionBannerFragment.setUploadProgressBannerEnabled(enabled);
    }

    public void setUploadRetryBannerEnabled(boolean enabled)
    {
        topActionBannerFragment.setUploadsRetryBannerEnabled(enabled);
    }

    public void setEnableBackupBannerEnabled(boolean enabled)
    {
        topActionBannerFragment.setEnableBackupBannerEnabled(enabled);
    }

    public void setPrintPromoBannerEnabled(boolean enabled)
    {
        topActionBannerFragment.setPrintPromoBannerEnabled(enabled);
    }

    public void setBackupCompleteBannerEnabled(boolean enabled)
    {
        topActionBannerFragment.setBackupCompleteBannerEnabled(enabled);
    }

    public void setStorageExceededBannerEnabled(boolean enabled)
    {
        topActionBannerFragment.setStorageExceededBannerEnabled(enabled);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean handle;
        // For example, with a hide list of two ids only those two items are removed, and an empty
        // list removes nothing. A null list clears the whole menu. Returning true keeps the menu
        // displayed while the sidebar is open.
        if (slidingMenu.isMenuShowing()) {
            // hide any menu items applicable when the sliding menu is showing
            if (mHideMenuItemsResIds != null) {
                // remove the specific menu items requested
                for (Integer menuId : mHideMenuItemsResIds) {
                    menu.removeItem(menuId);
                }
            }
            else {
                // no specific items to hide, assume we want them all
                menu.clear();
            }
            handle = true;
        }
        else {
            // With the sidebar closed, the base class decides what the menu shows.
            handle = super.onPrepareOptionsMenu(menu);
        }
        return handle;
    }


    /**
     * The only route that enables every banner, shows the inline banner, and also registers the
     * new fragment as the refreshable fragment.
     */
    private void openHomeMenuFragement() {
        HomeMenuFragment microPromosFragment = new HomeMenuFragment();
        displayContentWithHidingMenuItems(
                microPromosFragment,         // fragment
                microPromosFragment,        // content
                false,  // addToBackstack
                true,   // uploadProgressBannerEnabled
                microPromosFragment,        // uploadsFrag
                true,   // retryUploadsBannerEnabled
                true,   // enableBackupBannerEnabled
                true,   // printPromoBannerEnabled
                true,   // backupCompleteBannerEnabled
                true,   // uploadInlineBannerEnabled
                true    // storageExceededBannerEnabled
        );
    }

    /**
     * A deep link that needs sign-in is parked on the application object for use after sign-in.
     * Otherwise the last path segment chooses the start state: a null or one-character segment
     * starts on categories, and a longer one such as "cats" becomes the search term.
     */
    private void openSignedOutFragment(Intent intent) {

        SignedOutFragment signout = new SignedOutFragment();

        if(DeepLink.isDeepLinkIntent(intent)){
            DeepLink app = DeepLink.extractFromIntent(intent);
            if(app.requiquesLogin()){
                ((PbApplication) getApplication()).setDeepLink(DeepLink.extractFromIntent(intent));
            } else {
                String searchTerm = app.getUri().getLastPathSegment();
                if(searchTerm == null || searchTerm.length()<=1) {
                    signout.setStartCategories();

                } else {
                    signout.setSearchTerm(searchTerm);
                }
            }
        }

        displayContentWithHidingMenuItems(
                signout,         // fragment
                signout,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

    private void openGifMakerFragment() {
        // Shown with every banner off and no refreshable fragment, like the other routes except
        // home.
        GifMakerHomeFragment gifMakerFrag = new GifMakerHomeFragment(true);
        displayContentWithHidingMenuItems(
                gifMakerFrag,         // fragment
                gifMakerFrag,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

    /**
     * The uri must be non-null because its last path segment is read directly. A segment of two or
     * more characters starts the browse screen with that search term; a shorter or missing one
     * leaves the default start.
     */
    private void openBrowseCategoriesFragment(Uri data) {
        BrowseFragment browseFragment = new BrowseFragment();

        String searchTerm = data.getLastPathSegment();
        if(searchTerm != null && searchTerm.length() > 1) {
            browseFragment.setStartWithSearchTerm(searchTerm);
        }

        displayContentWithHidingMenuItems(
                browseFragment,         // fragment
                browseFragment,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

    /**
     * Same display settings as the other non-home routes: no back stack entry, all banners off.
     */
    private void openBackupFragment() {
        BackupFragment backupfrag = new BackupFragment();
        displayContentWithHidingMenuItems(
                backupfrag,         // fragment
                backupfrag,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

    /**
     * Displays the library list with all banners off and no refreshable fragment.
     */
    private void openAlbumListFragment() {
        LibraryListFragment f = new LibraryListFragment();
        displayContentWithHidingMenuItems(
                f,         // fragment
                f,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

    /**
     * Displays the feed fragment with the same all-off banner settings.
     */
    private void openNewsFeedFragment()
    {
        PbAppboyFeedFragment f = new PbAppboyFeedFragment();
        displayContentWithHidingMenuItems(
                f,         // fragment
                f,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

    /**
     * Optional arguments: a null product id or promo code leaves the print shop at its defaults,
     * while the event action is always set.
     */
    private void openPrintMakerFragment(String gaEventAction, Integer productId, String promoCode) {
        PrintShopFragment printshop = new PrintShopFragment();
        printshop.setGaEventAction(gaEventAction);
        if (productId != null) {
            printshop.setProductIdToJumpTo(productId);
        }
        if (promoCode != null) {
            printshop.setPromoCode(promoCode);
        }
        displayContentWithHidingMenuItems(
                printshop,         // fragment
                printshop,        // content
                false,  // addToBackstack
                false,   // uploadProgressBannerEnabled
                null,        // uploadsFrag
                false,   // retryUploadsBannerEnabled
                false,   // enableBackupBannerEnabled
                false,   // printPromoBannerEnabled
                false,   // backupCompleteBannerEnabled
                false,   // uploadInlineBannerEnabled
                false    // storageExceededBannerEnabled
        );
    }

}
