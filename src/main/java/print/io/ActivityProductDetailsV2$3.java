package print.io;

import unnamed.DialogUtils;
import unnamed.ServerApi;
import unnamed.ViewUtils;

/**
 * Background task that starts the batch load of app data, product and variants.
 */
class ActivityProductDetailsV2$3 implements Runnable {

	final ActivityProductDetailsV2 activity;

	ActivityProductDetailsV2$3(ActivityProductDetailsV2 activityProductDetailsV2) {
		this.activity = activityProductDetailsV2;
	}

	int productId;

	@Override
	public void run() {
		activity.showProgress();

		// Cancels any load still pending before apiCallback is replaced by a new one.
		ViewUtils.cancelLoader(activity.apiCallback);

		if (!activity.loadCountryAndCurrency()) {
			activity.hideProgress();

			// The error dialog is shown only while the activity is resumed.
			if (activity.isResumed()) DialogUtils.showLoadError(activity);
			return;
		}

		productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);

		// -1 is the value returned when the PRODUCT_ID extra is missing.
		if (productId == -1) {
			ActivityProductDetailsV2.logger.error("Product ID must be defined for this activity.");
			activity.finish();
			return;
		}

		/*
		 * Fetch all necessary data in one batch API call.
		 */
		activity.apiCallback = new ActivityProductDetailsV2$3$1(this, activity);

		// All three requests are registered on the same loader before start, so the callback's
		// onSuccess sees their combined result.
		ServerApi.fetchAppData(activity.apiCallback, activity, new ActivityProductDetailsV2$3$2(this));

		ServerApi.fetchProduct(productId, activity.apiCallback, activity, new ActivityProductDetailsV2$3$3(this));

		ServerApi.fetchProductVariants(productId, activity.apiCallback, activity, new ActivityProductDetailsV2$3$4(this));

		activity.apiCallback.start();
		activity.hideProgress();
	}
}
