package com.bellazo.android;

/** The previous version's Application (part B), in the one Application chain (PLAN decision 6). */
public class PbApplication extends PbApp {
}
