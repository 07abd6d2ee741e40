/*
 * Checks a remote version endpoint for a newer build of the app and, when one applies, shows a
 * dialog offering to launch its update intent. checkForNewVersion builds the query URL from app
 * settings and runs a VersionTask. That task fetches and parses the response off the main thread,
 * then decides in onPostExecute whether to show the dialog. needsUpdateCheck reports whether more
 * than a day has passed since the timestamp that onPostExecute stores after each successful fetch.
 */
package com.bellazo.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.utils.PbPreferenceManager;
import com.bellazo.android.utils.VersionInfo;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpgradeCheckDialogBuilder {
  
  /**
   * Lowest OS API level at which updates are offered on their own; below it, only a server cutoff
   * above the app's version code lets the dialog appear.
   */
  public static final int OS_CUTOFF = 7;
  
  protected static final String TAG = "UpgradeCheckDialog";
  protected final PbApp mApp;
  protected final Activity mParent;
  protected final PbPreferenceManager mPrefs;
  /**
   * Latest task started by checkForNewVersion; cancelNewVersionCheck cancels it but leaves the
   * reference set.
   */
  protected VersionTask mCurrentVersionTask;
  
  public UpgradeCheckDialogBuilder(Activity parent) {
    mParent = parent;
    mApp = (PbApp) parent.getApplication();
    mPrefs = new PbPreferenceManager(mApp);
  }
  
  public boolean needsUpdateCheck() {
    long now = new Date().getTime();
    // Strictly more than 24 hours: with a stored check at time T, this is false at exactly T +
    // 86,400,000 ms and true one millisecond later.
    return now - mPrefs.getLastUpdateCheck() > DateUtils.DAY_IN_MILLIS;
  }
  
  public void checkForNewVersion() {
    // Build the version URL, passing the device fingerprint as the oem parameter
    Uri.Builder builder = new Uri.Builder();
    builder.scheme(mApp.getVersionScheme())
      .encodedAuthority(mApp.getVersionAuthority())
      .encodedPath(mApp.getVersionPath(mApp.getString(R.string.version_path)))
      .appendQueryParameter("oem", Build.FINGERPRINT);
    Uri uri = builder.build();
    // Run the query
    mCurrentVersionTask = new VersionTask();
    // The URL string reaches doInBackground as url[0].
    mCurrentVersionTask.execute(uri.toString());
  }
  
  public void cancelNewVersionCheck() {
    if (mCurrentVersionTask != null) {
      mCurrentVersionTask.cancel(true);
    }
  }
  
  /**
   * Protected so a subclass can override how the update intent is launched.
   */
  protected void startUpdateIntent(Intent updateIntent) {
    mParent.startActivity(updateIntent);
  }
  
  protected void showNewVersionDialog(final VersionInfo info) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
    builder.setPositiveButton(R.string.upgrade_dialog_positive, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            startUpdateIntent(info.getUpdateIntent());
        }
    });
    builder.setNegativeButton(R.string.upgrade_dialog_negative, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    });
    builder.setTitle(R.string.upgrade_dialog_title)
        .setMessage(mParent.getString(R.string.upgrade_dialog_message, info.getVersionName()))
        .setIcon(R.drawable.dialog_warn_icon)
        .show();
  }
  
  protected class VersionTask extends AsyncTask<String, Void, VersionInfo> {
    
    @Override
    protected VersionInfo doInBackground(String... url) {
        try {
            HttpClient client = new DefaultHttpClient();
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler returns the body as a string and throws HttpResponseException,
            // a ClientProtocolException, for status codes of 300 and above, so those land in the
            // first catch.
            String responseBody = client.execute(new HttpGet(url[0]), responseHandler);
            return VersionInfo.parse(responseBody);
        } catch (ClientProtocolException e) {
            Log.e(TAG, "Bad protocol", e);
        } catch (IOException e) {
            Log.e(TAG, "Network problem", e);
        }
        // Any protocol or network failure yields null, which onPostExecute ignores without
        // recording a check time.
        return null;
    }
    
    @Override
    protected void onPostExecute(VersionInfo result) {
        if (!isCancelled() && result != null) {
            // The time is stored only after a successful fetch, so failed attempts leave
            // needsUpdateCheck true.
            mPrefs.setLastUpdateCheck(new Date().getTime());
            int currentApi = VersionInfo.getOSVersionCode();
            // NumberUtils.toInt yields 0 for a null or non-numeric value, so a missing cutoff
            // never forces the dialog on older OS versions.
            int cutoff = NumberUtils.toInt(mApp.getUpdateCheckCutoff());
            // Example: on API 5 with version code 10, a cutoff of 12 allows the dialog if the
            // remote version is newer, while a cutoff of 10 blocks it; resolveActivity returning
            // null means nothing can handle the intent.
            if ((currentApi >= OS_CUTOFF || cutoff > mApp.getVersionCode()) 
                    && result.isNewer(mApp.getVersionCode())
                    && mApp.getPackageManager().resolveActivity(result.getUpdateIntent(), 0) != null) {
              // The remote version is newer and either the OS is recent enough or the cutoff
              // forces the update; the upgrade activity must also be resolvable
                showNewVersionDialog(result); 
            }
        }
    }
  }
}
