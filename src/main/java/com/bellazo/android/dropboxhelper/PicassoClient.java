/*
 * Lazily builds one Picasso on the application context and returns that same instance to every
 * caller. The method is synchronized, so two first calls cannot build two instances.
 */
package com.bellazo.android.dropboxhelper;

import com.bellazo.android.application.SmartApplication;
import com.squareup.picasso.Picasso;

/** The one Picasso the Dropbox screens load their images with. */
public class PicassoClient {
    private static Picasso picasso;

    public static synchronized Picasso getPicasso() {
        if (picasso == null) picasso = new Picasso.Builder(SmartApplication.getInstance()).build();
        return picasso;
    }
}
