package com.bellazo.android.esolzcustomimagelibrary;

/** The image library's AsyncTask: the platform's, under the library's name. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
