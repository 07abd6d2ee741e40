package unnamed;

import android.content.Context;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the print-shop SDK's download of the host app's product picture (outside code, not
 * served): fetches the URL into the local file, then reports to its listener.
 */
public class ImageDownloadTask implements Runnable {
    public interface Listener {
        ImageRequest getImageRequest();

        void setImageRequest(ImageRequest request);

        void onDownloadComplete(int productId);

        void onDownloadFailed(int productId);
    }

    private final Listener listener;
    private final ProductImageLoader loader;
    private final int productId;
    private final String localPath;
    private final String url;

    public ImageDownloadTask(Context context, Listener listener, ProductImageLoader loader, int productId, int width,
            String localPath, int height, String url) {
        this.listener = listener;
        this.loader = loader;
        this.productId = productId;
        this.localPath = localPath;
        this.url = url;
    }

    @Override
    public void run() {
        ImageRequest request = loader.newRequest();
        listener.setImageRequest(request);
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(localPath);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0 && !request.isCancelled(); ) out.write(buf, 0, n);
            out.close();
            in.close();
            listener.onDownloadComplete(productId);
        } catch (Exception e) {
            listener.onDownloadFailed(productId);
        }
    }
}
