package unnamed;

import android.view.MotionEvent;
import android.view.View;
import print.io.beans.producttemplate.Layer;
import print.io.view.CustomizeProductView;

/** Stand-in for the print-shop SDK's touches on the design view (outside code, not served): a tap selects the layer under it, a drag moves its photo. */
public class ProductTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private Layer touched;

    public ProductTouchListener(android.app.Activity activity) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CustomizeProductView view = (CustomizeProductView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = view.findLayerAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (touched != null) view.setSelectedLayer(touched);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null && touched.getType() == Layer.LayerType.IMAGE) {
                    new CustomizeTouchView(null).onPhotoMoved(view, touched, event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                touched = null;
                return true;
        }
    }
}
