package unnamed;

import java.util.*;

/** Stand-in for ImageUploadManager of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageUploadManager {
    public static List<print.io.beans.productvariants.OrderItem> pendingOrderItems;
    public static void clearUploads() {  }
    public static void cancel() {  }
    public static unnamed.ImageUploadTask getTask() { return null; }
    public static void setTask(unnamed.ImageUploadTask a0) {  }
}
