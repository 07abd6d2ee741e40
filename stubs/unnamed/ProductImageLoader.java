package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the print-shop SDK's loader of product preview images (outside code, not served): keeps the requests it runs so they can be cancelled. */
public class ProductImageLoader {
    final Context context;
    private final List<ImageRequest> requests = new ArrayList<ImageRequest>();

    public ProductImageLoader(Context context) {
        this.context = context;
    }

    synchronized ImageRequest newRequest() {
        ImageRequest request = new ImageRequest();
        requests.add(request);
        return request;
    }

    public synchronized void release() {
        for (ImageRequest request : requests) request.cancel();
        requests.clear();
    }
}
