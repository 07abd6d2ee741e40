package io.fabric.sdk.android;

import android.content.Context;

/** Plain stand-in for Fabric (not served by a registry): remembers the kits it was started with, reports nothing. */
public final class Fabric {
    private static Kit[] kits = new Kit[0];

    private Fabric() {}

    public static void with(Context context, Kit... started) {
        kits = started.clone();
    }

    public static boolean isInitialized() {
        return kits.length > 0;
    }
}
