/*
 * Builds fixed folder paths under the external storage root when the class loads, and picks the
 * host for a call. A system property can override that host.
 */
package com.bellazo.android.constance;

import android.os.Environment;

/**
 * The folders the smart gallery keeps its albums, trash, vault and backup log in, and the hosts
 * its calls go to.
 */
public class SmartConstants {
    /**
     * Read once when the class loads, and every path below starts with it. A change of storage
     * root later isn't seen.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** New albums are folders here. */
    public static final String ALBUM_CREATEION_PATH = ROOT + "/Photobucket";
    /** The trash of earlier versions, moved into HIDDEN_URL_PATH_NEW_TRASH on first use. */
    public static final String HIDDEN_URL_PATH_BASE_TRASH = ROOT + "/.PhotobucketTrash";
    public static final String HIDDEN_URL_PATH_NEW_TRASH = ROOT + "/.Photobucket/.trash";
    /** Where a trashed file whose original place is unknown is restored to. */
    public static final String HIDDEN_URL_PATH_NEW_TRASH_RECOVER_URL = ROOT + "/Photobucket/Recovered";
    /**
     * The vault and the backup log sit in the same hidden folder as the new trash.
     */
    public static final String HIDDEN_URL_PATH_BASE_VAULT = ROOT + "/.Photobucket/.vault";
    public static final String CLOUD_AUTOBACKUP_LOG_REPORT_FILE = ROOT + "/.Photobucket/autobackup_log.txt";

    public static final String API_HOST = "https://api.bellazo.com";
    public static final String SHARE_HOST = "http://share-host.example";
    public static final String AD_SETTINGS_HOST = "http://share.adsettings.example";

    /**
     * The host to call instead of the one the code names: the system property bellazo.server
     * when it is set (the stand-in server, which serves this line under /c), else the named host.
     */
    public static String host(String named) {
        // An unset or empty property keeps the named host. Otherwise the property's value with
        // "/c" appended replaces any named host: a value S gives S/c, whichever host the caller
        // passed.
        String server = System.getProperty("bellazo.server");
        return server == null || server.isEmpty() ? named : server + "/c";
    }
}
