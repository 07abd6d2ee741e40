package com.bellazo.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;

/**
 * Utility class to show the rating and feedback dialog when the
 * SettingsPrefs say the user should be asked for a review.
 */
public class FeedbackRatingDialogUtils {
   
   public static final boolean USE_APPBOY_FEEDBACK = true;
   
   /**
    * Checks with the SettingsPrefs whether the user needs to be prompted
    * for a review, and prompts if so.
    * @param __activity Activity used for the SettingsPrefs and the dialog
    */
   public static void doCheckForReviewAndFeedback(Activity __activity) {
      // The solicited count is incremented only inside promptForReviewAndFeedback, and only when
      // the dialog is shown.
      if (SettingsPrefs.getInstance(__activity).shouldSolicitReview()) {
         promptForReviewAndFeedback(__activity);
      }
   }
   
   /**
    * Private method to do the UI work so we can update the count after 
    * showing the feedback dialog.  This is just a custom alert dialog.
    * @param __activity Activity context we are showing the alert dialog on top of
    */
   private static void promptForReviewAndFeedback(final Activity __activity) {
      
      // Use the custom alert dialog instead of the default.  This is used
      // to get control of the buttons.  We need:
      //    1) Rate it button -> use the store.
      //    2) Feedback -> go to the Appboy feedback screen.
      //    3) No thanks button -> just dismissed.
      final AlertDialog.Builder builder = new AlertDialog.Builder(__activity);      
      builder.setTitle( __activity.getString( R.string.rate_app_dialog_title ) );
      LayoutInflater inflater = __activity.getLayoutInflater();
      View v = inflater.inflate(R.layout.rate_app_dialog, null);
      builder.setView(v);      
      // Created before the buttons are wired because each click handler captures ad to close it.
      // These are custom layout buttons, not builder buttons, so each one must dismiss the dialog
      // itself.
      final AlertDialog ad = builder.create();
      
      // Wire up the onclick for rating them...
      View ratingButton = v.findViewById(R.id.button_rate_it);
      ratingButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store address comes from a string resource and is opened with any app that
            // handles ACTION_VIEW.
            intent.setData(Uri.parse(__activity.getString(R.string.settings_play_store_url)));
            __activity.startActivity(intent);
            ad.dismiss();
         }
      });
      
      // Wire up the onclick for feedback from them...
      View feedbackButton = v.findViewById(R.id.button_feedback);
      feedbackButton.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            
            // Go to the FragmentActivity with AppBoy
            Intent intent = new Intent(__activity.getApplicationContext(), PbFragmentActivityWithAd.class);
            // The extra carries the enum's ordinal, so reordering PbNonRootFragmentsWithAds
            // changes which fragment opens.
            intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AppboyFeedbackFragment.ordinal());
            __activity.startActivity(intent);

            ad.dismiss();
         }         
      });
      
      // Wire up the onclick for cancelling.
      View cancelButton = v.findViewById(R.id.button_no_thanks);
      cancelButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ad.dismiss();
         }
      });
      
   
      ad.setCanceledOnTouchOutside(true);
      // show() does not wait for a choice. The count below is incremented as soon as the dialog
      // appears, whichever button is pressed or if it is dismissed by an outside touch.
      ad.show();            
      
      // Update the count in the settings prefs.
      SettingsPrefs.getInstance(__activity).incrementReviewSolicitedCount();
    }
}
