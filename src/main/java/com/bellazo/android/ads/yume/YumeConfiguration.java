/*
 * Holds a process-wide on/off flag for each TriggerPoint in a static map. isEnabled reports
 * whether any flag is on. The flags can be set from either the enum or a constant's name.
 */
package com.bellazo.android.ads.yume;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class YumeConfiguration {
    
    public static enum TriggerPoint {
        ON_LAUNCH,
        ON_DOWNLOAD        
    }
    
    private static final String TAG = YumeConfiguration.class.getSimpleName();
    
    /**
     * The static block below seeds every constant with false, so each lookup finds an entry.
     */
    private static Map<TriggerPoint, Boolean> triggerPoints = new HashMap<TriggerPoint, Boolean>(TriggerPoint.values().length);
    
    static {
        TriggerPoint tps[] = TriggerPoint.values();
        for (TriggerPoint tp : tps) {
            triggerPoints.put(tp, false);
        }
    }
    
    public static boolean isEnabled() {
        // see if any triggerpoint has been enabled
        for (Boolean aPoint : triggerPoints.values()) {
            if (aPoint) {
                return true;
            }
        }
        
        return false;
    }
    
    public static boolean isTriggerPointEnabled(TriggerPoint point) {
        // Because every constant was seeded, get never returns null for a non-null point, so
        // unboxing does not throw.
        return point == null ? false : triggerPoints.get(point);
    }
    
    public static void setTriggerPointEnabled(TriggerPoint point, boolean enabled) {
        if (point != null) {
            triggerPoints.put(point, enabled);
        }
    }
    
    public static void setTriggerPointEnabled(String point, boolean enabled) {
        if (point != null) {
            try {
                // The name must match exactly: "ON_LAUNCH" succeeds, while "on_launch" throws and
                // is only logged, leaving all flags unchanged.
                TriggerPoint tp = TriggerPoint.valueOf(point);
                setTriggerPointEnabled(tp, enabled);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "Failed to convert string to TriggerPoint enum type: " + point, ex);
            }
        }
    }
}
