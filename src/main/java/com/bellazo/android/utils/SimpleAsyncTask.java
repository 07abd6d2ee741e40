/*
 * Adapts AsyncTask to a parameterless Runnable. Subclasses implement doInBackground and
 * onPostExecute, and may override onPreExecute. run() starts the single inner AsyncTask built in
 * the constructor. An AsyncTask instance executes only once, so calling run() again on the same
 * object throws IllegalStateException.
 */
package com.bellazo.android.utils;

import android.os.AsyncTask;

public abstract class SimpleAsyncTask implements Runnable {
    private AsyncTask<Void, Void, Void> task;
    
    public SimpleAsyncTask() {
        task  = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                SimpleAsyncTask.this.doInBackground();
                return null;
            }
            protected void onPostExecute(Void result) {
                SimpleAsyncTask.this.onPostExecute();
            }
            protected void onPreExecute() {
                SimpleAsyncTask.this.onPreExecute();
            }
        };
    }
    
    protected abstract void doInBackground();
    protected abstract void onPostExecute();

    protected void onPreExecute() {
    }
    
    public final void run() {
        // Must be called on the main thread, as AsyncTask.execute requires; the null varargs array
        // is fine because the background callback ignores its parameters.
        task.execute((Void[]) null);
    }
    
    public void cancel(boolean mayInterruptIfRunning) {
        task.cancel(mayInterruptIfRunning);
    }

    /**
     * Subclasses can poll this inside doInBackground to stop early after cancel has been called.
     */
    protected boolean isCanceled() {
         return task.isCancelled();
    }
}
