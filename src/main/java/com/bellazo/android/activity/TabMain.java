/*
 * TabMain hosts four tabs (find stuff, albums, upload, settings). Each tab runs its own activity
 * through the tab host's local activity manager. Incoming intents are routed to the right tab, and
 * a banner ad is shown or hidden depending on premium status, connectivity and whether a startup
 * dialog is open. onCreate builds the tabs and listeners, onStart shows at most one startup
 * dialog, and onResume or onNewIntent dispatch intents through handleIntent. The startUpDialog
 * flag, set by startUpDialog and cleared on dismissal, feeds shouldShowAds, and every ad show or
 * hide also resets the padding of the tab content.
 */
package com.bellazo.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.album.AlbumBrowser;
import com.bellazo.android.activity.findstuff.FindStuff;
import com.bellazo.android.activity.findstuff.SearchType;
import com.bellazo.android.activity.queue.UploadQueueActivity;
import com.bellazo.android.ads.AdListener;
import com.bellazo.android.ads.AdManager;
import com.bellazo.android.dialog.UpgradeCheckDialogBuilder;
import com.bellazo.android.motd.MOTDManager;
import com.bellazo.android.motd.MOTDStatus;
import com.bellazo.android.service.NetworkStatus;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.AuthorizationEvent;
import com.bellazo.android.utils.TitleManager;
import com.bellazo.android.utils.UserNoticesHelper;
import com.bellazo.api.service.model.User;

import org.apache.commons.lang.StringUtils;

public class TabMain extends PbTabActivity {
	private static final String TAG = "TabMain";

	public static final String ALBUMS_TAB = "/albums";
	public static final String FINDSTUFF_TAB = "/findstuff";
	public static final String UPLOAD_TAB = "/upload";

    public static final String SETTINGS_TAB = "/settings";
	/**
	 * Extra key whose value is one of the tab tags; handleIntent reads it only when the intent
	 * carries no action.
	 */
	public static final String SELECTED_TAB = "selected_tab";

	/**
	 * Matched alongside ACTION_SEND so that single and multiple shared items both go to the upload
	 * tab.
	 */
	public static final String INTENT_SEND_MULTIPLE = "android.intent.action.SEND_MULTIPLE";

	/**
	 * Passed to the AdManager constructor as its refresh interval.
	 */
	public static final int AD_REFRESH_INTERVAL = 30;

	protected PbApp.OnAuthorizationChangeListener authChangeListener;
	private TitleManager mTitle;

	protected UpgradeCheckDialogBuilder mUpgrader;

	/**
	 * The TOU dialog is not displayed on this activity.
	 */
	@Override
	protected boolean isTOUDisplayAllowed()
	{
		return false;
	}
	
	private AdManager mAdManager;

	/**
	 * Activity of the tab most recently recorded by handleTabTransition; it becomes null after
	 * onStop.
	 */
	private Context mLastTab;

    private FrameLayout mTabContentLayout;

	private static final int NO_PADDING = 0;

	/**
	 * Every padding call in this class uses this top value; only the bottom changes, between
	 * NO_PADDING and AD_BOTTOM_PADDING.
	 */
	private static final int TAB_TOP_PADDING = 62;


	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final PbApp app = (PbApp)getApplication();
        app.executeStartUpCode(this);

	    mUpgrader = new UpgradeCheckDialogBuilder(this);
	    // The version check runs only when the builder reports it is due and the device is online.
	    if (mUpgrader.needsUpdateCheck() && NetworkStatus.isConnected()) {
			mUpgrader.checkForNewVersion();
		}

		mTitle = new TitleManager(this);
		// The tab host, ad_layout and tabcontent views looked up later by getAdManager and
		// getTabContentLayout come from this layout, so it must be set before those getters run.
		setContentView(R.layout.tab_main);
        
		mTitle.init(R.string.app_name);
	            
       	// With this mode, key presses no view handles are dropped instead of starting a dialer or
       	// search.
       	this.setDefaultKeyMode(DEFAULT_KEYS_DISABLE);    
        
        // to this app's package: Android 8 delivers no implicit broadcast to a manifest receiver
        Intent t = new Intent("com.bellazo.android.APP_START").addCategory("com.bellazo.android").setPackage(getPackageName());
        sendBroadcast(t);
        
        // Each tab tag is the key later passed to setCurrentTabByTag and to
        // getLocalActivityManager().getActivity to reach that tab's running activity.
        Drawable fs = getResources().getDrawable(R.drawable.findstuff_icon_32);
        getTabHost().addTab(
            getTabHost().newTabSpec(FINDSTUFF_TAB)
            .setContent(new Intent(this, FindStuff.class))
            .setIndicator(getText(R.string.activity_findstuff), fs)
        );


