package com.bellazo.android.commons.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Contains utility methods around storage.
 *
 */
public class StorageUtils {

    public final static String MEDIA_DOWNLOAD_FOLDER_NAME = "Photobucket";
    public final static String MEDIA_DOWNLOAD_SUBFOLDER_PREFIX = "Photobucket_";

    public static final int IO_BUFFER_SIZE = 8 * 1024;
    
	private StorageUtils() {
		
	}
	
	/*
	 * Checks if external storage is built-in or removable.
     *
     * @return true if external storage is removable (like an SD card), false
     * otherwise.
     */
    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        // Below API 9 this call does not exist, so storage is treated as removable.
        // getDiskCacheDir then uses external storage only when it is mounted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
    
    public static File getExternalCacheDir(Context context) {
        // Context.getExternalCacheDir exists from API 8. It can return null, and getDiskCacheDir
        // then falls back to internal storage.
        if (hasExternalCacheDir()) {
            return context.getExternalCacheDir();
        }

        // Before Froyo we need to construct the external cache dir ourselves
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }
    
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     * 
     * @param context
     *            The context to use
     * @param uniqueName
     *            A unique directory name to append to the cache dir
     * @return The cache dir
     * @throws NullPointerException
     * 			if not external or internal dir could be found
     *            
     */
    public static File getDiskCacheDir(final Context context, final String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir; otherwise use internal 
        File cachePath = null;
        
	    // Uses external storage when it is mounted or built in, otherwise internal storage.
	    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
	    	cachePath = getExternalCacheDir(context);
	    }
	    
	    if(cachePath == null) {
	    	cachePath = context.getCacheDir();
	    }
	    
	    if(cachePath == null) {
	    	throw new NullPointerException("Was not able get external or internal cache directories.");
	    }
	    
	    String cachePathString = cachePath.getPath(); 
	    
	    // uniqueName is appended as is, so a null name gives a directory called "null".
	    return new File(cachePathString + File.separator + uniqueName);
    }

    public static File getMediaDownloadDir(Context context) {
        return getMediaDownloadDir(context, null);
    }

    /**
     * A null or empty name gives "Photobucket", otherwise "Photobucket/Photobucket_" plus the
     * name. The folder goes under the public pictures directory when storage is mounted, else
     * under the app's private files directory.
     */
    public static File getMediaDownloadDir(Context context, String subdirectoryName) {
        StringBuilder folderNameStringBuilder = new StringBuilder(MEDIA_DOWNLOAD_FOLDER_NAME);

        if (subdirectoryName != null && !subdirectoryName.equals("")) {
            folderNameStringBuilder.append(File.separator).append(MEDIA_DOWNLOAD_SUBFOLDER_PREFIX).append(subdirectoryName);
        }

        String folderNameString = folderNameStringBuilder.toString();

        File downloadDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderNameString);
        } else {
            downloadDir = new File(context.getFilesDir(), folderNameString);
        }

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir;
    }

    public static File getMediaDownloadTempDir(Context context) {
        // The "temp" folder sits inside the cache dir chosen by getDiskCacheDir, so it follows the
        // same external or internal rule.
        File tempDownloadDir = getDiskCacheDir(context, "temp");


        if(!tempDownloadDir.exists()) {
            tempDownloadDir.mkdirs();
        }

        return tempDownloadDir;
    }

}
