/*
 * Base for AsyncTasks that finish with a Boolean and report a single Outcome to one completion
 * listener. onCancelled sets a flag. onPostExecute turns that flag and the result into the
 * outcome, notifies the listener, then drops it. A listener set after completion is notified at
 * once. executeStrategy runs an API Strategy through the app's ApiService and stores any
 * APIException and its message for callers.
 */
package com.bellazo.android.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.api.service.Strategy;
import com.bellazo.api.service.exception.APIException;

public abstract class MonitoredAsyncTask<ParameterType, ProgressType> extends AsyncTask<ParameterType, ProgressType, Boolean> {

	public enum Outcome {
		SUCCESS, FAILURE, CANCELLED, 
	}

	protected String message;
	protected Exception exception;

	/**
	 * Stays FAILURE until onPostExecute runs, so wasSuccessful is false for an unfinished task.
	 */
	protected Outcome outcome = Outcome.FAILURE;
	protected boolean executed;
	protected boolean cancelled;

	private AsyncTaskCompletionListener listener;

	protected abstract String getTag();

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			this.executed = true;
			// Cancellation takes precedence over the result, and a null result counts as FAILURE.
			if(this.cancelled) {
				this.outcome = Outcome.CANCELLED;
			} else if(result != null && result) {
				this.outcome = Outcome.SUCCESS;
			} else {
				this.outcome = Outcome.FAILURE;
			}
			fireListeners();
		} finally {
			// Cleared even if the listener throws, so onPostExecute notifies a listener at most
			// once.
			clearListeners();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.cancelled = true;
	}

	public String getMessage() {
		return this.message;
	}

	public Exception getException() {
		return this.exception;
	}

	public boolean hasExecuted() {
		return this.executed;
	}

	public boolean wasSuccessful() {
		return this.outcome == Outcome.SUCCESS;
	}

	public void clearListeners() {
		this.listener = null;
	}

	public AsyncTaskCompletionListener getListener() {
		return this.listener;
	}

	/**
	 * Late registration: if the task already finished, the new listener fires immediately with the
	 * stored outcome and stays set.
	 */
	public void setListener(AsyncTaskCompletionListener listener) {
		this.listener = listener;
		if(this.executed) {
			fireListeners();
		}
	}

	/**
	 * Returns false only for APIException; any other exception propagates to the caller.
	 */
	protected boolean executeStrategy(Strategy strategy) {
		boolean result;
		try {
			ApiService service = getService();
			service.execute(strategy);
			result = true;
		} catch (APIException e) {
			Log.e(getTag(), "Error executing strategy", e);
			this.exception = e;
			this.message = e.getMessage();
			result = false;
		}
		return result;
	}

	protected ApiService getService() {
		return PbApp.getApiService();
	}

	protected void fireListeners() {
		if(listener != null) {
			listener.taskCompleted(this, outcome);
		}
	}

}
