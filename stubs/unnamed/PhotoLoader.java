package unnamed;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import print.io.beans.GenericPhoto;
import print.io.photosource.PhotoSource;

/**
 * Stand-in for the print-shop SDK's photo loader (outside code, not served): copies each chosen
 * photo from where its source has it (a file, a content:// or http(s) URL) into the shop's photo
 * folder as "unique id".jpg, on a background thread, and reports each one.
 */
public class PhotoLoader {
    private final Context context;
    private final File dir;
    private PhotoLoaderListener listener;
    private volatile int running;
    private volatile boolean cancelled;

    public PhotoLoader(Context context, File dir, List<PhotoSource> sources) {
        this.context = context;
        this.dir = dir;
    }

    public void setListener(PhotoLoaderListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return running > 0;
    }

    public void cancel() {
        cancelled = true;
    }

    public void load(List<GenericPhoto> photos) {
        final List<GenericPhoto> todo = new ArrayList<GenericPhoto>(photos);
        cancelled = false;
        running++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (GenericPhoto photo : todo) {
                        if (cancelled) return;
                        listener.onPhotoLoaded(photo, copy(photo));
                    }
                } finally {
                    running--;
                }
            }
        }, "print photos").start();
    }

    private boolean copy(GenericPhoto photo) {
        File target = new File(dir, photo.getUniqueId() + ".jpg");
        if (target.exists()) return true;
        String source = photo.getImageUrl();
        try {
            dir.mkdirs();
            InputStream in = source.startsWith("http://") || source.startsWith("https://") ? new URL(source).openStream()
                    : source.startsWith("content://") || source.startsWith("file://")
                            ? context.getContentResolver().openInputStream(Uri.parse(source)) : new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }
}
