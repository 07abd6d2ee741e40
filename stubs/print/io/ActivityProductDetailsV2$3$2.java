package print.io;

import print.io.beans.response.ShipPriceEstimateResponse;
import unnamed.ResponseCallback;

/** Stand-in for the details screen's receiver of the shop data (outside code, not served; an inner class of the SDK's screen): keeps the shipping estimate. */
class ActivityProductDetailsV2$3$2 extends ResponseCallback<ShipPriceEstimateResponse> {
    final ActivityProductDetailsV2.DataLoadTask parent;

    ActivityProductDetailsV2$3$2(ActivityProductDetailsV2.DataLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ShipPriceEstimateResponse response) {
        parent.activity.shipPriceEstimate = response;
    }
}
