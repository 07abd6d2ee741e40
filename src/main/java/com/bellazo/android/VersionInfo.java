package com.bellazo.android;

/**
 * Information about the version of this build.
 */
public class VersionInfo {
    /**
     * The build id.
     */
    public static final String BUILD_ID = "1.5.4_38 generic (01/31/12 10:24)";

    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "generic";
}
