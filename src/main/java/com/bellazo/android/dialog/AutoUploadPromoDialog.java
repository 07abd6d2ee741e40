/*
 * Shows a cancelable yes/no prompt with a thumbnail of the latest media, and reports the user's
 * choice as YES, NO or CANCELED to an optional listener. The constructor routes both buttons and
 * the cancel path into fireDialogFinished. onCreate inflates the layout into the vertical
 * container and finds the image view. onStart starts a thumbnail task sized to 150 dip, and onStop
 * cancels it. Only the task still held in loadImageTask may set the image; bitmaps from any other
 * task are recycled.
 */
package com.bellazo.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellazo.android.R;
import com.bellazo.android.task.LoadLatestMediaThumbnailTask;
import com.bellazo.android.task.LoadMediaThumbnailTask;

public class AutoUploadPromoDialog extends AlertDialog {
  
  public interface OnDialogFinishedListener {
    void onDialogFinished(Outcome outcome);
  }
  
  public enum Outcome {
    YES, NO, CANCELED 
  }
  
  private static final String TAG = "AutoUploadPromoDialog";
  
  /**
   * Thumbnail edge in density-independent pixels; onStart converts it to physical pixels before
   * starting the load.
   */
  private static final int PROMO_THUMB_SIZE_DIP = 150;
  
  /**
   * The in-flight thumbnail task, or null when none runs; onImageLoaded compares against it to
   * tell current results from stale ones.
   */
  private LoadMediaThumbnailTask loadImageTask;
  /**
   * Set only once a non-null bitmap has been shown, so later onStart calls skip reloading.
   */
  private boolean imageLoaded;
  
  private OnDialogFinishedListener onDialogFinishedListener;
  
  private LinearLayout content;
  private ImageView iv;
  
  public AutoUploadPromoDialog(Context context) {
    super(context);
    setTitle(R.string.auto_upload_promo_title);
    setCancelable(true);
    
    content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    content.setGravity(Gravity.CENTER);
    setView(content);
    
    setButton(BUTTON_POSITIVE, context.getString(R.string.yes_sign_me_up), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onButtonClicked(which);
      }
    });
    setButton(BUTTON_NEGATIVE, context.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onButtonClicked(which);
      }
    });
    
    setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        onCanceled();
      }
    });
  }
  
  public void setOnDialogFinishedListener(OnDialogFinishedListener onDialogFinishedListener) {
    this.onDialogFinishedListener = onDialogFinishedListener;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    getLayoutInflater().inflate(R.layout.auto_upload_promo, content, true);
    iv = (ImageView)content.findViewById(R.id.latest_thumb);
    // Reset together with the newly found image view, so the next onStart loads a thumbnail into
    // it.
    imageLoaded = false;
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    
    if (!imageLoaded) {
      DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
      // Rounds to the nearest pixel: at density 1.5, 150 * 1.5 + 0.5 = 225.5, which the cast
      // truncates to 225.
      int densityAdjustedSize = (int)((PROMO_THUMB_SIZE_DIP * dm.density) + 0.5f);
      // A zero result, as from a density of 0, falls back to the raw 150, so the task is never
      // asked for a zero size.
      if (densityAdjustedSize == 0) {
        Log.w(TAG, "Unable to calculate density adjusted tumbnail size, DisplayMetrics.density = " + dm.density);        
        densityAdjustedSize = PROMO_THUMB_SIZE_DIP;
      }
      
      loadImageTask = new LoadLatestMediaThumbnailTask(getContext(), densityAdjustedSize) {
        @Override
        protected void onPostExecute() {
          onImageLoaded(this);
        }
      };
      // The task reports back through its onPostExecute override to onImageLoaded, passing itself
      // so staleness can be checked.
      loadImageTask.run();
    }
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    
    // Cancelling and clearing the field means any result that still arrives no longer matches
    // loadImageTask, so its bitmap is recycled instead of shown.
    if (loadImageTask != null) {
      loadImageTask.cancel(true);
      loadImageTask = null;
    }
  }
  
  private void fireDialogFinished(Outcome outcome) {
    if (onDialogFinishedListener != null) {
      onDialogFinishedListener.onDialogFinished(outcome);
    }
  }
  
  private void onButtonClicked(int button) {
    // Any other button value fires no outcome.
    if (button == BUTTON_POSITIVE) {
      fireDialogFinished(Outcome.YES);
    }
    else if (button == BUTTON_NEGATIVE) {
      fireDialogFinished(Outcome.NO);
    }
  }
  
  private void onCanceled() {
    fireDialogFinished(Outcome.CANCELED);
  }
  
  private void onImageLoaded(LoadMediaThumbnailTask task) {
    final Bitmap bitmap = task.getBitmap();
    // A mismatch means this task was cancelled in onStop or superseded, so its bitmap is freed
    // rather than displayed.
    if (task != loadImageTask) {
      if (bitmap != null) {
        bitmap.recycle();
        System.gc();
      }
    }
    else {
      loadImageTask = null;
      
      // A null bitmap leaves imageLoaded false, so the next onStart tries the load again.
      if (bitmap != null) {
        imageLoaded = true;
        
        iv.setImageBitmap(bitmap);
      }
    }
  }
}
