/*
 * Turns a URLSpan into a no-underline clickable span that holds the same URL and the given
 * listener.
 */
package com.bellazo.android.util;

import android.text.style.URLSpan;

public class URLNoUnderlineSpanConverter implements TextUtils.SpanConverter<URLSpan, PhotobucketNoUnderlineClickableSpan>
{
	@Override
	public PhotobucketNoUnderlineClickableSpan convert(URLSpan sourceSpan, URLListener listener) {
		return new PhotobucketNoUnderlineClickableSpan(sourceSpan.getURL(), listener);
	}
}
