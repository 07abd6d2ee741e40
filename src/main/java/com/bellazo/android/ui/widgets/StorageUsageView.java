/*
 * Shows three usage rows, for hosting bandwidth, storage and image count, each as a text label
 * plus a progress bar tinted by how full it is. Each setter builds its label from string resources
 * and then uses one shared bar helper that clamps, colours and scales the values. setStorageInfo
 * feeds all three rows at once, and setSubscriptionInfo hides the hosting row for plans without
 * hosting. In the layout editor the view fills itself with sample figures.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.bellazo.android.R;
import com.bellazo.android.databinding.LayoutStorageUsageBinding;
import com.bellazo.android.model.StorageInfo;
import com.bellazo.android.model.SubscriptionInfo;
import com.bellazo.android.util.StringFormatUtil;

public class StorageUsageView extends LinearLayout {

    private LayoutStorageUsageBinding binding;

    public StorageUsageView(Context context) {
        super(context);
        init(context);
    }

    public StorageUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StorageUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = LayoutStorageUsageBinding.inflate(inflater, this, true);
        setOrientation(VERTICAL);

        if (isInEditMode()) {
            // Sample values, so the editor preview shows filled bars instead of empty ones.
            setHostingUsage(2000.0, 4000.0);
            setStorageUsage(1700.0, 2560.0);
            setImageUsage(100, 250);
        }
    }

    private void setProgress(ProgressBar progressBar, double used, double max) {
        if (used < 0) {
            used = 0;
        }
        // A bar turns red once the used-to-max ratio passes the warning threshold; for example,
        // 2000 of 4000 gives 0.5, which is compared with that threshold.
        boolean isError = used / max > StorageInfo.getUsageWarningThreshold();
        int color = ContextCompat.getColor(getContext(), isError ? R.color.red : R.color.darkSkyBlue);
        progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // The int casts drop fractions; both values are scaled down together when max exceeds Integer.MAX_VALUE.
        double scale = max > Integer.MAX_VALUE ? Integer.MAX_VALUE / max : 1;
        // For max 4e9 the scale is about 0.537, so the bar max becomes Integer.MAX_VALUE and a
        // used value of 2e9 becomes about 1.07e9, which keeps the ratio.
        progressBar.setMax((int)(max * scale));
        progressBar.setProgress((int) (used * scale));
    }

    public void setHostingUsage(double used, double max) {
        // A negative used value means unknown; otherwise both byte counts are truncated to long
        // before formatting, so 1700.0 of 2560.0 is shown as getFileSize(1700) of
        // getFileSize(2560).
        String value = used < 0
                ? getResources().getString(R.string.storage_unknown_label)
                : getResources().getString(R.string.storage_known_value_label,
                StringFormatUtil.getFileSize((long) used), StringFormatUtil.getFileSize((long) max));

        binding.hostingBandwidthLabel.setText(getResources().getString(R.string.storage_bandwidth_label, value));
        setProgress(binding.hostingBandwidthBar, used, max);
    }

    public void setImageUsage(int used, int max) {
        String value = used < 0
                ? getResources().getString(R.string.storage_unknown_label)
                : max > 0
                ? getResources().getString(R.string.storage_image_value_label, used, max)
                : getResources().getString(R.string.storage_image_value_label_unlimited, used);

        binding.imageCountLabel.setText(getResources().getString(R.string.storage_images_label, value));
        setProgress(binding.imageCountBar, used, max);
    }

    public void setStorageInfo(StorageInfo storageInfo) {
        if (storageInfo == null) {
            // Without storage info every row shows the unknown label, and the -1 used value is
            // clamped to zero, giving an empty bar against a max of 100.
            setHostingUsage(-1, 100);
            setStorageUsage(-1, 100);
            setImageUsage(-1, 100);

        } else {
            setHostingUsage(storageInfo.getHostingUsed(), storageInfo.getHostingMax());
            setStorageUsage(storageInfo.getStorageUsed(), storageInfo.getStorageMax());
            setImageUsage(storageInfo.getImagesUsed(), storageInfo.getImagesMax());
        }
    }

    public void setStorageUsage(double used, double max) {
        String value = used < 0
                ? getResources().getString(R.string.storage_unknown_label)
                : getResources().getString(R.string.storage_known_value_label,
                StringFormatUtil.getFileSize((long) used), StringFormatUtil.getFileSize((long) max));

        binding.storageLabel.setText(getResources().getString(R.string.storage_storage_label, value));
        setProgress(binding.storageBar, used, max);
    }

    public void setSubscriptionInfo(SubscriptionInfo subscriptionInfo) {
        // A null subscription leaves the visibility of both hosting views as it was.
        if (subscriptionInfo != null) {
            binding.hostingBandwidthBar.setVisibility(subscriptionInfo.getPlan().isHostingEnabled() ? View.VISIBLE : View.GONE);
            binding.hostingBandwidthLabel.setVisibility(subscriptionInfo.getPlan().isHostingEnabled() ? View.VISIBLE : View.GONE);
        }
    }
}
