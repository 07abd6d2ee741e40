package print.io.superactivities;

import print.io.beans.Product;
import print.io.beans.response.ProductsResponse;
import unnamed.ResponseCallback;

/** Stand-in for the design editor's receiver of the catalogue (outside code, not served; an inner class of the SDK's screen): keeps the product the screen was opened for. */
class FetchProductCallback extends ResponseCallback<ProductsResponse> {
    FetchProductCallback(Runnable loader) {
    }

    @Override
    public void onResponse(ProductsResponse response) {
        SuperActivityCustomize activity = (SuperActivityCustomize) context;
        activity.product = Product.findById(response.getProducts(), activity.getIntent().getIntExtra("PRODUCT_ID", -1));
    }
}
