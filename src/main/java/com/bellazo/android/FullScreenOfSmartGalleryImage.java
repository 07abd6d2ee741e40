package com.bellazo.android;

import com.bellazo.android.database.SmartDB;

import java.util.LinkedList;

import org.json.JSONObject;

/** The smart gallery's photo full screen: as FullScreenOfGalleryImage, paged through the smart gallery's photos (SmartGalleryAdapter's list). */
public class FullScreenOfSmartGalleryImage extends FullScreenOfGalleryImage {
    @Override
    LinkedList<String> images() {
        LinkedList<String> urls = new LinkedList<>();
        for (JSONObject image : new SmartDB(this).fetchAllImageOfSmartGallery()) {
            urls.add(image.optString("url"));
        }
        return urls;
    }
}
