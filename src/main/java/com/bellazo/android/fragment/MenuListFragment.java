/*
 * Builds the sliding side menu with eight labelled entries. On a click it fades out the current
 * fragment, waits for the menu to close, and then displays the fragment that matches the entry's
 * label. The Backup row also shows auto-backup status. onActivityCreated creates three listeners
 * (upload settings preference, upload queue changes, upload service status broadcast) that all
 * lead to updateBackupProgress on the UI thread. onStart registers them and onStop unregisters
 * them, so the two calls must stay paired. The backup row's views are captured when the adapter
 * draws that row, and updateBackupProgress does nothing before then.
 */
package com.bellazo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.UploadQueueChangedListener;
import com.bellazo.android.commons.upload.UploadSettings;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.fragment.appboy.PbAppboyFeedFragment;
import com.bellazo.android.util.SettingsPrefs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MenuListFragment extends ListFragment {

    /**
     * Set by the adapter when the backup row is drawn, and null until then. updateBackupProgress
     * writes only through these two references.
     */
    private ImageView backupCompleteIcon;
    private TextView backupProgressText;
    private SharedPreferences.OnSharedPreferenceChangeListener uploadSettingsListener;
    private UploadQueueChangedListener uploadQueueChangedListener;
    private BroadcastReceiver uploadBroadcastReceiver;
    /**
     * Overwritten with the chosen label on each click. Because it is static, it outlives this
     * instance and is shared by all instances.
     */
    private static String currentRootTag = null;

    /**
     * Groups thousands using the default locale's symbols, so 12345 becomes "12,345" in a US
     * locale.
     */
    private static final NumberFormat numberFormat = new DecimalFormat("###,###");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final SettingsPrefs storagePrefs = SettingsPrefs.getInstance(getActivity());
        // The "new" badge flags are read only once here, so later preference changes appear only
        // after the fragment is recreated.
        final boolean displayNewGIFMaker = storagePrefs.getGIFMakerShowNew();
        final boolean displayNewPrintShop = storagePrefs.getPrintShopShowNew();

        // List order sets row order only. Click routing compares label text, so the labels must
        // stay distinct and must match the string resources checked in onClosed. Only the Backup
        // entry has its backup-status flag set.
        final List<MenuListItem> MENU_LIST_ITEMS = new ArrayList<MenuListItem>() {{
            add(new MenuListItem(getActivity().getString(R.string.sliding_menu_item_home), R.drawable.nav_ic_home, false, false));
            add(new MenuListItem(getActivity().getString(R.string.sliding_menu_item_library), R.drawable.nav_ic_library, false, false));
            add(new MenuListItem(getActivity().getString(R.string.sliding_menu_item_explore), R.drawable.nav_ic_explore, false, false));
            add(new MenuListItem(getActivity().getString(R.string.sliding_menu_item_backup), R.drawable.nav_ic_backup, true, false));
            add(new MenuListItem(getActivity().getString(R.string.gif_maker_name), R.drawable.nav_ic_gifmaker, false, displayNewGIFMaker));
            add(new MenuListItem(getActivity().getString(R.string.print_shop_name), R.drawable.nav_ic_printshop, false, displayNewPrintShop));
            add(new MenuListItem(getActivity().getString(R.string.newsfeed_name), R.drawable.nav_ic_alert,false, false));
            add(new MenuListItem(getActivity().getString(R.string.sliding_menu_item_settings), R.drawable.nav_ic_settings, false, false));
        }};

        setListAdapter(new MenuListAdapter(getActivity(), MENU_LIST_ITEMS));

        // Create preferences listener to monitor the upload status and update info
        uploadSettingsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, java.lang.String key) {
                // handle the settings change
                if(key.equals("AutoBackup")){
                    updateBackupProgress();
                }
            }
        };

        uploadQueueChangedListener = new UploadQueueChangedListener() {

            @Override
            public void UploadQueueItemAdded(List<LocalMediaItem> currentList, boolean lastOne) {
                // Each queue callback is posted to the UI thread because updateBackupProgress
                // changes views.
                getActivity().runOnUiThread(new Runnable(){
                   @Override
                   public void run() {
                       updateBackupProgress();
                   }
                });
            }

            @Override
            public void UploadQueueItemPopped(LocalMediaItem item) {
                getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        updateBackupProgress();
                    }
                });
            }

            @Override
            public void UploadQueueItemsRemoved(List<LocalMediaItem> removedItemList) {
                getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        updateBackupProgress();
                    }
                });
            }
        };

        uploadBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast matching the upload-service status action registered in onStart
                // triggers a refresh, whatever its extras contain.
                getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        updateBackupProgress();
                    }
                });
           }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Updates arrive only between onStart and onStop. The refresh right after registering
        // picks up any changes made while the fragment was stopped.
        UploadSettings.getInstance(getActivity()).registerOnSharedPreferenceChangeListener(uploadSettingsListener);
        UploadQueue.getInstance(getActivity()).addQueueListener(uploadQueueChangedListener);

        getActivity().registerReceiver(uploadBroadcastReceiver, new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED"));
        updateBackupProgress();
    }

    @Override
    public void onStop(){
        super.onStop();

        UploadSettings.getInstance(getActivity()).unRegisterOnSharedPreferenceChangeListener(uploadSettingsListener);
        UploadQueue.getInstance(getActivity()).removeQueueListener(uploadQueueChangedListener);

        // unregisterReceiver throws if the receiver is not registered; the matching registration
        // in onStart keeps the two balanced.
        getActivity().unregisterReceiver(uploadBroadcastReceiver);
    }

    public class MenuListAdapter extends ArrayAdapter<MenuListItem> {

        public MenuListAdapter(Context context, List<MenuListItem> items) {
            // The resource id is 0 because getView inflates menu_row itself, so ArrayAdapter's
            // default row creation is never used.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_row, null);
                convertView.setMinimumHeight((int)getContext().getResources().getDimension(R.dimen.menu_row_height));
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.menu_row_icon);
            icon.setImageResource(getItem(position).iconRes);

            TextView title = (TextView)convertView.findViewById(R.id.menu_row_title);
            title.setText(getItem(position).tag);

            ImageView tempBackupCompleteIcon = (ImageView) convertView.findViewById(R.id._menu_row_backup_complete_icon);
            TextView tempBackupProgressText = (TextView) convertView.findViewById(R.id.menu_row_right_text);
            // For the backup row, the fragment fields are pointed at this row's views and
            // refreshed at once, so the status appears as soon as the row is drawn. Other rows
            // hide both views, because a recycled row may have shown them.
            if (getItem(position).displayBackupStatus) {
                backupCompleteIcon = tempBackupCompleteIcon;
                backupProgressText = tempBackupProgressText;
                updateBackupProgress();
            } else {
                tempBackupCompleteIcon.setVisibility(View.GONE);
                tempBackupProgressText.setVisibility(View.GONE);
            }

            TextView newTextView = (TextView) convertView.findViewById(R.id.menu_row_new_text);
            // The badge is toggled both ways so that a recycled row does not keep a stale "new"
            // label.
            if(getItem(position).displayNew) {
                newTextView.setVisibility(View.VISIBLE);
            } else {
                newTextView.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Clicks do nothing unless the host is a PbRootLevelFragmentActivity.
        if(getActivity() instanceof PbRootLevelFragmentActivity) {
            final PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) getActivity();
            final MenuListItem item = (MenuListItem) getListView().getItemAtPosition(position);
            currentRootTag = item.tag;

            final SlidingMenu slider = pbRootLevelFragmentActivity.getSlidingMenu();
            // The fade-out starts right away, but the new fragment is swapped in only from the
            // close callback below.
            pbRootLevelFragmentActivity.fadeOutCurrentFragment();
            // This is a one-shot listener: after navigating, it puts back the activity's own close
            // listener.
            slider.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    // The entry is matched by label text against the current string resources. A
                    // label that matches nothing still runs the closing steps at the end.
                    if (item.tag.equals(getString(R.string.sliding_menu_item_home))) {
                        HomeMenuFragment homeFragment = new HomeMenuFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(homeFragment, homeFragment, false, true, homeFragment, true, true, true, true, true, true);
                    } else if (item.tag.equals(getString(R.string.sliding_menu_item_library))) {
                        LibraryListFragment libraryListFragment = new LibraryListFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(libraryListFragment, libraryListFragment, false, false, null, false, false, false, false, false, false);
                    } else if (item.tag.equals(getString(R.string.newsfeed_name))) {
                        PbAppboyFeedFragment appboyFeedFragment = new PbAppboyFeedFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(appboyFeedFragment, appboyFeedFragment, false, false, null, false, false, false, false, false, false);
                    } else if (item.tag.equals(getString(R.string.sliding_menu_item_settings))) {
                        SettingsRootListFragment settingsRootListFragment = new SettingsRootListFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(settingsRootListFragment, settingsRootListFragment, false, false,null, false, false, false, false, false, false);
                    } else if (item.tag.equals(getString(R.string.sliding_menu_item_explore))) {
                        BrowseFragment browseFragment = new BrowseFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(browseFragment, browseFragment, false, false, null, false, false, false, false, false, false);
                    } else if (item.tag.equals(getString(R.string.gif_maker_name))) {
                        GifMakerHomeFragment gifMakerHomeFragment = new GifMakerHomeFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(gifMakerHomeFragment, gifMakerHomeFragment, false, false, null, false, false, false, false, false, false);
                    } else if (item.tag.equals(getString(R.string.print_shop_name))) {
                        PrintShopFragment printShopFragment = new PrintShopFragment();
                        // The print shop fragment gets "lefthand_nav" as its event action before
                        // it is shown.
                        printShopFragment.setGaEventAction("lefthand_nav");
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(printShopFragment, printShopFragment, false, false, null, false, false, false, false, false, false);
                    } else if (item.tag.equals(getString(R.string.sliding_menu_item_backup))) {
                        BackupFragment backupFragment = new BackupFragment();
                        pbRootLevelFragmentActivity.displayContentWithHidingMenuItems(backupFragment, backupFragment, false, false, null, false, false, false, false, false, false);
                    }
                    pbRootLevelFragmentActivity.updateActivitySlidingMenuClosed();
                    slider.setOnClosedListener(pbRootLevelFragmentActivity.generateSlidingMenuOnClosedListener());
                }
            });
            // The swap depends on the close callback, so it happens only when the menu actually
            // closes after this toggle.
            if (slider.isMenuShowing()) {
                slider.toggle();
            }

        }
    }

    /**
     * Immutable data for one menu row: the label (also used to route clicks), the icon resource,
     * and the flags for backup status and the "new" badge.
     */
    private static class MenuListItem {

        public final String tag;
        public final int iconRes;
        public final boolean displayBackupStatus;
        public final boolean displayNew;


        public MenuListItem(String tag, int iconRes, boolean displayBackupStatus, boolean displayNew) {
            this.tag = tag;
            this.iconRes = iconRes;
            this.displayBackupStatus = displayBackupStatus;
            this.displayNew = displayNew;
        }

    }

    /**
     * Update the backup status text.
     */
    private void updateBackupProgress(){
        // Does nothing before the backup row has been drawn or while the fragment has no activity.
        if(getActivity() == null || backupProgressText == null || backupCompleteIcon == null) {
            // Nothing to update without an activity and the backup row views.
            return;
        }
         boolean autoBackupEnabled = UploadSettings.getInstance(getActivity()).getAutoBackup();
         int leftCount;
         // The queue count and the current-upload check are read under the queue lock so they
         // describe the same moment. An upload in progress counts as pending only if it is not a
         // user upload: 4 queued plus an auto upload running gives 5, while 4 queued plus a user
         // upload gives 4.
         synchronized(UploadQueue.LOCK_UPLOAD_QUEUE) {
             leftCount = UploadQueue.getInstance(getActivity()).getAutoUploadQueueCount();
             if (BackgroundUploadService.getCurrentUpload() != null && !BackgroundUploadService.getCurrentUpload().isUserUpload()) {
                 leftCount= leftCount + 1;
             }
         }

        // There are three states: backup off shows the off text, items pending shows a count, and
        // nothing pending shows only the complete icon.
        if (!autoBackupEnabled) {
            // Auto-backup is off, so update display to say so.
            backupProgressText.setText(getString(R.string.sliding_menu_backup_off));
            backupProgressText.setTextColor(getResources().getColor(R.color.menu_backup_off));
            backupProgressText.setVisibility(View.VISIBLE);
            backupCompleteIcon.setVisibility(View.GONE);
        } else {
            // If auto upload enabled, show backup status string
            if (leftCount > 0) {
                // The grouped count is inserted into the string resource, so 1234 left is
                // formatted as "1,234".
                String leftString = String.format(getString(R.string.sliding_menu_backup_left_string), numberFormat.format(leftCount));
                backupProgressText.setText(leftString);
                backupProgressText.setTextColor(getResources().getColor(R.color.menu_backup_left));
                backupProgressText.setVisibility(View.VISIBLE);
                backupCompleteIcon.setVisibility(View.GONE);
            } else {
                // With auto-backup on and nothing left, the text is hidden and the complete icon
                // is shown.
                backupCompleteIcon.setVisibility(View.VISIBLE);
                backupProgressText.setVisibility(View.GONE);
            }
        }


    }
}
