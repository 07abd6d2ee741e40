package com.bellazo.android.task;

import android.os.AsyncTask;

/**
 * Implements basic, easy to use asynchronous task
 *
 */
public abstract class SimpleAsyncTask implements Runnable{

  private SimpleAsyncTaskListener listener;
  private AsyncTask<Void, Void, Void> task;
  /**
   * When true, a listener attached after the task has finished still gets the final callback (see
   * notifyLateIfNeeded).
   */
  protected boolean callBackLate = false;
  /**
   * Goes from UNKNOWN to CANCELLED or COMPLETED only in the AsyncTask callbacks and is never
   * reset.
   */
  protected Result result = Result.UNKNOWN;

  private enum Result{
    UNKNOWN, CANCELLED, COMPLETED
  }

  public SimpleAsyncTask() {
    this.task = new AsyncTask<Void, Void, Void>() {

      @Override
      protected Void doInBackground(Void... params) {
        internalDoInBackground();
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        internalOnPostExecute();
      }

      @Override
      protected void onPreExecute() {
        internalOnPreExecute();
      }
      
      @Override
      protected void onCancelled() {
        internalOnCancelled();
      }
    };
  }

  /**
   * Attaching a listener after completion replays the final callback, but only when callBackLate
   * is set.
   */
  public void setSimpleAsyncTaskListener(SimpleAsyncTaskListener listener) {
    this.listener = listener;
    notifyLateIfNeeded();
  }

  
  /**
   * Find out whether the task is complete or canceled.
   * @return true if the task is complete or canceled.
   */
  public boolean isFinished(){
    return result == Result.COMPLETED || result == Result.CANCELLED;
  }
  
  /**
   * This method must be implemented - this is where the background task will do its magic.
   */
  protected abstract void doInBackground();
  
  /**
   * Optionally override this to do something before we start loading in the background
   * (Just like AsyncTask.onPreExecute)
   */
  protected void onPreExecute(){
    
  }
  
  /**
   * Optionally override this to do something get triggered when the task is canceled.
   * (Just like AsyncTask.onCancelled)
   */
  protected void onCancelled(){
    
  }
  
  /**
   * Optionally override this to do something after the task is complete
   * (Just like AsyncTask.onPostExecute)
   */
  protected void onPostExecute(){
    
  }


  private void internalDoInBackground() {
    doInBackground();
  }

  private void internalOnCancelled() {
    // The listener is read once, so the null check and the call use the same object.
    SimpleAsyncTaskListener l = listener;
    // Set before notifying, so the listener already sees isFinished() as true.
    result = Result.CANCELLED;
    if (l != null){
      l.onCancelled(this);
    }
      // call the cancel event on subclasses too...
      onCancelled();
  }
  
  private void internalOnPostExecute() {
    SimpleAsyncTaskListener l = listener;
    // Set before notifying, so the listener already sees isFinished() as true.
    result = Result.COMPLETED;
    if (l != null){
      l.onPostExecute(this);
    }

    // call the post execute event on subclasses too...
    onPostExecute();

  }

  private void internalOnPreExecute() {
    SimpleAsyncTaskListener l = listener;
    if (l != null){
      l.onPreExecute(this);
    }

    // call the pre execute event on subclasses too...
    onPreExecute();
  }

  /**
   * Find out if the task is canceled or not
   * @return true if the task is canceled.
   */
  public boolean isCancelled(){
    return this.task.isCancelled();
  }
  
  /**
   * Cancel the task
   * @param mayInterruptIfRunning
   * @return
   */
  public boolean cancel(boolean mayInterruptIfRunning){
    return this.task.cancel(mayInterruptIfRunning);
  }

  @Override
  public final void run() {
        // An AsyncTask may be executed only once, so a second run() throws IllegalStateException.
        task.execute((Void[]) null);
  }

  /**
   * Set this to true if you want the final callbacks (on complete or on cancel) 
   * to be done even if the task finished already before you got the listener attached.
   * 
   * @param callBackLate
   */
  public void setCallBackLate(boolean callBackLate) {
    this.callBackLate = callBackLate;
  }
  
  /**
   * If we should fire an auto complete callback - do it.
   */
  protected void notifyLateIfNeeded() {
    // isFinished rules out UNKNOWN, so the default branch is never reached here.
    if (listener != null && isFinished() && callBackLate){
      switch(result){
      case CANCELLED:
        listener.onCancelled(this);
        break;
      case COMPLETED:
        listener.onPostExecute(this);
        break;
      default:
        break;
      }
    }
  }
}
