/*
 * Reads GPS latitude and longitude for a media content Uri. It first resolves the Uri to a file
 * path through the content resolver, then builds android.media.ExifInterface on that path by
 * reflection and calls its getLatLong reflectively. getLatLong is the only public method, and it
 * returns null instead of throwing when the class or method is absent, the tags are missing, or
 * reading fails.
 */
package com.bellazo.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.bellazo.android.commons.upload.media.MediaStoreProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExifUtils {
    
    private static final String TAG = ExifUtils.class.getSimpleName();
    
    /**
     * Queries only the data column whose name MediaStoreProvider gives for this Uri. It returns
     * the first row's value, or null if there is no cursor or no rows, and it always closes the
     * cursor.
     */
    private static String getFilePath(Context context, Uri uri) {
        Cursor cur = null;
        String filePath = null;
        try {
            cur = context.getContentResolver().query(uri, new String [] { MediaStoreProvider.getColumnName(uri, MediaStoreProvider.COLUMN_DATA)}, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    filePath = cur.getString(0);
                    break;
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return filePath;
    }
    
    public static Double[] getLatLong(Context context, Uri uri) {
        Double[] latLong = null;
        try {
            Object exif = getExifInterface(context, uri);
            if(exif == null) {
                Log.i(TAG, "Failed to get lat/long for " + uri + ", can't find android.media.ExifInterface class");
                
            } else {
                // ExifInterface.getLatLong fills this array in place, latitude at index 0 and
                // longitude at index 1, and returns false when the tags are absent.
                float[] results = {0,0};
                
                Boolean success = (Boolean)invokeExifMethod(
                        exif, 
                        "getLatLong", 
                        new Object[] { results });
                
                if(success){
                    latLong = new Double[] {new Double(results[0]), new Double(results[1])};
                }
            }
        } catch(NoSuchMethodException e) {
            Log.i(TAG, "Failed to get lat/long for " + uri + ", getLatLong method does not exist on ExifInterface class");
        } catch (Exception e) {
            Log.e(TAG, "Failed to get lat/long for: " + uri, e);
        } 
        return latLong;       
    }   
    
    private static Object invokeExifMethod(Object exif, String methodName, Object[] args) 
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Parameter types come from each argument's runtime class, so the float[] argument matches
        // getLatLong(float[]); a null argument would throw here.
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Class<?> c = exif.getClass(); 
        Method method = c.getMethod(methodName, types);
        return method.invoke(exif, args);       
    }
    
    private static Object getExifInterface(Context context, Uri uri) 
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Object exif = null;
        String filePath = getFilePath(context, uri); 
        try{
            // A missing class leaves exif null, which getLatLong logs as no location; other
            // reflection failures reach getLatLong's catch blocks.
            Class clazz=Class.forName("android.media.ExifInterface");
            if(clazz!=null){
                Constructor ct=clazz.getConstructor(String.class);
                if(ct!=null){
                    exif = ct.newInstance(filePath);
                }
            }
        }catch(ClassNotFoundException cnfe){}   
        return exif;
    }
    
}
