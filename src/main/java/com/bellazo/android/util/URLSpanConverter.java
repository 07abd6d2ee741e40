/*
 * Turns a URLSpan into a clickable span that holds the same URL and the given listener.
 */
package com.bellazo.android.util;

import android.text.style.URLSpan;

public class URLSpanConverter implements TextUtils.SpanConverter<URLSpan, PhotobucketClickableSpan>
{
	@Override
	public PhotobucketClickableSpan convert(URLSpan sourceSpan, URLListener listener) {
		return new PhotobucketClickableSpan(sourceSpan.getURL(), listener);
	}
}
