package print.io;

import print.io.beans.response.ProductBuildInfoResponse;
import unnamed.ResponseCallback;

/** Stand-in for the options screen's receiver of a single variant's layouts (outside code, not served; an inner class of the SDK's screen). */
class ProductSkuCallback extends ResponseCallback<ProductBuildInfoResponse> {
    final ProductVariantsCallback parent;

    ProductSkuCallback(ProductVariantsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ProductBuildInfoResponse response) {
        parent.loader.activity.buildOptions = response.getOptions();
    }
}
