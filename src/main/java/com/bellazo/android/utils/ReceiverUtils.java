/*
 * Turns a named component of the calling app on or off at runtime through the PackageManager,
 * first reading its current enabled state and logging the decision. Both methods build the
 * ComponentName from the context's package and the given class name. Both pass DONT_KILL_APP so
 * that the change does not stop the running app.
 */
package com.bellazo.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class ReceiverUtils {
    private static final String TAG = ReceiverUtils.class.getSimpleName();

    public static void enableReceiver(Context ctx, String inCls) {
        PackageManager pm = ctx.getPackageManager();
        ComponentName cls = new ComponentName(ctx, inCls);

        // Any state other than the three tested below falls through every branch, so nothing is
        // changed or logged.
        int setting = pm.getComponentEnabledSetting(cls);

        // Default means whatever the manifest declares; setting it explicitly to enabled overrides
        // that declaration from now on.
        if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            Log.i(TAG, inCls + " Component currently in DEFAULT state, enabling");
            pm.setComponentEnabledSetting(cls, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        } else if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            Log.i(TAG, inCls + " Component currently in DISABLED state, enabling");
            pm.setComponentEnabledSetting(cls, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        } else if (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Log.i(TAG, inCls + " Component currently in ENABLED state, nothing to do");
        }
    }

    public static void disableReceiver(Context ctx, String inCls) {
        PackageManager pm = ctx.getPackageManager();
        ComponentName cls = new ComponentName(ctx, inCls);

        int setting = pm.getComponentEnabledSetting(cls);

        // Disabling from the default state pins the component off regardless of what the manifest
        // declares.
        if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            Log.i(TAG, inCls + " Component currently in DEFAULT state, disabling");
            pm.setComponentEnabledSetting(cls, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        } else if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            Log.i(TAG, inCls + " Component currently in DISABLED state, nothing to do");
        } else if (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Log.i(TAG, inCls + " Component currently in ENABLED state, disabling");
            pm.setComponentEnabledSetting(cls, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        }
    }

}
