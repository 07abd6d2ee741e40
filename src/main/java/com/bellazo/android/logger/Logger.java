/*
 * Static helpers that write a tagged message to the Android log at info or error level.
 */
package com.bellazo.android.logger;

import android.util.Log;

public class Logger {



    public static void showInfo(String TAG_,String MSG_)
    {
        Log.i(TAG_, MSG_);
    }


    public static void showError(String TAG_,String MSG_)
    {
        Log.e(TAG_, MSG_);
    }
}
