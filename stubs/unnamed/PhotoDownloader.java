package unnamed;

import android.content.Context;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import print.io.beans.GenericPhoto;

/**
 * Stand-in for the print-shop SDK's photo downloader of its first version's editors (outside code,
 * not served): the photo loader's copying (each photo into the folder as "id".jpg), reported to
 * one listener per photo, and once more when the whole batch is done (onError: the editors then
 * tell about any photo that failed).
 */
public class PhotoDownloader extends PhotoLoader {
    public interface Listener {
        void onProgress(GenericPhoto photo, int progress);

        void onComplete(GenericPhoto photo, boolean success);

        void onError();
    }

    private final Context context;
    private Listener listener;
    private final AtomicInteger pending = new AtomicInteger();

    public PhotoDownloader(Context context, File dir) {
        super(context, dir, null);
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        setListener(new PhotoLoaderListener(context, null) {
            @Override
            public void onPhotoLoaded(GenericPhoto photo, boolean success) {
                PhotoDownloader.this.listener.onProgress(photo, 100);
                PhotoDownloader.this.listener.onComplete(photo, success);
                if (pending.decrementAndGet() == 0) PhotoDownloader.this.listener.onError();
            }
        });
    }

    public void download(List<GenericPhoto> photos) {
        if (photos.isEmpty()) {
            listener.onError();
            return;
        }
        pending.addAndGet(photos.size());
        load(photos);
    }
}
