package print.io;

import unnamed.BatchDataLoader;
import unnamed.DialogUtils;
import unnamed.ViewUtils;

/**
 * Completion callback for the batch started by ActivityProductDetailsV2$3.
 */
class ActivityProductDetailsV2$3$1 extends BatchDataLoader {

	ActivityProductDetailsV2$3$1(ActivityProductDetailsV2$3 syn, ActivitySideMenu activity) {
		super(activity);

		this.parent = syn;
	}

	final ActivityProductDetailsV2$3 parent;

	@Override
	public void onSuccess() {
		// A successful call is not enough: a missing product or an empty variant list shows a load
		// error and leaves dataFetched false.
		if (parent.activity.product == null || ViewUtils.isEmpty(parent.activity.productVariants)) {
			DialogUtils.showLoadError(parent.activity);
			ActivityProductDetailsV2.logger.error("Something was not fetched by batch API call.");

		} else {
			ActivityProductDetailsV2.logger.info("Data fetched successfully.");
			parent.activity.dataFetched = true;
			parent.activity.showProductDetails();
		}
	}

	@Override
	public void onFailure() {
		// A failed batch closes the screen.
		parent.activity.finish();
	}
}
