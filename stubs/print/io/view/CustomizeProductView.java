package print.io.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.List;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.LayerImageContainer;
import print.io.beans.producttemplate.Space;
import print.io.imageloader.MyImageView;
import print.io.superactivities.SuperActivityCustomizeProduct;

/**
 * Plain stand-in for the print-shop SDK's design view (outside code, a renderer): shows one space
 * of the design (its image layers' previews, text layers' texts and empty frames) at the scale that
 * fits the view, keeps the selected and the text-focused layer, and tells its listener when the
 * space is shown. No gestures beyond what its touch listener does. The first version's editor
 * drags a photo from its strip onto an image layer (startDrag, updateDropTarget, dropImage,
 * endDrag).
 */
public class CustomizeProductView extends RelativeLayout {
    /** The screen around the view. */
    public interface CustomizeProductViewListener {
        void onLoadFailed();

        void onLoadingChanged(boolean isLoading);

        boolean canEditLayer(Layer layer);

        void onSpaceLoaded();

        ProductViewCallback getProductViewCallback();

        ProductViewHandler getProductViewHandler();

        OnTouchListener getTouchListener();

        ProductViewOverlay getProductViewOverlay();

        boolean isTextEditorShown();
    }

    /** Told which layer the user selected. */
    public interface ProductViewCallback {
        void onLayerSelected(CustomizeProductView view, Layer layer);
    }

    /** Moves a layer's photo inside its frame. */
    public interface ProductViewHandler {
        void onPhotoMoved(CustomizeProductView view, Layer layer, float dx, float dy);
    }

    /** Draws over the design. */
    public interface ProductViewOverlay {
        void draw(Canvas canvas, CustomizeProductView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomizeProductViewListener listener;
    private Space space;
    private float globalScale = 1f;
    private Layer selectedLayer;
    private Layer focusedTextLayer;
    private boolean drawResolutionWarnings = true;
    private boolean dragging;
    private Layer dropTarget;

    public CustomizeProductView(Context context) { this(context, null); }

    public CustomizeProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void init(Activity activity, ViewGroup root) {}

    public void setCustomizeProductViewListener(CustomizeProductViewListener listener) {
        this.listener = listener;
        setOnTouchListener(listener.getTouchListener());
    }

    public void setSpace(int productId, Space space, int color) {
        this.space = space;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels / 2;
        globalScale = space.calculateGlobalScale(width, height);
        space.setGlobalScale(globalScale);
        setBackgroundColor(color == -2 ? Color.TRANSPARENT : color);
        removeAllViews();
        for (Layer layer : space.getLayers(Layer.LayerType.TEXT)) {
            EditText text = new EditText(getContext());
            text.setText(layer.getText());
            text.setVisibility(GONE);
            layer.setEditText(text);
            addView(text);
        }
        invalidate();
        // the space is ready once laid out, after the caller has finished setting up
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSpaceLoaded();
            }
        });
    }

    public Space getSpace() { return space; }
    public float getGlobalScale() { return globalScale; }

    /** An empty space shows its empty frames; nothing more to do. */
    public void handleEmptySpace() {
        invalidate();
    }

    public List<Layer> getTextLayers() {
        return space == null ? new ArrayList<Layer>() : space.getLayers(Layer.LayerType.TEXT);
    }

    public Layer getSelectedLayer() { return selectedLayer; }

    public void setSelectedLayer(Layer layer) {
        selectedLayer = layer;
        if (layer != null && listener != null) listener.getProductViewCallback().onLayerSelected(this, layer);
        invalidate();
    }

    public void clearSelection() {
        selectedLayer = null;
        invalidate();
    }

    public Layer getFocusedTextLayer() { return focusedTextLayer; }

    public void setFocusedTextLayer(Layer layer) {
        focusedTextLayer = layer;
        if (layer != null && layer.getEditText() != null) layer.getEditText().setVisibility(VISIBLE);
    }

    /** Keeps the edited text in its layer and closes the editor. */
    public void closeTextEditor() {
        if (focusedTextLayer != null && focusedTextLayer.getEditText() != null) {
            focusedTextLayer.setText(focusedTextLayer.getEditText().getText().toString());
            focusedTextLayer.getEditText().setVisibility(GONE);
            focusedTextLayer = null;
            if (listener != null) listener.onLoadingChanged(false);
        }
    }

    public void releaseBitmaps() {
        if (space == null) return;
        for (Layer layer : space.getLayers()) {
            if (layer.getContainer() != null) layer.getContainer().bitmap = null;
        }
    }

    public void resetTouchState() {}

    public void setDrawResolutionWarnings(boolean draw) {
        drawResolutionWarnings = draw;
    }

    /** A photo is being dragged from the editor's strip. */
    public void startDrag() {
        dragging = true;
    }

    public void endDrag() {
        dragging = false;
        dropTarget = null;
        invalidate();
    }

    /** The image layer under the point (screen coordinates) becomes the drop target; false when there is none. */
    public boolean updateDropTarget(PointF rawPoint) {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        Layer layer = findLayerAt(rawPoint.x - origin[0], rawPoint.y - origin[1]);
        dropTarget = layer != null && layer.getType() == Layer.LayerType.IMAGE ? layer : null;
        invalidate();
        return dropTarget != null;
    }

    /** Puts the dragged photo into the drop target. */
    public void dropImage(MyImageView image, SuperActivityCustomizeProduct.ItemHolder holder) {
        if (dropTarget == null) return;
        LayerImageContainer container = new LayerImageContainer();
        container.photoData = holder.photo;
        Drawable drawable = image.getDrawable();
        if (drawable instanceof BitmapDrawable) container.bitmap = ((BitmapDrawable) drawable).getBitmap();
        dropTarget.setContainer(container);
        invalidate();
    }

    /** A photo of the design has arrived. */
    public void onPhotoLoaded(int photoId) {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** The layer whose frame holds the point (view coordinates), topmost first. */
    public Layer findLayerAt(float x, float y) {
        if (space == null) return null;
        List<Layer> layers = space.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (frame(layer).contains(x, y)) return layer;
        }
        return null;
    }

    private RectF frame(Layer layer) {
        return new RectF(layer.getX1() * globalScale, layer.getY1() * globalScale, layer.getX2() * globalScale, layer.getY2() * globalScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (space == null) return;
        for (Layer layer : space.getLayers()) {
            RectF frame = frame(layer);
            if (layer.getType() == Layer.LayerType.IMAGE) {
                if (layer.getContainer() != null && layer.getContainer().bitmap != null) {
                    canvas.drawBitmap(layer.getContainer().bitmap, frame.left, frame.top, paint);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.GRAY);
                    canvas.drawRect(frame, paint);
                }
                if (drawResolutionWarnings && layer.hasResolutionWarning(false)) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.RED);
                    canvas.drawRect(frame, paint);
                }
            } else if (layer.getType() == Layer.LayerType.TEXT && layer.getText() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setTextSize(Math.max(12f, layer.getFontSize() * globalScale));
                canvas.drawText(layer.getText(), frame.left, frame.centerY(), paint);
            }
            if (dragging && layer == dropTarget) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GREEN);
                canvas.drawRect(frame, paint);
            }
            if (layer == selectedLayer) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLUE);
                canvas.drawRect(frame, paint);
            }
        }
        if (listener != null && listener.getProductViewOverlay() != null) listener.getProductViewOverlay().draw(canvas, this);
    }
}
