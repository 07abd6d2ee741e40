/*
 * Stores the fetched variants and product options on the activity.
 */
package print.io;

import print.io.beans.ProductVariants;

import unnamed.ResponseCallback;
import unnamed.ServerApi;

class ProductVariantsCallback extends ResponseCallback<ProductVariants> {
	
	final ProductOptionsLoader loader;
	
	ProductVariantsCallback(ProductOptionsLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void onResponse(ProductVariants response) {
		loader.activity.productVariants = response.getProductVariants();
		loader.activity.productOptions = response.getProductOptions();
		
		// With exactly one variant its build info is requested on the same batchCall, alongside
		// the product and variant requests.
		if (loader.activity.productVariants != null && loader.activity.productVariants.size() == 1) {
			ServerApi.fetchBuildInfo(loader.activity.productVariants.get(0).getSku(), loader.activity.batchCall, loader.activity, new ProductSkuCallback(this));
		}
	}
}
