package com.bellazo.android.activity.queue;

import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.PbListActivity;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/activity/queue/UploadQueueActivity.java
 * (part A, issue 11), brought in by issue 16 because TabMain hosts it as its upload tab. The real file
 * stays in pom.xml's compiler excludes until issue 11 brings it in; delete this file then.
 */
public class UploadQueueActivity extends PbListActivity implements HelpContext {
	private static final String HELP_HASH = "Upload";
	private static final String HELP_TRACKING = "upload";

	public String getHelpHashtag() {
		return HELP_HASH;
	}

	public String getHelpTracking() {
		return HELP_TRACKING;
	}
}
