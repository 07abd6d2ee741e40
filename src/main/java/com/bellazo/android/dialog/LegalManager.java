package com.bellazo.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.task.SimpleAsyncTask;
import com.bellazo.api.service.UserOfferSetViewedStrategy;
import com.bellazo.api.service.UserOfferStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enum singleton. Each of the two task fields is non-null while its call runs, so at most one
 * offer fetch and one mark-viewed call run at a time.
 */
public enum LegalManager {
  INSTANCE;
  
  private static final Logger logger = LoggerFactory.getLogger(LegalManager.class);
  private GetOfferTask getOfferTask;
  private MarkOfferViewed markOfferViewedTask;
  
  /**
   * Checks whether the current user still has to agree to the most recent Terms of Use.
   * 
   * @return true if a user is logged in and has not agreed to the latest terms of use.
   *         Otherwise returns false
   */
  public boolean shouldAckTermsOfUse() {
    // getUser() is only read when a user is authenticated.
    return PbApp.getInstance().isAuthenticated() && !PbApp.getInstance().getApiUser().isTermsOfServiceAcked();
  }
  
  /**
   * Creates a dialog stating that the terms of use have changed and asking the user to acknowledge
   * the required terms of use. 
   */
  public Dialog showTermsOfUseDialog(Activity activity) {
    SpannableString s = new SpannableString(activity.getText(R.string.tos_dialog_message));
    // The message links only become tappable because LinkMovementMethod is also set below.
    Linkify.addLinks(s, Linkify.WEB_URLS);

    final TextView messageTextView = new TextView(activity);
    messageTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    messageTextView.setText(s);
    messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.tos_dialog_title);
    builder.setView(messageTextView);
    // There is no negative button. The user either acknowledges or cancels, and cancelling counts
    // as refusal.
    builder.setPositiveButton(R.string.tos_dialog_b_positive, new android.content.DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        LegalManager.INSTANCE.ackTermsOfUseChanges(true);
        dialog.dismiss();
      }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        LegalManager.INSTANCE.ackTermsOfUseChanges(false);
      }
    });
    
    return builder.create();
  }

  /**
   * Issues API call to get the current offer for the logged in user.  Will not try
   * to call API if no user is logged in or if API call is already in progress.
   */
  public void checkForOffer() {
    // Both onPostExecute and onCancelled must clear getOfferTask. If either one did not, no later
    // call here would fetch again.
    if (PbApp.getInstance().isAuthenticated() && getOfferTask == null) {
      logger.debug("Loading offer information for current user.");
      
      // Start a new task to go out to the internet for the offer string.
      getOfferTask = new GetOfferTask(PbApp.getInstance().getApiUser()) {
        @Override
        protected void onPostExecute() {
          // offer is null when the API call failed, and the null is stored on the user.
          onOfferRetrieved(getOffer());
        }
        @Override
        protected void onCancelled() {
          onOfferRetrievalCancelled();
        }
      };
      getOfferTask.run();
    }
  }
  
  /**
   * Mark the offer as viewed.  If the user did not agree to the updated terms of use, then 
   * we close the app and don't flag the offer as viewed.
   * 
   * @param acked true if agree to updated terms.
   */
  public void ackTermsOfUseChanges(boolean acked) {
    if (acked) {
      ackCurrentOffer();
    } else {
      // user didn't agree to the updated terms, so we just close the app
      logger.debug("User did not acknowledge the change to terms of use. Closing app.");
      // This only brings up the home screen. FLAG_ACTIVITY_NEW_TASK is needed because the intent
      // is started from the application context rather than an activity.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PbApp.getInstance().startActivity(intent);
    }
  }
  
  public void onOfferRetrieved(String offerString) {
    // Cleared first so that checkForOffer can run again even if the user has logged out.
    getOfferTask = null;
    
    // the user may have logged out in the meantime
    if (PbApp.getInstance().isAuthenticated()) {
      PbApp.getInstance().getApiUser().setOffer(offerString);
    }
  }
  
  protected void onOfferRetrievalCancelled() {
    getOfferTask = null;
  }
  
  private void ackCurrentOffer() {
    final User user = PbApp.getInstance().getApiUser();
    if (user == null) {
      logger.debug("Can't ack offer, user is null.");
    } else {
      // While a mark-viewed call is running, further acks are dropped and the user's offer is left
      // as is.
      if (markOfferViewedTask == null) {
        logger.debug("Sending offer viewed command for: " + user.getOffer());
        
        // Start a new task to mark the offer as viewed.
        markOfferViewedTask = new MarkOfferViewed(user, user.getOffer()) {
          @Override
          protected void onPostExecute() {
            markOfferViewedTask = null;
          }
          @Override
          protected void onCancelled() {
            markOfferViewedTask = null;
          }
        };
        markOfferViewedTask.run();
        // The task was given the offer string in its constructor, so clearing it on the user does
        // not change what is sent. The offer is cleared even if the call later fails.
        user.setOffer(null);
      }
    }
  }
  
  private class GetOfferTask extends SimpleAsyncTask {
    
    private User user;
    private String offer;
    
    public GetOfferTask(User user) {
      this.user = user;
    }
    
    public String getOffer() {
      return offer;
    }
    
    @Override
    protected void doInBackground() {
      final UserOfferStrategy userOfferStrategy = new UserOfferStrategy(user);
      final ApiService apiService = PbApp.getApiService();
      try {
        apiService.execute(userOfferStrategy);
        // On APIException, offer stays null.
        offer = userOfferStrategy.getUserInfo().getOffer();
      }
      catch (APIException e) {
        // just log the error and keep going
        LegalManager.logger.error("Failed to get offer for user.", e);
      }
    }
  }
  
  private class MarkOfferViewed extends SimpleAsyncTask {
    
    private User user;
    private String offer;
    
    public MarkOfferViewed(User user, String offer) {
      this.user = user;
      this.offer = offer;
    }

    @Override
    protected void doInBackground() {
      final UserOfferSetViewedStrategy userOfferViewedStrategy = new UserOfferSetViewedStrategy(user, offer);
      final ApiService apiService = PbApp.getApiService();
      try {
        apiService.execute(userOfferViewedStrategy);
      }
      catch (APIException e) {
        // just log the error and keep going
        LegalManager.logger.error("Failed to mark offer as viewed for user: " + offer, e);
      }
    }
  }
}
