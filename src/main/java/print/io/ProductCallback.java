/*
 * Picks the product matching the loader's productId out of the fetched list and stores it on the
 * activity; in V_2 its name replaces the screen title.
 */
package print.io;

import android.widget.TextView;

import print.io.beans.Product;
import print.io.beans.response.ProductsResponse;
import print.io.piopublic.ScreenVersion;

import unnamed.ResponseCallback;

class ProductCallback extends ResponseCallback<ProductsResponse> {
	
	final ProductOptionsLoader loader;
	
	ProductCallback(ProductOptionsLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void onResponse(ProductsResponse response) {
		// BatchCallback checks this field before the steps are set up.
		loader.activity.product = Product.findById(response.getProducts(), loader.productId);
		
		if (loader.activity.getConfig().getScreenVersion() == ScreenVersion.V_2) {
			TextView screenTitleView = (TextView) loader.activity.findViewById(R.id.textview_screen_title);
			screenTitleView.setText(loader.activity.product.getName());
		}
	}
}
