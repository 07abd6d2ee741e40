/*
 * Link span whose clicks go to the given URLListener, but whose text is drawn without an
 * underline.
 */
package com.bellazo.android.util;

import android.text.TextPaint;

public class PhotobucketNoUnderlineClickableSpan extends PhotobucketClickableSpan
{
	public PhotobucketNoUnderlineClickableSpan(String url, URLListener target)
	{
		super(url, target);
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		// Must come after the super call, which turns underlining on, or the text stays
		// underlined.
		ds.setUnderlineText(false);
	}
}
