/*
 * Shows the progress of an upload batch: a thumbnail, a bar out of 100, status and error texts,
 * and cancel and retry buttons that forward to a listener. Most setters post their change to the
 * view's message queue, so they can be called from a background thread and take effect in the
 * order they were posted. reset and setThumbnail act at once. reset drops the listener and hides
 * the error and both buttons so the view can be reused.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellazo.android.R;
import com.bellazo.android.databinding.LayoutUploadProgressBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class UploadProgressView extends ConstraintLayout {

    public interface UploadCallbacks {
        void onCancel();
        void onRetry();
    }

    private LayoutUploadProgressBinding binding;

    private UploadCallbacks callbacks;

    private RequestManager requestManager;

    public UploadProgressView(Context context) {
        super(context);
        init(context);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = LayoutUploadProgressBinding.inflate(inflater, this, true);
        // Glide ties these image requests to the lifecycle of the given context.
        requestManager = Glide.with(context);
        // Progress values are percentages: setProgress expects 0 to 100, and setCompletedStatus
        // fills the bar with 100.
        binding.uploadProgressBar.setMax(100);
        binding.cancelButton.setOnClickListener(v -> {
            // Clicks made before setListener, or after reset, do nothing.
            if (callbacks != null) {
                callbacks.onCancel();
            }
        });
        binding.retryButton.setOnClickListener(v -> {
           if (callbacks != null) {
               callbacks.onRetry();
           }
        });
        // Starts with the error text and retry button hidden; because showError posts its change,
        // this runs after the constructor has returned.
        showError(false);
    }

    public void reset() {
        // reset acts immediately, so an update that was posted before it but has not yet run can
        // still change the view afterwards.
        callbacks = null;
        binding.thumbnail.setImageResource(android.R.color.transparent);
        binding.uploadStatus.setText("");
        binding.uploadError.setText("");
        binding.uploadError.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.GONE);
    }

    public void setActiveStatus(int count, int total) {
        binding.uploadStatus.post(() ->
                binding.uploadStatus.setText(getResources().getString(
                        R.string.upload_active_status_format,
                        count,
                        total
                )));
    }

    public void setCompletedStatus(int count, int total) {
        setProgress(100);
        binding.uploadStatus.post(() -> {
            binding.uploadStatus.setText(getResources().getString(
                    R.string.upload_completed_status_format,
                    count,
                    total
            ));
            // The cancel button is shown together with the completed status text.
            binding.cancelButton.setVisibility(View.VISIBLE);
        });
    }

    public void setErrorMessage(int count, int total) {
        // Shows the error text but not the retry button; showError(true) shows both.
        binding.uploadError.post(() -> {
            binding.uploadError.setText(getResources().getString(
                    R.string.upload_error_status_format,
                    count,
                    total
            ));
            binding.uploadError.setVisibility(View.VISIBLE);
        });
    }

    public void setListener(UploadCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setProgress(int progress) {
        binding.uploadProgressBar.post(() -> binding.uploadProgressBar.setProgress(progress));
    }

    public void setThumbnail(String imageFilePath) {
        ((RequestBuilder) requestManager.load(imageFilePath)
                .centerCrop())
                .into(binding.thumbnail);
    }

    public void showError(boolean showError) {
        int visibility = showError ? VISIBLE : GONE;
        binding.uploadError.post(() -> {
            binding.uploadError.setVisibility(visibility);
            // The error text and the retry button always change visibility together here.
            binding.retryButton.setVisibility(visibility);
        });
    }
}
