/*
 * Provides Robolectric shadow classes for tests that host activities in tabs. The four empty
 * shadows displace Robolectric's defaults for their classes, so calls reach the framework's real
 * code. RealParent reads the real parent field, and NoSandboxActivities answers the sandbox check
 * that starting a tab activity makes.
 */
package com.bellazo.android.testing;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of TabHost, its TabSpec, TabActivity and ActivityGroup keep the tabs
 * as a list and start no tab activity. These shadows implement nothing, so the platform's own code
 * runs: the tab indicators are built and each tab's activity is started in the tab content (the
 * oldest version's TabMain hosts its four screens this way). A test names the six in its
 * {@code @Config(shadows = ...)}.
 */
public final class RealTabs {
    private RealTabs() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /** A tab's activity answers its parent, the tab activity (Robolectric's answers only a parent set on the shadow). */
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @Implementation
        @Override
        protected Activity getParent() {
            // Reads the framework's mParent field directly, which is set when the activity is
            // attached with a parent.
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** A tab's activity is started through ActivityThread, which asks whether it is an SDK sandbox activity: it is not. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every intent takes the ordinary activity start path.
            return false;
        }
    }
}
