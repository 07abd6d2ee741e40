package com.bellazo.android.activity.share;

import android.content.Context;
import android.content.Intent;

import com.bellazo.android.PbApp;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.model.Media;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/activity/share/ShareMediaActivity.java
 * (part A, issue 11), brought in by issue 16 because utils/ShareHelper (the full view's share menu)
 * builds its intent (copied as it is). The real file stays in pom.xml's compiler excludes until
 * issue 11 brings it in; delete this file then.
 */
public class ShareMediaActivity extends PbActivity {
  public static String EXTRA_ALBUM_PATH = "album_path";
  public static String EXTRA_MEDIA_LIST = "media";
  public static String EXTRA_CACHE_CONTEXT = "cache_context";
  private static final String KEY_MEDIA_LIST = "media_list";

  public static Intent createShareMediaIntent(Context context, Media[] media, String sourcePage, CacheManager.CacheContext cacheContext) {
    Intent intent = new Intent(context, ShareMediaActivity.class);
    PbApp.getInstance().putActivityTransferData(KEY_MEDIA_LIST, media);
    intent.putExtra(EXTRA_MEDIA_LIST, KEY_MEDIA_LIST);
    intent.putExtra(EXTRA_CACHE_CONTEXT, cacheContext.toString());
    intent.putExtra("source_page", sourcePage);
    return intent;
  }
}
