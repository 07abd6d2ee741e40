package com.bellazo.android.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that opens its url through the given URLListener
 *
 */
public class PhotobucketClickableSpan extends ClickableSpan
{
	String url = null;
	URLListener target = null;

	/**
	 * The target must be non-null; onClick passes it the stored url unchanged.
	 */
	PhotobucketClickableSpan(String _url, URLListener _target)
	{
		this.url = _url;
		this.target = _target;
	}

	@Override
	public void onClick(View widget)
	{
		target.openWebView(url);
	}
}
