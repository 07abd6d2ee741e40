package unnamed;

import java.util.List;
import print.io.beans.productvariants.OrderItem;

/** Stand-in for the print-shop SDK's upload keeper (outside code, not served): the one running upload of the cart's images, started when set. */
public final class ImageUploadManager {
    /** Order lines made by an earlier upload, for the payment screen to reuse. */
    public static List<OrderItem> pendingOrderItems;
    private static ImageUploadTask task;

    private ImageUploadManager() {}

    public static synchronized ImageUploadTask getTask() {
        return task;
    }

    public static synchronized void setTask(ImageUploadTask newTask) {
        task = newTask;
        newTask.start();
    }

    public static synchronized void cancel() {
        if (task != null) task.cancel(true);
        task = null;
    }

    /** Prices changed: uploads are made again for the next order. */
    public static synchronized void clearUploads() {
        cancel();
        pendingOrderItems = null;
    }
}
