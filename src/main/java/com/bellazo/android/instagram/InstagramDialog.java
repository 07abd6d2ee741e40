/*
 * Shows Instagram's OAuth authorization page in a WebView inside a dialog and reports the outcome
 * through an OAuthDialogListener. The constructor fixes the authorization URL, onCreate builds the
 * view and loads that URL, and the private WebViewClient watches the pages it navigates to. When
 * the page redirects to the app's custom redirect URI, the value after the first equals sign goes
 * to onComplete and the dialog closes. A main-frame load error goes to onError. Backing out with
 * no web history left calls onReturn(true), and the progress bar is visible only while a page
 * loads.
 */
package com.bellazo.android.instagram;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bellazo.android.R;

public class InstagramDialog extends Dialog {


    protected final String TAG = "InstagramDialog";
    private Context mContext;
    private OAuthDialogListener mListener;
    private WebView mWebView;
    private View mainView;
    private ProgressBar pBar;
    private String mUrl;

    ImageView crossMe;

    /**
     * Stores only the context and listener and builds the authorization URL; no views exist until
     * onCreate runs, so mWebView is null before the dialog is created.
     */
    public InstagramDialog(Context context, int theme, OAuthDialogListener listener) {
        super(context, theme);
        this.mContext = context;
        this.mListener = listener;
        this.mUrl = "https://api.instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID" +
                "&redirect_uri=instagram://connect&response_type=code&display=touch&scope=likes+comments+relationships";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the layout's own root params are ignored and the
        // MATCH_PARENT params passed to addContentView decide its size.
        mainView = (LayoutInflater.from(mContext)).inflate(R.layout.dialog_instagram, null);

        mWebView = (WebView) mainView.findViewById(R.id.insta_web_view);
        pBar = (ProgressBar) mainView.findViewById(R.id.progressBar5);
        crossMe = (ImageView) mainView.findViewById(R.id.close_me);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The custom client is set before loadUrl, so redirects from the very first page are
        // already intercepted.
        mWebView.setWebViewClient(new OAuthWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);

        crossMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross reuses the back-button logic: it first steps back through web history
                // and only closes the dialog when there is none.
                onBackPressed();
            }
        });


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mainView, params);

    }


    /**
     * Back moves through the WebView history first; only when that history is empty does the
     * dialog cancel and tell the listener with isCancel true.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            mListener.onReturn(true);
        }
    }

    private class OAuthWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the redirect itself; any other URL returns
         * false and the WebView loads it normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean isSuccessfullyDecoded = true;
            Log.d(TAG, "Redirecting URL " + url);
            if (url.startsWith("instagram://connect")) {

                // Splitting on the equals sign puts the text after the first one in urls[1]; for a
                // redirect ending in ?code=abc123, urls[1] is abc123.
                String urls[] = url.split("=");
                mListener.onComplete(urls[1]);
                InstagramDialog.this.dismiss();
            } else {
                isSuccessfullyDecoded = false;
            }

            return isSuccessfullyDecoded;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A main-frame error ends the flow: the listener gets the error text and the
            // dialog closes.
            if (!request.isForMainFrame()) {
                return;
            }
            mListener.onError(error.toString());
            InstagramDialog.this.dismiss();
        }

        /**
         * Every page start shows the spinner and onPageFinished hides it again, so it follows each
         * navigation, including intermediate ones.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "Loading URL: " + url);
            pBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished URL: " + url);
            pBar.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks the dialog fires: onComplete with the redirect value, onError with the error text,
     * and onReturn(true) when the user backs out.
     */
    public interface OAuthDialogListener {
        public void onComplete(String accessToken);

        public void onError(String error);

        public void onReturn(boolean isCancel);
    }
}
