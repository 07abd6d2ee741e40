/*
 * Fetches message-of-the-day entries by running a strategy built from the last message number and
 * limit through the app's API service, then exposes the messages, or the caught exception and its
 * message, through getters.
 */
package com.bellazo.android.task;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.api.service.RetrieveMOTDStrategy;
import com.bellazo.api.service.model.MOTDMessage;

import java.util.List;

/**
 * Objects of this class retrieve the latest MOTD.
 *
 */

public abstract class RetrieveMOTDTask extends com.bellazo.android.utils.SimpleAsyncTask {

  private int limit;
  private int lastMessage;
  private List<MOTDMessage> messages;
  private Exception exception;
  private String errorMessage;
  private boolean success;

  public RetrieveMOTDTask(int lastMessage, int limit) {
    this.lastMessage = lastMessage;
    this.limit = limit;
  }

  public List<MOTDMessage> getMessages() {
    return messages;
  }

  public Exception getException() {
    return exception;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isSuccess() {
    return success;
  }

  @Override
  protected void doInBackground() {
    try {
      RetrieveMOTDStrategy strategy = new RetrieveMOTDStrategy(lastMessage, limit);
      ApiService service = PbApp.getApiService();
      service.execute(strategy);
      messages = strategy.getMessages();
      // Set only after execute and getMessages both return, so isSuccess stays false if anything
      // in the try block throws.
      success = true;
    } catch (Exception e) {
      // Any exception is kept instead of propagating; on failure messages stays null.
      exception = e;
      errorMessage = e.getMessage();
    }
  }


}
