package com.bellazo.android.activity.share;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.api.service.SiteLoginStrategy;
import com.bellazo.api.service.exception.APIException;

import java.net.URLEncoder;

/**
 *
 * Configures sharing settings with the servers.
 *
 * <p>This activity is intended to be invoked via startActivityForResult. If the RESULT_OK result
 * code is returned, then the sharing configuration is good and should be selectable by the user in
 * the main sharing screen. The other two codes indicate either a failure or a user-cancel
 * of the operation.
 *
 * <p>Extras: EXTRA_SHARE_SERVICE: id of the requested sharing service.
 *
 */
public class ConfigureShareActivity extends PbActivity{
  private static final String TAG = ConfigureShareActivity.class.getSimpleName();

  // Callback URL is used to override loading from the web view.
  private static final String CALLBACK_URL = "pbapp://localhost";
  
  // Redirect subURL flags to display the pages in "touch mode".
  private static final String REDIRECT_URL_SUFFIX = "_start?display=touch&callback="
      + URLEncoder.encode(CALLBACK_URL);
  
  private static final String REDIRECT_URL_PREFIX = "http://bellazo.com/connectcb/";
  
  /**
   * These are not the platform's Activity result codes: here OK is 0 and FAIL is -1. Callers must
   * compare against these constants, not Activity.RESULT_OK.
   */
  public static final int RESULT_OK = 0;
  public static final int RESULT_FAIL = -1;
  public static final int RESULT_UNKNOWN = -2;
  
  public static final String EXTRA_SHARE_SERVICE = "share_service";

  /** Displays the pages of configuration. */
  private WebView webView;
  
  private ProgressDialog progressDialog;
  
  // Guards access to the progress dialog.
  private Object dialogLock = new Object();
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_configure_web);
    
    webView = (WebView)findViewById(R.id.share_configure_web_view);
    // Enable Javascript.
    webView.getSettings().setJavaScriptEnabled(true);
    // Disable password saving.
    webView.getSettings().setSavePassword(false);
    webView.setWebViewClient(new MonitorWebViewClient());
    
    showWorking(true);
    
    // Get the specific configuration URL for the selected sharing service.
    startConfiguration(getIntent().getStringExtra(EXTRA_SHARE_SERVICE));
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    
    // Cookies are cleared on every stop, so even a brief trip away from the screen drops the web
    // login session.
    if (webView != null) {
      // Clear any cookies that may be left over.
      CookieManager.getInstance().removeAllCookie();
    }
  }
  
  private void handleSuccess() {
    PbApp.showToast(this, "Configuration complete.");
    handleFinish(RESULT_OK);
  }
  
  /**
   * Reached from the callback URL, from a failed URL lookup and from the user cancelling the
   * dialog. The result always echoes back the requested service id.
   */
  private void handleFinish(int resultCode) {
    Intent data = new Intent();
    data.putExtra(EXTRA_SHARE_SERVICE, getIntent().getStringExtra(EXTRA_SHARE_SERVICE));
    setResult(resultCode, data);
    
    // Stop loading the webpage and hide the progress dialog.
    synchronized(dialogLock) {
      // The dialog must be dismissed before finish(): once the activity is finishing,
      // showWorking() no longer touches the dialog. The lock is reentrant, so calling
      // showWorking() here on the same thread is allowed.
      webView.stopLoading();
      showWorking(false);
    
      // Finish the Activity and, for extra measure, nullify the ProgressDialog.
      finish();
      progressDialog = null;
    }
  }
  
  /**
   * A null URL means the background lookup failed (already logged), so the activity ends with
   * RESULT_FAIL.
   */
  private void onSiteLoginStrategyResult(String url) {
    if (url != null) {
      webView.loadUrl(url);
    } else {
      handleFinish(RESULT_FAIL);
    }
  }
  
  /**
   * Shows or hides the progress dialog while content is loading.
   * @param working whether the operation is currently running or not.
   */
  private void showWorking(boolean working) {
    synchronized(dialogLock) {
      // Once finishing, page callbacks that arrive late neither show nor dismiss a dialog.
      if (!isFinishing()) {
        // onPageStarted fires for every page and redirect, so a second dialog is created only when
        // none is showing.
        if (working && progressDialog == null) {
          // Display the Dialog and make it cancel-able by the user.
          progressDialog =
              ProgressDialog.show(ConfigureShareActivity.this, "", "Connecting, please wait...",
                  true, true,
              new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                  handleFinish(RESULT_UNKNOWN);
                }
              });
        } else if (!working && progressDialog != null) {
          progressDialog.dismiss();
          progressDialog = null;
        }
      }
    }
  }

  /**
   * Begins the web based configuration process.
   * @param serviceName the network (facebook, twitter, etc) selected for configuration.
   */
  private void startConfiguration(String serviceName) {
    // Construct the URL.
    StringBuilder configUrlBuilder = new StringBuilder(REDIRECT_URL_PREFIX);
    configUrlBuilder.append(serviceName);
    configUrlBuilder.append(REDIRECT_URL_SUFFIX);
    
    // Use Async to retrieve the site login URL.
    GetShareUrlAsyncTask getUrlTask = new GetShareUrlAsyncTask();
    getUrlTask.execute(configUrlBuilder.toString());
  }
  
  /**
   * Get the customized site login URL from the server.
   */
  private class GetShareUrlAsyncTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
      SiteLoginStrategy strategy = new SiteLoginStrategy(PbApp.getInstance().getApiUser(), strings[0]);
      String url = null;
      try {
        // Only APIException is caught. Any other exception propagates out of the background task.
        PbApp.getApiService().execute(strategy);
        url = strategy.getSignedUrl();
      } catch (APIException e) {
        Log.e(TAG, "Failed to retrieve configuration URL.", e);
      }
      return url;
    }
    
    @Override
    protected void onPostExecute(String url) {
      onSiteLoginStrategyResult(url);
    }
  }
  
  /**
   * Handles events from the WebView.
   */
  private class MonitorWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning true stops the WebView from loading the callback URL itself. startsWith also
      // matches callbacks that carry query parameters.
      if (url.startsWith(CALLBACK_URL)) {
        // The redirect callback was invoked.
        handleSuccess();
      } else {
        // Load all other links in this WebView.
        view.loadUrl(url);
      }
      return true;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      showWorking(true);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      showWorking(false);
    }
  }

}
