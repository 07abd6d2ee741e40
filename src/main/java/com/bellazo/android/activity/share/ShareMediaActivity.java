package com.bellazo.android.activity.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.android.activity.security.LoginActivityHelper;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.AsyncTaskCompletionListener;
import com.bellazo.android.utils.MediaLinkManager;
import com.bellazo.android.utils.MonitoredAsyncTask;
import com.bellazo.android.utils.ShowToastTask;
import com.bellazo.android.widget.OnSelectionChangedListener;
import com.bellazo.android.widget.SharingServiceSelector;
import com.bellazo.api.service.model.Media;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Shares a photo, video or album to the selected sharing services.
 * expect extras:
 * EXTRA_MEDIA_LIST or EXTRA_ALBUM_PATH == required
 * EXTRA_CACHE_CONTEXT == optional, defaults to CacheManager.CacheContext.PRIVATE
 * 
 * if the sharing fails, appropriate messaging will be shown to the user
 * 
 * TODO: multi-shares, would need a unique layout and logic
 */
public class ShareMediaActivity extends PbActivity{

  private static final String TAG = "ShareMediaActivity";

  // Loaded from intent extras IF we have a media list
  private Media[] media;
  private CacheManager.CacheContext cacheContext;
  private MediaLinkManager mediaLinkManager;

  // Used for album sharing
  public static String EXTRA_ALBUM_PATH = "album_path";
  // the extra value with this name will be the key for the PbApp's cache to fetch the media object array
  // used only when sharing a list of media objects
    public static String EXTRA_MEDIA_LIST = "media";
  public static String EXTRA_CACHE_CONTEXT = "cache_context";

  // Key of the media list in the PbApp's transfer data
  private static final String KEY_MEDIA_LIST = "media_list";

  private ShareTask shareTask;
  private SharingServiceSelector sharingServiceSelector;
  private TextView messageTextView;
  private ImageView sharePreview;
  private Button shareButton;
  
  // Path to an album of media.  If present the album will be shared.
  private String albumPath;
  
  private LoginActivityHelper loginHelper;

  private static final int DIALOG_PROGRESS_WAIT = 1;

  
  
