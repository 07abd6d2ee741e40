/*
 * Small arithmetic helpers: percentage scaling of a float, and parity tests and adjustments on the
 * lowest bit of an int.
 */
package com.bellazo.android.util;

import com.bellazo.android.app.ConfigManager;

public final class MathUtil {

    private static final String LOGTAG = ConfigManager.buildTag(MathUtil.class);

    private MathUtil() {
    }

    public static float adjustByPercentage(float v, float p) {
        // Scales v by (1 + p/100); v=200 with p=-25 gives 150.
        return (float) (v + (p / 100.0) * v);
    }

    public static boolean isEven(int value) {
        return (value & 1) == 0;
    }

    public static boolean isOdd(int value) {
        return (value & 1) == 1;
    }

    public static int makeEven(int value) {
        return value & ~1;
    }

    public static int makeOdd(int value) {
        return value | 1;
    }
}
