package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import print.io.beans.CustomizeProduct;
import print.io.beans.GenericPhoto;
import print.io.beans.JsonBean;
import print.io.beans.cart.CartItem;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.Space;
import print.io.beans.productvariants.OrderItem;

/**
 * Stand-in for the print-shop SDK's image upload (outside code, not served): sends each cart
 * item's chosen photos to the print service and gives one order line per item (SKU, quantity,
 * template, the images' URLs there, each with the number of prints its spaces order). Progress
 * and the end go to the listener.
 */
public class ImageUploadTask extends AsyncTask<Void, Integer, List<OrderItem>> {
    /** Progress and end of the upload. */
    public abstract static class UploadListener {
        private ImageUploadTask task;

        public abstract void onFinished();

        public abstract void onProgress(int currentIndex, int total);

        public abstract void onCancelled();

        /** The upload ended either way: this listener is let go. */
        public void onUploadStopped() {
            if (task != null && task.listener == this) task.listener = null;
        }
    }

    private final Context context;
    private final List<CartItem> items;
    private final List<OrderItem> earlier;
    private volatile int currentIndex;
    private volatile UploadListener listener;

    public ImageUploadTask(Context context, List<CartItem> items, List<OrderItem> earlier) {
        this.context = context;
        this.items = new ArrayList<CartItem>(items);
        this.earlier = earlier;
    }

    void start() {
        executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    public int getCurrentIndex() { return currentIndex; }
    public int getTotalCount() { return items.size(); }

    public void setUploadListener(UploadListener listener) {
        listener.task = this;
        this.listener = listener;
    }

    private static byte[] read(Context context, String path) throws IOException {
        InputStream in = path.startsWith("content://") || path.startsWith("file://")
                ? context.getContentResolver().openInputStream(android.net.Uri.parse(path)) : new FileInputStream(new File(path));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The prints of the photo the item's designs order: the quantities of the spaces that hold it. */
    private static int quantityOf(CartItem item, GenericPhoto photo) {
        int quantity = 0;
        for (CustomizeProduct design : item.getCustomizeProducts()) {
            for (Space space : design.getSpaces()) {
                for (Layer layer : space.getLayers(Layer.LayerType.IMAGE)) {
                    if (layer.getContainer() != null && photo.equals(layer.getContainer().photoData)) quantity += space.getQuantity();
                }
            }
        }
        return quantity;
    }

    @Override
    protected List<OrderItem> doInBackground(Void... none) {
        if (earlier != null && earlier.size() == items.size()) return earlier;
        List<OrderItem> result = new ArrayList<OrderItem>();
        try {
            for (int i = 0; i < items.size() && !isCancelled(); i++) {
                currentIndex = i;
                publishProgress(i, items.size());
                CartItem item = items.get(i);
                OrderItem line = new OrderItem(item.getQuantity(), item.getProductVariant().getSku(), item.getTemplateName(), 1);
                for (String json : item.getSelectedPhotosJson()) {
                    GenericPhoto photo = new GenericPhoto(JsonBean.parse(json));
                    String source = photo.getImageUrl();
                    line.getImageUrls().add(source.startsWith("http") ? source : ServerApi.uploadImage(read(context, source)));
                    line.getImageQuantities().add(quantityOf(item, photo));
                }
                result.add(line);
            }
        } catch (IOException e) {
            return null;
        }
        ImageUploadManager.pendingOrderItems = result;
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        UploadListener l = listener;
        if (l != null) l.onProgress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(List<OrderItem> result) {
        UploadListener l = listener;
        if (l != null) l.onFinished();
    }

    @Override
    protected void onCancelled() {
        UploadListener l = listener;
        if (l != null) l.onCancelled();
    }
}