		Drawable a = getResources().getDrawable(R.drawable.myalbums_icon_32);
		Intent intent = new Intent(this, AlbumBrowser.class);
		getTabHost().addTab(
			getTabHost().newTabSpec(ALBUMS_TAB)
			.setContent(intent)
			.setIndicator(getText(R.string.activity_album_browse), a)
		);
		
		Drawable ul = getResources().getDrawable(R.drawable.uploadmedia_icon_32);
		getTabHost().addTab(
			getTabHost().newTabSpec(UPLOAD_TAB)
			.setContent(new Intent(this, UploadQueueActivity.class))
			.setIndicator(getText(R.string.activity_upload_media), ul)
		);

        Drawable settingsIcon = getResources().getDrawable(R.drawable.settings_icon_32);
        getTabHost().addTab(
            getTabHost().newTabSpec(SETTINGS_TAB)
            .setContent(new Intent(this, Preferences.class))
            .setIndicator(getText(R.string.activity_settings), settingsIcon)
        );
             
        // Kept in a field so that onDestroy can remove this same instance from the app.
        authChangeListener = new PbApp.OnAuthorizationChangeListener() {
			public void onAuthorizationChange(AuthorizationEvent e) {
				// redraw title
				mTitle.draw();

                // A sign-in change can alter premium status, so demographics are reset from the
                // current user and ads are re-rendered with an immediate refresh.
                getAdManager().setUserDemographics(app.getApiUser());
                renderAd(true);
			}
        };
        
        app.addAuthorizationChangeListener(authChangeListener);
            
        getTabHost().setOnTabChangedListener(
            new TabHost.OnTabChangeListener() {
                public void onTabChanged(String tabId) {
                    hideSoftKeyboard();

                    // Ads are re-evaluated on every tab switch without forcing a refresh.
                    renderAd(false);

                    Context c = getLocalActivityManager().getActivity(tabId);
                    handleTabTransition(mLastTab, c);
                }
            }
        );
        
        // shrink the label text of each tab indicator
    	TabWidget tabWidget = getTabHost().getTabWidget();
    	for(int i=0; i < tabWidget.getChildCount(); i++) {
    		// The cast assumes each indicator is a RelativeLayout whose second child is the label
    		// TextView.
    		RelativeLayout rl = (RelativeLayout)(tabWidget.getChildAt(i));
    		TextView tv = (TextView) rl.getChildAt(1);
    		tv.setTextSize(11);
    	}


		getAdManager().setAdListener(new AdListener() {
			public void onRequestAd(View view) {
			}

            public void onReceiveAd(View v) {
				// The callback is posted to the UI thread because showAd and hideAd change view
				// padding.
				TabMain.this.runOnUiThread(new Runnable() {
					public void run() {
						// A received ad is still hidden if the user is premium, offline or a
						// startup dialog is open.
						if(shouldShowAds()) {
							showAd();
						} else {
							hideAd();
						}
					}
				});
			}

			public void onFailedToReceiveAd(View v) {
				TabMain.this.runOnUiThread(new Runnable() {
					public void run() {
						hideAd();
					}
				});
			}

			public void onAdClick(View v, String url) {
				Track.event("android_ad_clicked");
			}
		});
        getAdManager().setUserDemographics(app.getApiUser());
		// onStart reads motdManager, so it must be set here.
		motdManager = MOTDManager.getInstance();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
        // Records the tab visible at start as mLastTab.
        Context c = getLocalActivityManager().getCurrentActivity();
        handleTabTransition(null, c);