  /**
   * The media array travels through the app's transfer data, and the intent carries only its key.
   * The cache context is read back with CacheContext.valueOf, so its string must match a constant
   * name.
   */
  public static Intent createShareMediaIntent(Context context, Media[] media, String sourcePage, CacheManager.CacheContext cacheContext) {
    Intent intent = new Intent(context, ShareMediaActivity.class);
    PbApp.getInstance().putActivityTransferData(KEY_MEDIA_LIST, media);
    intent.putExtra(EXTRA_MEDIA_LIST, KEY_MEDIA_LIST);
    intent.putExtra(EXTRA_CACHE_CONTEXT, cacheContext.toString());
    intent.putExtra("source_page", sourcePage);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "onCreate");
    }
    super.onCreate(savedInstanceState);

    setContentView(R.layout.share_media);

    this.sharingServiceSelector = (SharingServiceSelector)findViewById(R.id.share_media_service_selector);
    this.sharingServiceSelector.setOnSelectionChangedListener(new OnSelectionChangedListener(){
      @Override
      public void selectionChanged(View unused) {
        sharingServiceSelectorSelectionChanged();
      }});

    this.messageTextView = (TextView)findViewById(R.id.share_media_message);
    this.sharePreview = (ImageView)findViewById(R.id.share_media_preview);
    
    this.shareButton = (Button)findViewById(R.id.share_media_share_button);
    this.shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        shareButtonClick(view);
      }});

    // See if we are resuming a previously-initiated share operation
    Object[] savedObjects = (Object[])getLastNonConfigurationInstance();
    if(!ArrayUtils.isEmpty(savedObjects)) {
      this.media = (Media[])savedObjects[0];
      this.cacheContext = (CacheManager.CacheContext)savedObjects[1];
      this.mediaLinkManager = (MediaLinkManager)savedObjects[2];
      
      this.shareTask = (ShareTask)savedObjects[3];
      if(shareTask != null) {
        // The retained task lost its listener in onDestroy, so it is re-attached here so
        // completion reaches this new instance.
        listenToShareTask();
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    Intent intent = getIntent();

    this.sharingServiceSelector.refresh(this);
    this.shareButton.setEnabled(!this.sharingServiceSelector.getSelectedServices().isEmpty());

    // The media items are kept across configuration changes, so they are only loaded when missing.
    if (intent != null) {
      String mediaListKey = intent.getStringExtra(EXTRA_MEDIA_LIST);
      if(null == media){
        // If the transfer data is missing, media falls back to an empty array, which makes
        // canShare() false unless an album path is present, and skips the preview.
        media = (Media[])PbApp.getInstance().getActivityTransferData(mediaListKey);
      }
      if(null == media){
        media = new Media[0];
      }

      if(cacheContext == null) {
        // valueOf throws IllegalArgumentException for a name that is not a CacheContext constant.
        this.cacheContext = intent.hasExtra(EXTRA_CACHE_CONTEXT)
            ? CacheManager.CacheContext.valueOf(intent.getStringExtra(EXTRA_CACHE_CONTEXT))
                : CacheManager.CacheContext.PRIVATE;
      }

      if(mediaLinkManager == null) {
        mediaLinkManager = new MediaLinkManager(this);
      }
      
      this.albumPath = intent.getStringExtra(EXTRA_ALBUM_PATH);

      // The helper is created here because onResume(), which runs after onStart(), relies on it in
      // resetAuthenticatedViews().
      loginHelper = new LoginActivityHelper(this, intent.getStringExtra("source_page"));

      // all known, update out UI
      initPreview();
    }

  }
  
  /** Resumes the activity, showing the share view or the login screen depending on authentication. */
  @Override
  protected void onResume() {
    super.onResume();
    resetAuthenticatedViews();
  }

  @Override
  protected void onDestroy() {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "onDestroy");
    }
    // Removing the listener keeps a task that finishes later from calling into this destroyed
    // instance. The task itself is still retained for the next instance.
    clearShareTask();
    super.onDestroy();
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    // The element order is read back by index in onCreate.
    return new Object[] {this.media, this.cacheContext, this.mediaLinkManager, shareTask};
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case DIALOG_PROGRESS_WAIT:
        dialog = createProgressWaitDialog();
          break;
    }
    return dialog;
  }

  private ProgressDialog createProgressWaitDialog() {
    ProgressDialog myDialog = new ProgressDialog(this);
    myDialog.setTitle("");
    myDialog.setMessage("Sharing media...");
    myDialog.setIndeterminate(true);

    return myDialog;
  }

  private void shareButtonClick(View view) {
    // shareTask stays non-null until the task completes, so repeated taps during a share are
    // ignored.
    if(!canShare()) {
      // ignore the button click if there is a share in process or nothing to share
      return;
    }

    // try to share the image to the service selected
    showDialog(DIALOG_PROGRESS_WAIT);
    if(Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "Sharing media");
    }
    
    createShareTask();
    
    // Cue up the tracking components of the share.
    String message = messageTextView.getText().toString();
    ShareTask.SharePackage sharePackage;
    Track.ShareType shareType;
    
    // When an album path is present it wins, and the media list is ignored.
    if (!StringUtils.isEmpty(albumPath)) {
      // Album share.
      sharePackage = new ShareTask.ShareAlbumPackage(message, albumPath);
      shareType = Track.ShareType.ALBUM;
    } else {
      // Media share.
      sharePackage = new ShareTask.ShareMediaPackage(message, media[0]);
      if (media[0].getType() == Media.Type.IMAGE) {
        shareType = Track.ShareType.IMAGE;
      } else {
        shareType = Track.ShareType.VIDEO;
      }
    }
    
    // Start the share.
    shareTask.execute(sharePackage);

    // Track post to social network.
    Map<String, String> socialPostMap = new HashMap<String, String>(1);
    for (SharingService service : sharingServiceSelector.getSelectedServices()) {
      socialPostMap.put("service", service.getServiceName());
      socialPostMap.put("share_type", shareType.toString());
      Track.event("android_share_social_post", socialPostMap);
    }
    
    // Memorize the selection of share destinations.
    sharingServiceSelector.memorize();
  }

  private boolean canShare() {
    // Share is enabled when there is media selected or an album path, and an empty task
    return ((media != null && media.length != 0) || !StringUtils.isEmpty(albumPath)) && (shareTask == null);
  }

  private void sharingServiceSelectorSelectionChanged() {
    Collection<SharingService> services = sharingServiceSelector.getSelectedServices();
    this.shareButton.setEnabled(services.size() > 0);
  }
  
  /** Initializes the share task instance variable. */
  private void createShareTask() {
    this.shareTask = new ShareTask(getApiUser(), sharingServiceSelector.getSelectedServices());
    listenToShareTask();
  }
  
  private void listenToShareTask() {
    this.shareTask.setListener(new AsyncTaskCompletionListener(){
      @Override
      public void taskCompleted(MonitoredAsyncTask<?, ?> task, MonitoredAsyncTask.Outcome outcome) {
        if(outcome == MonitoredAsyncTask.Outcome.SUCCESS) {
          shareSucceeded();
        } else {
          shareFailed();
        }
      }});
  }
  
  private void clearShareTask() {
    if(shareTask != null) {
      shareTask.clearListeners();
      shareTask = null;
    }
  }

  // TODO need to send back the targets we sent to on success so that the calling activity
  // can show the user where the content was sent.
  private void shareSucceeded() {
    clearShareTask();

    dismissDialog(DIALOG_PROGRESS_WAIT);

    // Show the toast after a short delay of 250 ms, once the dialog has been dismissed.
    shareButton.postDelayed(new ShowToastTask(getApplicationContext(), "Media shared"), 250);
    setResult(RESULT_OK);
    finish();
  }

  private void shareFailed() {
    // The message and exception are read before clearShareTask() drops the task reference.
    String failMessage = shareTask.getMessage();
    Exception exception = shareTask.getException();
    clearShareTask();

    dismissDialog(DIALOG_PROGRESS_WAIT);

    alertError(exception, failMessage);
  }

  private void initPreview() {
    // Nothing is previewed when the list is empty or its first entry is null.
    if(this.media.length > 0 && media[0] != null) {
      Media m = media[0];
      String thumbUrl = mediaLinkManager.getFullViewUrl(m);
      CacheManager.getFullCache(cacheContext).handleImageView(this.sharePreview, thumbUrl);
      // The play overlay is shown only for videos.
      int visibilty = m.getType() == Media.Type.VIDEO ? View.VISIBLE : View.GONE;
      this.findViewById(R.id.share_media_vid_overlay).setVisibility(visibilty);
    }
  }
  
  /**
   * Decides which of two views to show based on user's authentication status.
   */
  private void resetAuthenticatedViews() {
    View focusedElement = this.findViewById(R.id.share_media_layout);
    if (PbApp.getInstance().isAuthenticated()) {
      loginHelper.hideLoginScreen();
      focusedElement.setVisibility(View.VISIBLE);
    } else {
      loginHelper.showLoginScreen();
      focusedElement.setVisibility(View.GONE);
    }
  }
}
