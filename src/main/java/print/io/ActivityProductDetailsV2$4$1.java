package print.io;

import unnamed.ImageDownloadTask;
import unnamed.ImageRequest;
import unnamed.ViewUtils;

/**
 * Download listener for the local preview image. It keeps the request so it can be cancelled once
 * the download ends.
 */
class ActivityProductDetailsV2$4$1 implements ImageDownloadTask.Listener {
	final ActivityProductDetailsV2$4 parent;

	ActivityProductDetailsV2$4$1(ActivityProductDetailsV2$4 anonymousClass) {
		this.parent = anonymousClass;
	}

	ImageRequest imageRequest;

	@Override
	public ImageRequest getImageRequest() {
		return this.imageRequest;
	}

	@Override
	public void onDownloadComplete(int productId) {
		// The request is cancelled and cleared on both outcomes, so it is not kept after the
		// download ends.
		ViewUtils.cancelRequest(this.imageRequest);
		this.imageRequest = null;
	}

	@Override
	public void setImageRequest(ImageRequest imageRequest) {
		this.imageRequest = imageRequest;
	}

	@Override
	public void onDownloadFailed(int productId) {
		ViewUtils.cancelRequest(this.imageRequest);
		this.imageRequest = null;

		// Failure handling is posted to the UI thread because the download task runs through
		// runInBackground.
		parent.activity.runOnUiThread(new ActivityProductDetailsV2$4$1$1(this));

	}
}
