package com.adobe.creativesdk.aviary.internal.headless.utils;

/** Plain stand-in for the Adobe Creative SDK's output sizes (called constants only). */
public enum MegaPixels {
    Mp30
}