		// The else-if chain shows at most one dialog per start, with priority intro, then what's
		// new, then MOTD.
		if(PbApp.getInstance().shouldShowIntro()) {
            startUpDialog(DIALOG_INTRO);
        } else if(PbApp.getInstance().shouldShowWhatsNew()) {
            startUpDialog(DIALOG_WHATS_NEW);
        } else if(motdManager.getStatus() == MOTDStatus.NewMessage) {
			startUpDialog(DIALOG_MOTD);
		}
    }

    private boolean mIsNewIntent;
    private String mPreviousTab;

    @Override
    protected void onPause() {
        super.onPause();
        pauseAds();
        // With this reset, onResume handles getIntent() only when mPreviousTab is still null and
        // no onNewIntent arrived. On first launch both checks pass; after any pause mPreviousTab
        // is set, so the launch intent is not replayed.
        mIsNewIntent = false;
        mPreviousTab = getTabHost().getCurrentTabTag();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // end the transition
        handleTabTransition(mLastTab, null);
    }
    
    public void goToFindStuffTab() {
		getTabHost().setCurrentTabByTag(FINDSTUFF_TAB);
		// The cast assumes the find stuff tab's activity is a FindStuff; it is fetched after the
		// tab is selected.
		FindStuff fs = (FindStuff)getLocalActivityManager().getActivity(FINDSTUFF_TAB);
		fs.setSearchFrameAsActive();
    }
    
	/**
	 * Launches TabMain with no action and SELECTED_TAB set, so handleIntent takes the selected-tab
	 * branch and calls goToFindStuffTab.
	 */
	public static void onSearchRequested(Context context) {
		Intent i = new Intent(context, TabMain.class);
		i.putExtra(TabMain.SELECTED_TAB, TabMain.FINDSTUFF_TAB);
		context.startActivity(i);
	}

    public void visitAlbum(String albumPath) {
        getTabHost().setCurrentTabByTag(TabMain.ALBUMS_TAB);
        AlbumBrowser ab = (AlbumBrowser)getLocalActivityManager().getActivity(TabMain.ALBUMS_TAB);
        ab.setPath(albumPath);
    }
	
	public void executeSearch(String searchTerm, SearchType searchType, String path) {
		getTabHost().setCurrentTabByTag(TabMain.FINDSTUFF_TAB); 		
		 // A null or empty term only switches tabs and runs no search.
		 if (!TextUtils.isEmpty(searchTerm)) {
	        FindStuff fs = (FindStuff)getLocalActivityManager().getActivity(TabMain.FINDSTUFF_TAB);
	        fs.search(searchTerm, searchType, path);
			Track.event("android_search_google_searchbar");
	     }    	
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Intents replayed from recent tasks carry LAUNCHED_FROM_HISTORY and are skipped, so an
		// old share or view action is not acted on again.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
		{
			handleIntent(intent);
			mIsNewIntent = true;
		}
	}

    private void handleIntent(Intent intent) {
		String action = intent.getAction();
        String selectedTab = intent.getStringExtra(SELECTED_TAB);

        // A non-empty action takes precedence, and SELECTED_TAB is consulted only when the action
        // is empty.
        if (StringUtils.isNotEmpty(action)) {

	        if ((action.equals(Intent.ACTION_SEND) || action.equals(INTENT_SEND_MULTIPLE)) &&
		        ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0))
	        {
		        // The upload tab is selected first so that its activity exists when it is handed
		        // the share intent.
		        getTabHost().setCurrentTabByTag(TabMain.UPLOAD_TAB);
		        
		        // hand the shared media over to the activity in the upload tab
		        getLocalActivityManager().getActivity(TabMain.UPLOAD_TAB).setIntent(intent);
	        }
			else if (action.equals("com.bellazo.android.VIEW_ALBUM"))
			{
				// With a username, a people search runs on it; for example username U with
				// albumPath P calls executeSearch(U, PEOPLE, P). Without a username, an albumPath
				// alone opens that album in the albums tab.
				if (intent.hasExtra("username"))
				{
	                // search the user's album by path
	                String username = intent.getStringExtra("username");
	                String path = intent.getStringExtra("albumPath");
	                executeSearch(username, SearchType.PEOPLE, path);
	            }
	            else if (intent.hasExtra("albumPath"))
				{
	                String path = intent.getStringExtra("albumPath");
	                visitAlbum(path);
	            }
			}
        } else if(StringUtils.isNotEmpty(selectedTab)) {
            if(selectedTab.equals(FINDSTUFF_TAB)) {
                goToFindStuffTab();
            } else if(selectedTab.equals(ALBUMS_TAB)) {
                getTabHost().setCurrentTabByTag(ALBUMS_TAB);
            } else if(selectedTab.equals(UPLOAD_TAB)) {
                getTabHost().setCurrentTabByTag(UPLOAD_TAB);
            } else if(selectedTab.equals(SETTINGS_TAB)) {
                getTabHost().setCurrentTabByTag(SETTINGS_TAB);
            }
        }

        // This is checked whatever branch ran above.
        if(intent.hasExtra("reset_notification_ticker")) {
            ((PbApp)getApplication()).resetUploadCount();
        }
    }

    private void renderAd(boolean refreshImmediately)
	{
		// When ads are allowed, the location monitor and ad timer start. Otherwise both stop, the
		// ad is hidden and the bottom padding is cleared.
		if(shouldShowAds()) {
			PbApp.getInstance().getLocationMonitor().start();
			getAdManager().startTimer(refreshImmediately);
		} else {
			pauseAds();
            hideAd();

            getTabContentLayout().setPadding(NO_PADDING, TAB_TOP_PADDING, NO_PADDING, NO_PADDING);
		}
	}

    protected boolean shouldShowAds() {
        User user = ((PbApp)getApplication()).getApiUser();
        // Examples: a premium user gives false; a non-premium or null user gives true only when
        // online and no startup dialog is open.
        return !(user != null && user.isPremium()) && NetworkStatus.isConnected() && !startUpDialog;
    }

    public void showAd() {
        getAdManager().showAd();

        // The bottom padding keeps tab content clear of the ad view.
        getTabContentLayout().setPadding(NO_PADDING, TAB_TOP_PADDING, NO_PADDING, AD_BOTTOM_PADDING);
    }

    private static final int AD_BOTTOM_PADDING = 50;

    public void hideAd() {
        getAdManager().hideAd();

        getTabContentLayout().setPadding(NO_PADDING, TAB_TOP_PADDING, NO_PADDING, NO_PADDING);
    }

    public void pauseAds()
	{
		PbApp.getInstance().getLocationMonitor().stop();
		getAdManager().pauseTimer();
	}

    public void resumeAds() {
        renderAd(false);
    }

	@Override
	protected void onResume() {
		super.onResume();
		mTitle.draw();
		resumeAds();

		// This is the first-resume case described at onPause.
		if (mPreviousTab == null && !mIsNewIntent)
            handleIntent(getIntent());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad timer is stopped here, while onPause only pauses it.
		getAdManager().stopTimer();
		
		PbApp app = (PbApp)getApplication();
        app.removeAuthorizationChangeListener(authChangeListener);

		if (mUpgrader != null) {
		    mUpgrader.cancelNewVersionCheck();
		}

		mPreviousTab = null;
	}
	
	/**
	 * mLastTab becomes end, so a null end leaves it null.
	 */
	private void handleTabTransition( Context start, Context end ) {
		if ( end != null ) { 
			mLastTab = end;
		} else {
			mLastTab = null;
		}
		return;
	}

    private FrameLayout getTabContentLayout() {
        // The lookup is cached after the first call and depends on the layout set in onCreate.
        if(mTabContentLayout == null) {
            mTabContentLayout = (FrameLayout)findViewById(android.R.id.tabcontent);
        }

        return mTabContentLayout;
    }

	protected AdManager getAdManager() {
		if(mAdManager == null) {
			// Created lazily on first use; this needs the content view set, since it looks up
			// ad_layout and the tab host.
			mAdManager = new AdManager(this, (ViewGroup)findViewById(R.id.ad_layout), AD_REFRESH_INTERVAL, findViewById(android.R.id.tabhost));
		}
		
		return mAdManager;
	}
	
	public void setAdTerm(String term) {
		getAdManager().setAdTerm(term);
		
		// Ads are re-rendered with the new term without forcing a refresh.
		renderAd(false);
	}
	
	protected void hideSoftKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, so nothing is hidden.
		if(imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.common, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch(item.getItemId()) {
            case R.id.menu_help:
                ((PbApp)getApplication()).showHelp(this, (HelpContext)getCurrentActivity());
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

	/**
	 * Ids passed to showDialog; onCreateDialog maps each to its dialog.
	 */
	private static final int DIALOG_INTRO = 1;
	private static final int DIALOG_WHATS_NEW = 2;
	private static final int DIALOG_MOTD = 3;

	/**
	 * True while a startup dialog is showing, which makes shouldShowAds return false.
	 */
	private boolean startUpDialog;
	private MOTDManager motdManager;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;

		// The intro and what's-new dismiss listeners record the notice as displayed; all three
		// clear the startup flag.
		switch(id) {
			case DIALOG_INTRO:
				d = UserNoticesHelper.createIntroDialog(this, DIALOG_INTRO);
				d.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						PbApp.getInstance().markIntroDisplayed();
						startUpDialogDismissed();
					}
				});
				break;
			case DIALOG_WHATS_NEW:
				d = UserNoticesHelper.createWhatsNewDialog(this, DIALOG_WHATS_NEW);
				d.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						PbApp.getInstance().markWhatsNewDisplayed();
						startUpDialogDismissed();
					}
				});
				break;
			case DIALOG_MOTD:
				d = motdManager.createMOTDDialog(this, DIALOG_MOTD, new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						startUpDialogDismissed();
					}
				});
				break;
			default:
				d = super.onCreateDialog(id);
		}
		return d;
	}

	protected void startUpDialog(int id) {
		// The flag is set before the dialog shows so that any ad render in between keeps ads
		// hidden.
		startUpDialog = true;
		showDialog(id);
	}

	protected void startUpDialogDismissed() {
		startUpDialog = false;
		// The flag is cleared first so resumeAds and shouldShowAds see it; showAd then displays
		// the ad at once rather than waiting for a received-ad callback.
		resumeAds();
		if(shouldShowAds()) {
			showAd();
		}
	}
}
