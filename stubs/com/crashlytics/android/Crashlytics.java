package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Plain stand-in for Crashlytics (not served by a registry): a kit that reports nothing. */
public class Crashlytics extends Kit {
}
