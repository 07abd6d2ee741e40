/*
 * Callback that link spans use to have a URL opened in a web view.
 */
package com.bellazo.android.util;

public interface URLListener {
	public void openWebView(String url);
}
