package print.io;

import print.io.beans.Product;
import unnamed.ResponseCallback;

/** Stand-in for the details screen's receiver of the product (outside code, not served; an inner class of the SDK's screen). */
class ActivityProductDetailsV2$3$3 extends ResponseCallback<Product> {
    final ActivityProductDetailsV2.DataLoadTask parent;

    ActivityProductDetailsV2$3$3(ActivityProductDetailsV2.DataLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Product product) {
        parent.activity.product = product;
    }
}
