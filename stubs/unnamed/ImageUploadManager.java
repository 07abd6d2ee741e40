package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ImageUploadManager (outside code, not served): only the members the print-shop screens call. */
public class ImageUploadManager {
    public static List<print.io.beans.productvariants.OrderItem> pendingOrderItems;
    public static void clearUploads() {  }
    public static void cancel() {  }
    public static unnamed.ImageUploadTask getTask() { return null; }
    public static void setTask(unnamed.ImageUploadTask a0) {  }
}
