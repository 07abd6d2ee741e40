package com.bellazo.android.activity.share;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One sharing destination: the name the API expects, an optional account name, and its display
 * resources.
 */
public class SharingService {
  // Shared preferences key constants.
  private static final String SHARE_DEST_DEFAULT_ON="share_dest_default_on_"; 
  private static final String SHARE_DEST_AUTO_SHARE="share_dest_auto_share_"; 
  private static final String SHARE_DEST_ACCT_NAME="share_dest_acct_name_"; 
  private static final String SHARE_DEST_USAGE_MEMORY="share_dest_usage_memory_";
  
  /**
   * The name of the sharing service that Android must use to interface
   * with the PBS API.
   */
  private String serviceName;
  
  private String accountName;
  
  private MediaPack mediaPack;
  
  /**
   * Holds metadata describing various aspects of a sharing service for
   * display purposes.
   */
  public static class MediaPack {
    private int iconId;
    
    private int displayNameId;
    
    /**
     * Constructs a MediaPack object.
     * @param iconId R.drawable ID representing the icon for the service.
     * @param displayNameId R.string ID representing the name of the service.
     */
    public MediaPack(int iconId, int displayNameId) {
      this.iconId = iconId;
      this.displayNameId = displayNameId;
    }
    
    public int getIconId() {
      return iconId;
    }
    
    public int getDisplayNameId() {
      return displayNameId;
    }
  }
  
  /**
   * A list of all supported {@link SharingService}s.
   */
  public static final SharingService[] ALL;
  
  // Create the list of all sharing services.
  static {
    final List<SharingService> services = new ArrayList<SharingService>(2);
    services.add(new SharingService("facebook", new MediaPack(R.drawable.share_facebook_icon, 
        R.string.display_name_facebook)));
    services.add(new SharingService("twitter", new MediaPack(R.drawable.share_twitter_icon, 
        R.string.display_name_twitter)));
    // ALL lists facebook first, then twitter.
    ALL = services.toArray(new SharingService[services.size()]);
  }
  
  /**
   * Constructs a SharingService with the given information.
   * @param serviceName name of the sharing service that Android must use to interface with the 
   *    PBS API.
   * @param mediaPack {@link MediaPack} Android-specific display information for the service.
   */
  public SharingService(String serviceName, MediaPack mediaPack) {
    this.serviceName = serviceName;
    this.mediaPack = mediaPack;
  }
  
  /**
   * @return name of the sharing service that Android must use to interface with the 
   *    PBS API.
   */
  public String getServiceName() {
    return serviceName;
  }
  
  /**
   * @return name of the account used by the service to share on.
   */
  public String getAccountName() {
    return accountName;
  }
  
  /**
   * Sets the name of the account to share on.
   */
  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }
  
  /**
   * @return <code>true</code> if an account name is set for the service.
   */
  public boolean isConfigured() {
    // Any non-null name counts as configured, including an empty string.
    return accountName != null;
  }
  
  // Convenience methods for generating Shared Preferences keys.
  
  public String getDefaultOnKey() {
    return getDefaultOnKey(serviceName);
  }
  
  public String getAutoShareKey() {
    return getAutoShareKey(serviceName);
  }
  
  public String getAccountNameKey() {
    return getAccountNameKey(serviceName);
  }
  
  public String getUsageMemoryKey() {
    return getUsageMemoryKey(serviceName);
  }
  
  public static String getDefaultOnKey(String serviceName) {
    return SHARE_DEST_DEFAULT_ON + serviceName;
  }
  
  public static String getAutoShareKey(String serviceName) {
    return SHARE_DEST_AUTO_SHARE + serviceName;
  }
  
  public static String getAccountNameKey(String serviceName) {
    return SHARE_DEST_ACCT_NAME + serviceName;
  }
  
  public static String getUsageMemoryKey(String serviceName) {
    return SHARE_DEST_USAGE_MEMORY + serviceName;
  }
  
  public MediaPack getMediaPack() {
    return mediaPack;
  }
  
  public static Map<String, SharingService> allServiceMap = null;
  
  /**
   * Built once on first call, keyed by service name, and holds the same instances as ALL.
   */
  public static Map<String, SharingService> getAllServicesMap() {
    if (allServiceMap == null) {
      allServiceMap = new HashMap<String, SharingService>(SharingService.ALL.length);
      for (SharingService service : SharingService.ALL) {
        allServiceMap.put(service.serviceName, service);
      }
    }
    return allServiceMap;
  }
  
  @Override
  public int hashCode() {
      // The hash covers accountName, so changing the account name while the object sits in a
      // hash-based collection breaks lookups.
      return new HashCodeBuilder(211, 491)
        .append(serviceName).append(accountName).toHashCode();
  }

  @Override
  public boolean equals(Object obj) {
      if (obj == null) { return false; }
      if (obj == this) { return true; }
      if (obj.getClass() != getClass()) {
          return false;
      }
      SharingService rhs = (SharingService) obj;
      return new EqualsBuilder()
                    .appendSuper(super.equals(obj))
         .append(this.serviceName, rhs.serviceName)   
         .append(this.accountName, rhs.accountName)   
         .isEquals();
  }
}
