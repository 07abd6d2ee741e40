package print.io;

import android.widget.Toast;

/** Stand-in for the details screen's report of a failed picture download (outside code, not served; an inner class of the SDK's screen). */
class ActivityProductDetailsV2$4$1$1 implements Runnable {
    final ActivityProductDetailsV2.PreviewImageDownloadListener parent;

    ActivityProductDetailsV2$4$1$1(ActivityProductDetailsV2.PreviewImageDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(parent.parent.activity, R.string.image_failed_to_download, Toast.LENGTH_SHORT).show();
    }
}
