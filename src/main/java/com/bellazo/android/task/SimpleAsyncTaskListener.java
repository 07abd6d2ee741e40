/*
 * Callbacks a SimpleAsyncTask fires before running, on cancellation and on completion, each
 * receiving the task.
 */
package com.bellazo.android.task;

public interface SimpleAsyncTaskListener {

  void onPreExecute(SimpleAsyncTask simpleAsyncTask);

  void onCancelled(SimpleAsyncTask simpleAsyncTask);

  void onPostExecute(
      SimpleAsyncTask simpleAsyncTask);


  
}
