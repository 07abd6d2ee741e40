package unnamed;

import print.io.beans.producttemplate.Layer;
import print.io.view.CustomizeProductView;

/** Stand-in for the print-shop SDK's design editor answer to a selected layer (outside code, not served): a selected text layer gets the text focus. */
public class CustomizeProductViewImpl implements CustomizeProductView.ProductViewCallback {
    @Override
    public void onLayerSelected(CustomizeProductView view, Layer layer) {
        if (layer.getType() == Layer.LayerType.TEXT) view.setFocusedTextLayer(layer);
    }
}
