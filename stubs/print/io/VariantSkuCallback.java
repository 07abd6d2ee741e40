package print.io;

import print.io.beans.Product;
import unnamed.ResponseCallback;

/** Stand-in for the list editor's receiver of the chosen variant's product (outside code, not served; an inner class of the SDK's screen). */
class VariantSkuCallback extends ResponseCallback<Product> {
    VariantSkuCallback(ResponseCallback<?> variantsCallback) {
    }

    @Override
    public void onResponse(Product product) {
        ((ActivityCustomizeList) context).product = product;
    }
}
