package print.io.beans.producttemplate;

import java.util.*;

/** Stand-in for LayerImageContainer of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class LayerImageContainer {
    public print.io.beans.GenericPhoto photoData;
    public java.lang.Object bitmap;
    public java.lang.Object matrix;
    public java.lang.Object bitmapManagerScale;
    public LayerImageContainer(org.json.JSONObject a0) { }
    public void copyFrom(print.io.beans.producttemplate.LayerImageContainer a0) {  }
    public java.lang.String toJson() { return null; }
    public LayerImageContainer() { }
}
