package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the print-shop SDK's image loader (outside code, not served): decodes an image
 * from a file path, a content:// or file:// URI, or an http(s) URL, sampled down to a size, on a
 * background thread; shows it in a view (after its placeholder) or hands it to a listener.
 */
public final class ImageLoader {
    /** A view was filled (or not). */
    public interface Callback {
        void onLoaded(boolean success);
    }

    /** A bitmap was decoded (result null when not). */
    public interface Listener {
        void onImageLoadComplete(boolean success, BitmapResult result);
    }

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {}

    private static byte[] read(Context context, String source) throws IOException {
        InputStream in;
        if (source.startsWith("http://") || source.startsWith("https://")) in = new URL(source).openStream();
        else if (source.startsWith("content://") || source.startsWith("file://")) in = context.getContentResolver().openInputStream(Uri.parse(source));
        else in = new java.io.FileInputStream(source);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the largest power-of-two sample that keeps both sides at least maxWidth x maxHeight. */
    static BitmapResult decode(Context context, String source, int maxWidth, int maxHeight) {
        if (source == null) return null;
        try {
            byte[] data = read(context, source);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            int sample = 1;
            while (maxWidth > 0 && maxHeight > 0 && bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return bitmap == null ? null : new BitmapResult(bitmap, sample);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void load(Context context, String url, ImageView view, int placeholder, int size, Callback callback) {
        loadWithTransform(context, url, view, placeholder, size, null, callback);
    }

    /** As {@link #load}, the placeholder shown in one scale type and the photo in another. */
    public static void load(Context context, String url, final ImageView view, final ImageView.ScaleType scaleType, int placeholder,
            ImageView.ScaleType placeholderScaleType, int size, final Callback callback) {
        view.setScaleType(placeholderScaleType);
        load(context, url, view, placeholder, size, new Callback() {
            @Override
            public void onLoaded(boolean success) {
                if (success) view.setScaleType(scaleType);
                if (callback != null) callback.onLoaded(success);
            }
        });
    }

    public static void loadWithTransform(final Context context, final String url, final ImageView view, int placeholder,
            final int size, final ImageTransform transform, final Callback callback) {
        if (placeholder != 0) view.setImageResource(placeholder);
        POOL.submit(new Runnable() {
            @Override
            public void run() {
                BitmapResult result = decode(context, url, size, size);
                final Bitmap bitmap = result == null ? null : (transform == null ? result.getBitmap() : transform.transform(result.getBitmap()));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) view.setImageBitmap(bitmap);
                        if (callback != null) callback.onLoaded(bitmap != null);
                    }
                });
            }
        });
    }

    public static Future<?> loadImage(Context context, String file, int maxSize, Listener listener) {
        return loadImage(context, file, maxSize, maxSize, listener);
    }

    public static Future<?> loadImage(final Context context, final String file, final int width, final int height, final Listener listener) {
        return POOL.submit(new Runnable() {
            @Override
            public void run() {
                BitmapResult result = decode(context, file, width, height);
                listener.onImageLoadComplete(result != null, result);
            }
        });
    }

    public static Future<?> loadImage(final Context context, final String file, final int size, final BitmapCallback callback) {
        return POOL.submit(new Runnable() {
            @Override
            public void run() {
                BitmapResult result = decode(context, file, size, size);
                callback.onLoaded(result, result == null ? 0 : result.getScale());
            }
        });
    }
}
