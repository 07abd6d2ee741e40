/*
 * Handles the end of the product and variants batch: with a product, variants and options all
 * present it marks the data fetched and builds the steps, otherwise it shows a load error; a
 * failed batch closes the activity.
 */
package print.io;

import unnamed.BatchDataLoader;
import unnamed.DialogUtils;
import unnamed.ViewUtils;

/**
 * Completes the batch started by ProductOptionsLoader and hands off to setupSteps.
 */
class BatchCallback extends BatchDataLoader {
	
	final ProductOptionsLoader loader;
	
	BatchCallback(ProductOptionsLoader loader, ActivitySideMenu activity) {
		super(activity);
		this.loader = loader;
	}
	
	@Override public void onSuccess() {
		if (loader.activity.product != null && !ViewUtils.isEmpty(loader.activity.productVariants) && !ViewUtils.isEmpty(loader.activity.productOptions)) {
			ActivityProductOptions.logger.info("Data fetched successfully.");
			// Set before setupSteps so a later resume does not refetch.
			loader.activity.dataFetched = true;
			loader.activity.setupSteps();
		} else {
			DialogUtils.showLoadError(loader.activity);
			ActivityProductOptions.logger.error("Something was not fetched by batch API call.");
		}
	}
	
	@Override public void onFailure() {
		loader.activity.finish();
	}
}
