package print.io;

import print.io.Batch;
import unnamed.ResponseCallback;

/**
 * Stand-in for the list editor's receiver of the batch data (outside code, not served; an inner
 * class of the SDK's screen): keeps the layouts of the product the screen was opened for.
 */
class BatchErrorCallback extends ResponseCallback<Batch> {
    BatchErrorCallback(Runnable loader) {
    }

    @Override
    public void onResponse(Batch batch) {
        ActivityCustomizeList activity = (ActivityCustomizeList) context;
        activity.buildOptions = batch.getMetadata().getProductBuildOptions(activity.getIntent().getIntExtra("PRODUCT_ID", -1));
    }
}
