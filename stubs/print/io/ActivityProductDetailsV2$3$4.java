package print.io;

import print.io.beans.ProductVariants;
import unnamed.ResponseCallback;

/** Stand-in for the details screen's receiver of the product's variants (outside code, not served; an inner class of the SDK's screen). */
class ActivityProductDetailsV2$3$4 extends ResponseCallback<ProductVariants> {
    final ActivityProductDetailsV2.DataLoadTask parent;

    ActivityProductDetailsV2$3$4(ActivityProductDetailsV2.DataLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ProductVariants variants) {
        parent.activity.productVariants = variants.getProductVariants();
    }
}
