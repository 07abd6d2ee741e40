package print.io.view;

import java.util.*;

/** Stand-in for CustomizeProductView of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CustomizeProductView extends android.widget.RelativeLayout {
    public CustomizeProductView(android.content.Context context) { super(context); }
    public CustomizeProductView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface CustomizeProductViewListener {
        void onLoadFailed();
        void onLoadingChanged(boolean isLoading);
        boolean canEditLayer(Layer layer);
        void onSpaceLoaded();
        CustomizeProductView.ProductViewCallback getProductViewCallback();
        CustomizeProductView.ProductViewHandler getProductViewHandler();
        OnTouchListener getTouchListener();
        CustomizeProductView.ProductViewOverlay getProductViewOverlay();
        boolean isTextEditorShown();
    }
    public interface GestureHandler {
    }
    public interface ProductViewCallback {
    }
    public interface ProductViewHandler {
    }
    public interface ProductViewOverlay {
    }
    public void endDrag() {  }
    public boolean updateDropTarget(android.graphics.PointF a0) { return false; }
    public void dropImage(print.io.imageloader.MyImageView a0, SuperActivityCustomizeProduct.ItemHolder a1) {  }
    public void refresh() {  }
    public void init(print.io.superactivities.SuperActivityCustomize a0, android.widget.RelativeLayout a1) {  }
    public void setCustomizeProductViewListener(CustomizeProductViewListener a0) {  }
    public static print.io.beans.producttemplate.Space getSpace() { return null; }
    public void handleEmptySpace() {  }
    public float getGlobalScale() { return 0; }
    public void releaseBitmaps() {  }
    public void resetTouchState() {  }
    public static void closeTextEditor() {  }
    public void clearSelection() {  }
    public print.io.beans.producttemplate.Layer getSelectedLayer() { return null; }
    public void setDrawResolutionWarnings(boolean a0) {  }
    public static void setSelectedLayer(print.io.beans.producttemplate.Layer a0) {  }
    public static print.io.beans.producttemplate.Layer getFocusedTextLayer() { return null; }
    public static List<print.io.beans.producttemplate.Layer> getTextLayers() { return null; }
    public static void setFocusedTextLayer(print.io.beans.producttemplate.Layer a0) {  }
    public void setSpace(int a0, print.io.beans.producttemplate.Space a1, int a2) {  }
    public void onPhotoLoaded(boolean a0) {  }
}
