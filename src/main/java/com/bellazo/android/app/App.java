package com.bellazo.android.app;

import com.bellazo.android.PbApplication;

/** The current version's Application, the one the manifest names (PLAN decision 6). */
public class App extends PbApplication {
}
