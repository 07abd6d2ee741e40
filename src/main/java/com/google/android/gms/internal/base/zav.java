/*
 * Declares the moduleinstall feature at version 7, alone and in a one-element array sharing that
 * instance.
 */
package com.google.android.gms.internal.base;

import rd.Feature;

public final class zav {
    public static final Feature zaa;
    public static final Feature[] zab;

    static {
        Feature feature = new Feature("moduleinstall", 7L);
        zaa = feature;
        zab = new Feature[]{feature};
    }

}
