/*
 * Drives the auto-backup screen, which shows one of three panels: a prompt to turn auto-backup on,
 * a live upload queue, or a finished message. findState picks the panel from the auto-backup
 * setting, the queue's auto-upload count and the service's current upload. It runs again on start,
 * on the get-started click, when the media scan broadcast arrives and on each upload status
 * broadcast. The queue listener and the two upload receivers are added while the screen is started
 * or showing progress, and removed in onStop. The album list fetched in onActivityCreated fills
 * albumMap, which names the folder last uploaded to and backs the album shortcut.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivityWithAd;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.adapter.UploadQueueListViewAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.UploadQueueChangedListener;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.util.FeedbackRatingDialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupFragment extends Fragment implements PbRootLevelFragment, OnClickListener,
    UploadQueueChangedListener {

  /**
   * Columns in the queue grid; the adapter gets each thumbnail width as screen width divided by
   * this, e.g. 1080 px / 4 = 270 px.
   */
  private int gridNumColumns = 4;

  /**
   * Guards the register and unregister helpers so each upload receiver is registered at most once
   * and only unregistered while registered.
   */
  private boolean uploadReceiversRegistered;
  /**
   * Set on the get-started click and cleared when the scan-finished broadcast arrives; while true,
   * findState shows the progress panel even if the queue is still empty.
   */
  private boolean startingAutoBackupService;
  /**
   * Album shown as the current backup folder: taken from the service's last successful upload,
   * else the saved upload folder setting, then replaced by each upload-success broadcast that
   * carries an album id.
   */
  private long lastSuccessfulUploadedToAlbumId;

  private View selfView;
  private UploadQueue uploadQueue;
  /**
   * Null until the album fetch returns a 200 response with a list; keyed by album id.
   */
  private Map<Long, Album> albumMap;
  //API handling
  private ApiResponseListener<List<Album>> apiResponseListener;
  /**
   * Wraps apiResponseListener with the activity and is reused for the refetch in
   * uploadCompleteReceiver.
   */
  private UIHandlerApiResponseListener<List<Album>> listUIHandlerApiResponseListener;
  private UploadQueueListViewAdapter adapter;

  /**
   * The three panels findState chooses between.
   */
  private enum CurrentView {
    BackupEnablePrompt, BackupProgress, BackupComplete
  };
  /**
   * The show methods return early when their panel is already displayed, so this is reset in
   * onCreateView to make the first show on a new view set all visibilities.
   */
  private CurrentView currentViewDisplayed;
  private SettingsPrefs settings;

  @Override
  public void onStart() {
    super.onStart();
    uploadQueue.addQueueListener(this);
    findState();
  }

  /**
   * Returned by shouldDisplayAd; cleared while the edit-queue bar shows and set again when it
   * hides.
   */
  private boolean shouldShowAd = true;

  /**
   * Heap ceiling in KB; one eighth becomes the adapter's image cache, e.g. a 256 MB ceiling gives
   * 262144 KB and a 32768 KB cache.
   */
  private int maxRuntimeMemoryKbs = (int)(Runtime.getRuntime().maxMemory() / 1024);
  private int maxImageMemoryCacheSizeKbs = 0;//this gets set in onCreateView
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.maxImageMemoryCacheSizeKbs = maxRuntimeMemoryKbs / 8;
    settings = SettingsPrefs.getInstance(getActivity());

    // Inflated without a parent and kept until onDestroyView; every show method and callback reads
    // it and bails out once it is null.
    this.selfView =inflater.inflate(R.layout.auto_backup_layout, null);

    DisplayMetrics displaymetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    this.selfView.findViewById(R.id.auto_backup_current_album_layout).setOnClickListener(this);

    // The prompt layout's checkbox is hidden here because this screen's button turns auto-backup
    // on directly.
    this.selfView.findViewById(R.id.backup_prompt_checkbox).setVisibility(View.GONE);

    Button button = (Button)this.selfView.findViewById(R.id.sign_up_get_started_button);
    button.setOnClickListener(this);
    button.setText(getActivity().getString(R.string.auto_backup_get_started_button));
    currentViewDisplayed = null;

    return this.selfView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    startingAutoBackupService = false;
    uploadReceiversRegistered = false;
    // Shared queue instance used by onStart, onStop, findState and the queue callbacks.
    this.uploadQueue = UploadQueue.getInstance(getActivity());

    Media lastUpload = BackgroundUploadService.getLastSuccessfulUpload();
    if (null != lastUpload) {
      lastSuccessfulUploadedToAlbumId = lastUpload.getAlbumId();
    } else {
      lastSuccessfulUploadedToAlbumId = settings.getUploadFolderId();
    }

    // On a 200 response with a non-null list, rebuilds albumMap from scratch and sets the folder
    // label for the album whose id matches lastSuccessfulUploadedToAlbumId; other codes or a null
    // list leave albumMap unchanged.
    apiResponseListener = new ApiResponseListener<List<Album>>()
    {
      @Override
      public void onApiResponse(ApiResponse<List<Album>> response) {
        if (response.getResponseCode() == 200) {
          List<Album> albumList = response.getData();
          if (albumList != null) {
            albumMap = new HashMap<Long, Album>();
            for (Album album : albumList) {
              albumMap.put(album.getId(), album);
              if (album.getId().longValue() == lastSuccessfulUploadedToAlbumId) {
                updateUploadToText(album);
              }
            }
          }
        }
      }

      @Override
      public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
        return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
      }
    };
    listUIHandlerApiResponseListener =
        new UIHandlerApiResponseListener<List<Album>>(
            getActivity(),
            this.apiResponseListener);

    // Fetches the user's albums sorted by ascending title; the result reaches apiResponseListener
    // through the wrapper.
    PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
        ApiResources.getInstance(getActivity()).getUserIdentifier(), new AlbumTitleAscendingComparator(), listUIHandlerApiResponseListener);

  }

  @Override
  public void onStop() {
    super.onStop();
    hideEditQueueButtons();
    uploadQueue.removeQueueListener(this);
    unregisterUploadReceivers();
    if (adapter != null) {
      adapter.onDestroy();
    }
    adapter = null;
    ((ListView)this.selfView.findViewById(R.id.auto_backup_queue_list)).setAdapter(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.selfView = null;
    if (adapter != null) {
      adapter.onDestroy();
    }
    adapter = null;
  }
  @Override
  public Integer getTitleResId() {
    return R.string.auto_backup_title;
  }

  @Override
  public Integer getMenuResId(Activity act) {
    return null;
  }

  @Override
  public boolean shouldDisplayAd(Activity act) {
    return shouldShowAd;
  }

  @Override
  public boolean allowLoggedOut() {
    return false;
  }

  @Override
  public List<Integer> getHideMenuResIds() {
    return null;
  }

  @Override
  public boolean displayUpNavigation(Activity act) {
    return true;
  }
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.auto_backup_remove) {
      // Hands the removal to the adapter, then hides the edit bar.
      adapter.onRemoveButtonClicked();
      hideEditQueueButtons();
   } else if (v.getId() == R.id.auto_backup_current_album_layout) {
     // Opens the album media screen; the album and title are set on the application first only
     // when albumMap already holds the last-uploaded album, otherwise the activity starts without
     // setting them here.
     Intent i = new Intent(getActivity(), PbFragmentActivityWithAd.class);
     i.putExtra("PbFragmentActivityWithAd.fragment_to_display",
         PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumMediaViewFragment.ordinal());
     i.putExtra("media_previous_screen", AlbumMediaViewFragment.PREVIOUS_SCREEN_ALBUM);
     if (null != albumMap && albumMap.containsKey(lastSuccessfulUploadedToAlbumId)) {
       Album lastUploadedToAlbum = albumMap.get(lastSuccessfulUploadedToAlbumId);
       if (null != lastUploadedToAlbum) {
         ((PbApplication)getActivity().getApplication()).setAlbum(lastUploadedToAlbum);
         ((PbApplication)getActivity().getApplication()).setCurrentMediaViewTitle(lastUploadedToAlbum.getTitle());
       }
     }
     getActivity().startActivity(i);
   } else if (v.getId() == R.id.sign_up_get_started_button) {
      // Turns auto-backup on, marks the service as starting so findState shows progress at once,
      // and listens for the scan-finished broadcast that clears that mark.
      settings.setAutoBackup(true, getActivity());
      startingAutoBackupService = true;
      getActivity().registerReceiver(
          scanningMediaRecevier,
          new IntentFilter("com.bellazo.android.commons.upload.AutoBackupService.finishedScanningMedia"));
      findState();
    }
  }

  @Override
  public void UploadQueueItemAdded(List<LocalMediaItem> currentList,
      boolean addedFromAutoUpload) {
    if (selfView == null) {
      return;
    }

    if (currentViewDisplayed == CurrentView.BackupProgress) {
      return;
    }

    if (settings.getAutoBackup() && uploadQueue.getAutoUploadQueueCount() > 0) {
      // Queue callbacks come on the thread that changed the queue (the media scan's), and the
      // views may only be touched on the UI thread.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showBackingUpView();
          // Rechecked because the view can be destroyed between posting this runnable and its
          // running.
          if (selfView != null) {
            registerUploadReceivers();
          }
        }
      });
    }
  }

  @Override
  public void UploadQueueItemPopped(LocalMediaItem item) {
  }

  @Override
  public void UploadQueueItemsRemoved(List<LocalMediaItem> removedItemList) {
  }

  /**
   * Checks run in order: auto-backup off shows the prompt. With it on, progress shows when the
   * service is starting, the queue holds auto-upload items, or the current upload is not a user
   * upload; e.g. on, not starting, count 0 and a user upload in flight gives the finished panel.
   * Receivers are registered only for the progress panel.
   */
  private void findState() {
    if (!settings.getAutoBackup()) {

      showEnableAutoBackup();
      unregisterUploadReceivers();
    } else if (settings.getAutoBackup() && (startingAutoBackupService || uploadQueue.getAutoUploadQueueCount() > 0) ||
        (BackgroundUploadService.getCurrentUpload() != null &&
            !BackgroundUploadService.getCurrentUpload().isUserUpload())) {

      showBackingUpView();
      registerUploadReceivers();
    } else {
      showCongratsView();
      unregisterUploadReceivers();
    }
  }

  /**
   * Unregisters itself on the first scan-finished broadcast, then reruns findState if the view
   * still exists; the starting flag is cleared even when the activity is gone.
   */
  private BroadcastReceiver scanningMediaRecevier = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      startingAutoBackupService = false;
      Activity activity =getActivity();
      if (activity != null) {
        activity.unregisterReceiver(this);
        if (selfView != null) {
          findState();
        }
      }
    }
  };

  /**
   * Registers the success and status receivers as a pair, so unregisterUploadReceivers can remove
   * both together.
   */
  private void registerUploadReceivers() {
    if (!uploadReceiversRegistered) {
      getActivity().registerReceiver(
          uploadCompleteReceiver,
          new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS"));
      getActivity().registerReceiver(
          uploadStatusReceiver,
          new IntentFilter("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED"));
      uploadReceiversRegistered = true;
    }
  }

  private void unregisterUploadReceivers() {
    if (uploadReceiversRegistered) {
      getActivity().unregisterReceiver(uploadCompleteReceiver);
      getActivity().unregisterReceiver(uploadStatusReceiver);
      uploadReceiversRegistered = false;
    }
  }

  /**
   * Shows the edit bar and drops the footer ad, posting the change to the UI thread; does nothing
   * if the bar is already visible or there is no activity. Reads selfView directly, so it must be
   * called while the view exists.
   */
  public void showEditQueueButtons() {
    if (selfView.findViewById(R.id.auto_upload_options_layout).getVisibility() != View.VISIBLE && getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          selfView.findViewById(R.id.auto_upload_options_layout).setVisibility(View.VISIBLE);
          shouldShowAd = false;
          ((BaseFragmentActivityWithAd)getActivity()).updateAdDisplay(
              R.id.footer_ad_wrapper, R.id.admarvel_view, true);
        }
      });
    }
  }

  /**
   * Reverse of showEditQueueButtons, run after a removal and from onStop, where selfView is still
   * set.
   */
  public void hideEditQueueButtons() {
    if (selfView.findViewById(R.id.auto_upload_options_layout).getVisibility() != View.GONE && getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          selfView.findViewById(R.id.auto_upload_options_layout).setVisibility(View.GONE);
          shouldShowAd = true;
          ((BaseFragmentActivityWithAd)getActivity()).updateAdDisplay(
              R.id.footer_ad_wrapper, R.id.admarvel_view, true);
        }
      });
    }
  }

  /**
   * Shows only the prompt panel and turns both upload banners off on a root-level activity.
   */
  private void showEnableAutoBackup() {
    if (currentViewDisplayed == CurrentView.BackupEnablePrompt) {
      return;
    }
    this.selfView.findViewById(R.id.backup_prompt_include).setVisibility(View.VISIBLE);
    this.selfView.findViewById(R.id.auto_backup_congrats).setVisibility(View.GONE);
    this.selfView.findViewById(R.id.auto_backup_main_view).setVisibility(View.GONE);

    if (getActivity() instanceof PbRootLevelFragmentActivity) {
      PbRootLevelFragmentActivity parentActivity = (PbRootLevelFragmentActivity) getActivity();
      parentActivity.setUploadRetryBannerEnabled(false);
      parentActivity.setUploadProgressBannerEnabled(false);
    }
    currentViewDisplayed = CurrentView.BackupEnablePrompt;
  }

  /**
   * On first entry lays out the panel, wires the remove button, enables the progress banner and
   * starts an adapter build; if progress is already displayed it only rebuilds the adapter when
   * onStop released it.
   */
  private void showBackingUpView() {
    if (selfView == null) {
      return;
    }
    if (currentViewDisplayed == CurrentView.BackupProgress) {
      if (adapter == null) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int width = displaymetrics.widthPixels;

        // the adapter is built off the UI thread, then attached on it
        final Activity activity = getActivity();
        // The adapter is constructed on a new thread and attached on the UI thread; if the view is
        // gone or another build already attached one, this build is destroyed instead of attached.
        new Thread(new Runnable() {
          @Override
          public void run() {
            final UploadQueueListViewAdapter built = new UploadQueueListViewAdapter(
                activity, gridNumColumns, width/gridNumColumns,
                BackupFragment.this, maxImageMemoryCacheSizeKbs);

            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (selfView == null || adapter != null) {
                  built.onDestroy();
                  return;
                }
                adapter = built;
                // The loading indicator hides only once a list adapter is attached.
                selfView.findViewById(R.id.backup_queue_loading).setVisibility(View.GONE);
                ((ListView)(selfView.findViewById(R.id.auto_backup_queue_list))).setAdapter(adapter);
              }

            });
          }
        }).start();
      }
    } else {
      this.selfView.findViewById(R.id.auto_backup_main_view).setVisibility(View.VISIBLE);
      this.selfView.findViewById(R.id.auto_backup_congrats).setVisibility(View.GONE);
      this.selfView.findViewById(R.id.backup_prompt_include).setVisibility(View.GONE);

      this.selfView.findViewById(R.id.auto_backup_remove).setOnClickListener(this);

      if (getActivity() instanceof PbRootLevelFragmentActivity) {
        PbRootLevelFragmentActivity parentActivity = (PbRootLevelFragmentActivity) getActivity();
        parentActivity.setUploadRetryBannerEnabled(false);
        // Progress banner on and retry banner off while backing up.
        parentActivity.setUploadProgressBannerEnabled(true);
      }

      if (adapter == null) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int width = displaymetrics.widthPixels;

        final Activity activity = getActivity();
        new Thread(new Runnable() {
          @Override
          public void run() {
            final UploadQueueListViewAdapter built = new UploadQueueListViewAdapter(
                activity, gridNumColumns, width/gridNumColumns,
                BackupFragment.this, maxImageMemoryCacheSizeKbs);

            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (selfView == null || adapter != null) {
                  built.onDestroy();
                  return;
                }
                adapter = built;
                selfView.findViewById(R.id.backup_queue_loading).setVisibility(View.GONE);
                ((ListView)(selfView.findViewById(R.id.auto_backup_queue_list))).setAdapter(adapter);
              }

            });
          }
        }).start();
      }
      // Set before the background build finishes, so a repeat call meanwhile takes the branch
      // above; if adapter is still null it starts another build, and the check at attach time
      // keeps only the first.
      currentViewDisplayed = CurrentView.BackupProgress;
    }
  }

  /**
   * Shows only the finished panel, with the retry banner on and the progress banner off.
   */
  private void showCongratsView() {
    if (currentViewDisplayed == CurrentView.BackupComplete) {
      return;
    }
    this.selfView.findViewById(R.id.auto_backup_congrats).setVisibility(View.VISIBLE);
    this.selfView.findViewById(R.id.auto_backup_main_view).setVisibility(View.GONE);
    this.selfView.findViewById(R.id.backup_prompt_include).setVisibility(View.GONE);

    if (getActivity() instanceof PbRootLevelFragmentActivity) {
      PbRootLevelFragmentActivity parentActivity = (PbRootLevelFragmentActivity) getActivity();
      parentActivity.setUploadRetryBannerEnabled(true);
      parentActivity.setUploadProgressBannerEnabled(false);
    }

    currentViewDisplayed = CurrentView.BackupComplete;
  }

  /**
   * Ignored unless progress is displayed. A missing album id extra yields -1 and changes nothing;
   * a known id updates the label at once, while an unknown one refetches albums so the response
   * listener rebuilds albumMap and sets the label.
   */
  private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (currentViewDisplayed != CurrentView.BackupProgress) {
        return;
      }
      long albumId = intent.getLongExtra("com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID", -1);
      if (albumId != -1) {
        lastSuccessfulUploadedToAlbumId = albumId;
        if (null != albumMap && albumMap.containsKey(albumId)) {
          Album album = albumMap.get(albumId);
          updateUploadToText(album);
        } else {
          PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getActivity(),
              ApiResources.getInstance(getActivity()).getUserIdentifier(), new AlbumTitleAscendingComparator(), listUIHandlerApiResponseListener);
        }
      }
    }
  };

  // re-evaluates the displayed view whenever the upload service status changes
  private BroadcastReceiver uploadStatusReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Runs on every status change; it can move to the finished panel and unregister this
      // receiver.
      findState();
      FeedbackRatingDialogUtils.doCheckForReviewAndFeedback(getActivity());
    }
  };


  /**
   * Returns early once the view is gone; an album with a null or empty name is labelled with the
   * library root title string.
   */
  private void updateUploadToText(Album album) {
    if (selfView == null) {
      return;
    }

    String name = album.getName();
    if (null == name || name.equals("")) {
      name = getActivity().getString(R.string.library_root_album_title);
    }
    ((TextView)selfView.findViewById(R.id.current_backup_folder_name)).setText(name);
  }

}
