package unnamed;

import java.util.*;

/** Stand-in for ImageUploadTask of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageUploadTask {
    public interface UploadListener {
        void onFinished();
        void onProgress(int currentIndex, int total);
        void onCancelled();
    }
    public java.lang.String getStatus() { return null; }
    public int getCurrentIndex() { return 0; }
    public int getTotalCount() { return 0; }
    public void setUploadListener(UploadListener a0) {  }
    public List<print.io.beans.productvariants.OrderItem> get() { return null; }
    public ImageUploadTask(android.content.Context a0, List<java.lang.Object> a1, List<print.io.beans.productvariants.OrderItem> a2) { }
}
