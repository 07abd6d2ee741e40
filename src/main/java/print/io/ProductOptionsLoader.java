/*
 * Prepares the activity's data as a Runnable passed to ViewUtils.runInBackground. Country and
 * currency must load first, then the product id from the intent must name a known product type.
 * Only then are the product and variant requests added to a new batch and started.
 */
package print.io;

import unnamed.DialogUtils;
import unnamed.ProductTypeUtils;
import unnamed.ServerApi;
import unnamed.ViewUtils;

/**
 * A common task to load all the required data for this activity.
 */
class ProductOptionsLoader implements Runnable {
	
	final ActivityProductOptions activity;
	int productId;

	ProductOptionsLoader(ActivityProductOptions activity) {
		this.activity = activity;
	}	
	
	@Override
	public void run() {
		activity.showProgress();
		// Drops any earlier batch before a new one is created.
		ViewUtils.cancelLoader(activity.batchCall);
		
		boolean loadedFully = activity.loadCountryAndCurrency();
		if (!loadedFully) {
			activity.hideProgress();
			if (activity.isResumed()) {
				DialogUtils.showLoadError(activity);
			}
		} else {
			productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);
			// -1 is the default when the PRODUCT_ID extra is missing.
			if (productId == -1 || ProductTypeUtils.getProductType(activity, productId) == null) {
				ActivityProductOptions.logger.error("Product ID must be defined for this activity.");
				activity.finish();
			} else {
				activity.batchCall = new BatchCallback(this, activity);
				ServerApi.fetchProducts(activity.batchCall, activity, new ProductCallback(this));
				ServerApi.fetchProductVariants(productId, activity.batchCall, activity, new ProductVariantsCallback(this));
				
				activity.batchCall.start();
				activity.hideProgress();
			}
		}
	}
}
