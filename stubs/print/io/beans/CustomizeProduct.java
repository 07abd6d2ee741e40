package print.io.beans;

import java.util.*;

/** Stand-in for CustomizeProduct of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CustomizeProduct {
    public CustomizeProduct(java.lang.String a0, int a1, int a2, java.lang.String a3, print.io.beans.productvariants.ProductBuildInfo a4, print.io.beans.productvariants.ProductBuildInfo a5) { }
    public CustomizeProduct(print.io.beans.productvariants.ProductBuildOption a0) { }
    public static java.util.List<java.lang.Object> getSpaces() { return null; }
    public int getTotalQuantity() { return 0; }
    public print.io.beans.producttemplate.Space getSpaceTemplate() { return null; }
    public void normalizeLayerQuantities(int a0) {  }
    public int getTotalImageLayersCount() { return 0; }
    public print.io.piopublic.Dimension getMinRequiredPhotoDimension() { return null; }
    public List<print.io.beans.CustomizeProductSubimage> getSubimages() { return null; }
    public java.util.List<java.lang.Object> getOverlays() { return null; }
    public void stripBitmaps() {  }
    public void setProductPreviewBitmapUrl(java.lang.String a0) {  }
    public java.lang.Object getProductPreviewBitmapUrl() { return null; }
    public java.lang.Object getProductInfoDesign() { return null; }
    public float getGlobalScale() { return 0; }
    public java.lang.Object getProductInfoImage() { return null; }
}
