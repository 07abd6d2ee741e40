/*
 * Shows a web page in a WebView, taking the URL and an optional title resource from the host
 * activity's intent extras under the two keys below. JavaScript is enabled, and any link the page
 * tries to open is passed to an external app through a VIEW intent instead of loading in place.
 * The fragment allows logged-out use, shows up navigation, and has no menu and no ad.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellazo.android.R;

public class WebViewFragment extends Fragment implements PbFragment {
	
	/**
	 * Callers put the URL as a String and the title as an Integer string resource id under these
	 * keys.
	 */
	public static String URL_INTENT_KEY = "urltovisit";
	public static String URL_INTENT_TITLE = "titletoshow";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.webview_layout, null);
		WebView view = (WebView) rootView;
		// Needs the launching intent to carry extras with the URL.
		String pageToVisit = (String)getActivity().getIntent().getExtras().get(URL_INTENT_KEY);
		view.loadUrl(pageToVisit);
		
		WebSettings ws = view.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		// Optional; when it is present it must be an Integer resource id, because of the cast.
		Integer title = (Integer)getActivity().getIntent().getExtras().get(URL_INTENT_TITLE);
		if(title != null)
		{
			getActivity().setTitle(title.intValue());
		}	
		// Links clicked inside the page open in an external viewer
		view.setWebViewClient(new WebViewClient(){
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            Intent navigationIntent = new Intent(Intent.ACTION_VIEW);
	            navigationIntent.setData(Uri.parse(url));
	            try {
	                startActivity(navigationIntent);
	            } catch (ActivityNotFoundException e) {
	                // No installed app can handle this link; ignore the tap.
	            }
	            return(true);
	        }
		});
		return (rootView);
	}
	
	
	@Override
	public Integer getTitleResId() {
		return (R.string.sign_up_privacy);
	}

	@Override
	public Integer getMenuResId(Activity parentActivity) {
		return (null);
	}

	@Override
	public boolean shouldDisplayAd(Activity parentActivity) {
		return (false);
	}

	@Override
	public boolean allowLoggedOut() {
		return (true);
	}
	
	@Override
	public boolean displayUpNavigation(Activity parentActivity) {
		return (true);
	}
	
}
