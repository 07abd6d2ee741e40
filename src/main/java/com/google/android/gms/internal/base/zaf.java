/*
 * Declares the CLIENT_TELEMETRY feature at version 1, alone and in a one-element array.
 */
package com.google.android.gms.internal.base;

import rd.Feature;

public final class zaf {
    public static final Feature zaa;
    public static final Feature[] zab;

    static {
        Feature feature = new Feature("CLIENT_TELEMETRY", 1L);
        zaa = feature;
        zab = new Feature[]{feature};
    }

}
