package print.io.beans.producttemplate;

import java.util.*;

/** Stand-in for Space of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Space {
    public List<print.io.beans.producttemplate.Layer> getLayers() { return null; }
    public void incrementQuantity() {  }
    public int getQuantity() { return 0; }
    public void decrementQuantity() {  }
    public int getImageLayersCount() { return 0; }
    public float calculateGlobalScale(int a0, int a1) { return 0; }
    public void setGlobalScale(float a0) {  }
    public static java.lang.String getDescription() { return null; }
    public static void removePhoto(print.io.beans.GenericPhoto a0) {  }
    public static boolean isEmpty() { return false; }
    public static void setQuantity(int a0) {  }
    public static boolean isFull() { return false; }
}
