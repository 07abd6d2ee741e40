package print.io;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ImageDownloadTask;
import unnamed.ImagePreviewDialog;
import unnamed.ImageUrlUtils;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Opens the image preview dialog at the pager's current page.
 */
class ActivityProductDetailsV2$4 implements View.OnClickListener {
	final ActivityProductDetailsV2 activity;

	ActivityProductDetailsV2$4(ActivityProductDetailsV2 activityProductDetailsV2) {
		this.activity = activityProductDetailsV2;
	}

	ImagePreviewDialog previewDialog;

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Product Details V2", "Product Details - Show Image Preview", "Product Details - Show Image Preview", 0));

		ActivityProductDetailsV2 context = activity;
		String addLocalPreviewImageUrl = activity.getConfig2().getScreenProductImageUrl();

		// Make sure that we get local preview image at the first place.
		List<String> previewUrls = new ArrayList<String>(activity.appDetailsImageUrls.size() + 1);
		// The sized URL is listed even when the image is not cached yet. The download runs in the
		// background and the dialog opens without waiting for it.
		if (StringUtils.isNotEmpty(addLocalPreviewImageUrl)) {
			String localPath = ImageUrlUtils.getLocalPath(context, addLocalPreviewImageUrl);
			// The request is square at screen width: a 1080 px wide screen asks for 1080x1080.
			int size = ViewUtils.getScreenWidth(context);
			String sizedUrl = ImageUrlUtils.getSizedUrl(localPath, size, size, activity.product.getId());
			if (!ImageUrlUtils.isCached(sizedUrl)) {
				// The image is not cached yet, so download it.
				ImageDownloadTask imageDownloadTask = new ImageDownloadTask(context, new ActivityProductDetailsV2$4$1(this), activity.productImageLoader, activity.product.getId(), size, localPath, size, addLocalPreviewImageUrl);

				ViewUtils.runInBackground(imageDownloadTask);
			}
			previewUrls.add(sizedUrl);
		}
		previewUrls.addAll(activity.appDetailsImageUrls);
		// The start index comes from the pager, so the pager and this list must keep their images
		// in the same order.
		previewDialog = new ImagePreviewDialog(previewUrls, activity.viewPager.getCurrentItem());
		previewDialog.setListener(new ActivityProductDetailsV2$4$2(this));
		previewDialog.show(activity.getSupportFragmentManager(), context.getClass().getName());
	}
}
