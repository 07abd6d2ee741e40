package com.bellazo.android.activity.share;

import com.bellazo.android.utils.MonitoredAsyncTask;
import com.bellazo.api.service.AlbumShareStrategy;
import com.bellazo.api.service.BaseShareStrategy;
import com.bellazo.api.service.MediaShareStrategy;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.util.Collection;
import java.util.Map;

/**
 * Shares an album or piece of media based on inputs passed as execution parameters.
 *
 */
public class ShareTask extends MonitoredAsyncTask<ShareTask.SharePackage, Void> {
  private static final String TAG = ShareTask.class.getSimpleName();

  private User user;
  private Collection<SharingService> sharingServices;

  /**
   * Creates a share task.
   */
  public ShareTask(User user, Collection<SharingService> sharingServices) {
    this.user = user;
    this.sharingServices = sharingServices;
  }

  @Override
  protected String getTag() {
    return TAG;
  }

  @Override
  protected Boolean doInBackground(ShareTask.SharePackage... info) {
    boolean success = false;

    // No package supplied means the task returns false with a message for the user.
    if (info.length == 0) {
      // Nothing to process so just return FAIL.
      success = false;
      message = "Nothing to share";
    } else {
      // Create the strategy.
      BaseShareStrategy share = createStrategy(info[0]);
      // Assign each service to the strategy.
      for (SharingService sharingService : sharingServices) {
        share.addService(sharingService.getServiceName());
      }
      
      // Execute the strategy and interpret the results.
      if (success = executeStrategy(share)) {
        success = interpretResults(share);
      }
    }

    return new Boolean(success);
  }
  
  /**
   * Creates the media sharing strategy object based on the type of inputs.
   *
   * @param info detail about the media or album share
   * @return {@link BaseShareStrategy}
   */
  private BaseShareStrategy createStrategy(SharePackage info) {
    BaseShareStrategy share;
    // Any package that is not a ShareMediaPackage is cast to ShareAlbumPackage. Another subclass
    // would throw ClassCastException.
    if (info instanceof ShareMediaPackage) {
      share = new MediaShareStrategy(user, ((ShareMediaPackage) info).getMedia(), info.getMessage());
    } else {
      Album album = new Album();
      album.setPath(((ShareAlbumPackage) info).getAlbumPath());
      share = new AlbumShareStrategy(user, album, info.getMessage());
    }
    return share;
  }

  /**
   * Checks for service errors.  If there are errors builds up a string and
   * puts it in the message variable for displaying to the user.
   * @param share strategy which executed and has the results.
   * @return boolean whether every service was shared to successfully.
   */
  private boolean interpretResults(BaseShareStrategy share) {
    Map<String, String> results = share.getResults();
    int successCount = 0;
    
    StringBuilder buffer = null;
    for (SharingService sharingService : sharingServices) {
      String serviceName = sharingService.getServiceName();
      String result = results.get(serviceName);
      // A missing entry or "not sent" counts as a failure. Any other value counts as success.
      if (result == null || result.equals("not sent")) {
        if (buffer == null) {
          buffer = new StringBuilder();
        }
        buffer.append("Unable to share to ");
        buffer.append(serviceName);
        buffer.append("\n");
      } else {
        ++successCount;
      }
    }
    
    // Put the message in the class level variable if there is one so
    // it can be displayed to the user.
    if (buffer != null) {
      message = buffer.toString();
    }
    
    // Return true if there were no failures from the service.
    return (successCount == sharingServices.size());
  }

  /**
   * Used to supply ShareTask with the things it needs to share.
   */
  public abstract static class SharePackage {
    private String message;
    
    public SharePackage(String message) {
      this.message = message;
    }
    
    public String getMessage() {
      return message;
    }
  }
  
  /**
   * Supplies a media object as part of a SharePackage to the ShareTask.
   */
  public static class ShareMediaPackage extends SharePackage {
    private Media media;
    
    /**
     * Holds a media object, used to reference the media to share.  Does NOT modify the object.
     * @param message to send with the share.
     * @param media the user requested to share.
     */
    public ShareMediaPackage(String message, Media media) {
      super(message);
      this.media = media;
    }
    
    public Media getMedia() {
      return media;
    }
  }
  
  /**
   * Supplies an album path as part of a SharePackage to the ShareTask.
   */
  public static class ShareAlbumPackage extends SharePackage {
    private String albumPath;
    
    /**
     * Holds an album path, used to refer to the album to share.
     * @param message to send with the share.
     * @param albumPath the album path to share.
     */
    public ShareAlbumPackage(String message, String albumPath) {
      super(message);
      this.albumPath = albumPath;
    }
    
    public String getAlbumPath() {
      return albumPath;
    }
  }
}
