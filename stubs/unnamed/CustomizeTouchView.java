package unnamed;

import print.io.beans.producttemplate.Layer;
import print.io.view.CustomizeProductView;

/** Stand-in for the print-shop SDK's photo moving in the design editor (outside code, not served): moves a layer's photo by the finger's move, at the design's scale. */
public class CustomizeTouchView implements CustomizeProductView.ProductViewHandler {
    public CustomizeTouchView(android.app.Activity activity) {}

    @Override
    public void onPhotoMoved(CustomizeProductView view, Layer layer, float dx, float dy) {
        if (layer.getContainer() != null) {
            float scale = view.getGlobalScale() == 0 ? 1 : view.getGlobalScale();
            layer.getContainer().matrix.postTranslate(dx / scale, dy / scale);
            layer.getContainer().bitmap = null;
            view.postInvalidate();
        }
    }
}
