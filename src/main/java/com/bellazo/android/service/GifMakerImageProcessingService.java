/*
 * The GIF maker binds to this service, hands it preview frames, then either signals the end of
 * capture or cancels. Frames are copied and queued on one worker thread; a lock guards the
 * counters and the Uri list that the caller's thread and the worker share. The finished broadcast
 * is sent by whichever comes last: imageCaptureComplete, or the last frame task that finds nothing
 * pending. A generation number lets cancel disown frames that are still in flight.
 */
package com.bellazo.android.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.bellazo.android.util.GifUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the GIF maker camera's preview frames into frame files. Each frame (NV21 or YV12 preview
 * bytes) is turned upright by the display rotation, mirrored for the front camera, cropped to the
 * middle square, scaled to at most FRAME_SIZE pixels a side and stored in the GIF maker's frame
 * cache, one at a time and in the order they came. Each stored frame is broadcast as
 * "uriSavedComplete" (extra "uri"); once the capture is complete and every frame is stored, the
 * frame Uris are broadcast as "finishedAndEmpty" (extra "uris").
 */
public class GifMakerImageProcessingService extends Service {

    private static final String BROADCAST_ACTION_URI_SAVED = "uriSavedComplete";
    private static final String BROADCAST_ACTION_FINISHED_AND_EMPTY = "finishedAndEmpty";

    /** The longest side of a stored frame; the same size the media selection screen gives gallery frames. */
    private static final int FRAME_SIZE = 320;

    private static final Logger logger = LoggerFactory.getLogger(GifMakerImageProcessingService.class);

    public class GifMakerImageProcessingBinder extends Binder {
        public GifMakerImageProcessingService getService() {
            return GifMakerImageProcessingService.this;
        }
    }

    private final IBinder binder = new GifMakerImageProcessingBinder();
    private final Object lock = new Object();
    /**
     * The executor has a single thread, so frames are converted and stored one at a time in the
     * order they were queued; it is created in onCreate and stopped in onDestroy.
     */
    private ExecutorService worker;
    /**
     * Holds the Uri strings of frames stored since the last cancel, in storage order; guarded by
     * lock.
     */
    private final ArrayList<String> uris = new ArrayList<String>();
    private int pending;
    private boolean captureComplete;
    /**
     * Each cancel bumps this value; a task remembers the value it was queued under and drops its
     * result if the value has changed.
     */
    private int generation;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the worker and discards queued frames, which are then never
        // counted down or broadcast.
        worker.shutdownNow();
    }

    /** True while frames are queued or being stored. */
    public boolean isProcessingImages() {
        synchronized (lock) {
            return pending > 0;
        }
    }

    /** Queues one preview frame; the bytes are copied, so the camera may reuse its buffer. */
    public void addImageForProcessing(byte[] data, Size previewSize, final int format, final int rotationInDegrees, int cameraId) {
        if (data == null || previewSize == null) {
            return;
        }
        // Size and camera facing are also read here, on the caller's thread, so the queued task
        // needs nothing more from the caller.
        final byte[] frame = data.clone();
        final int width = previewSize.width;
        final int height = previewSize.height;
        final boolean mirror = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        final int taskGeneration;
        // pending is raised before the task is submitted, so isProcessingImages and the completion
        // check already count this frame.
        synchronized (lock) {
            pending++;
            taskGeneration = generation;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    int[] argb = toUprightSquare(frame, width, height, format, rotationInDegrees, mirror);
                    if (argb != null) {
                        // argb always holds out*out pixels, so the square root gives the side back
                        // exactly: 102400 gives 320.
                        int side = (int) Math.sqrt(argb.length);
                        Bitmap bitmap = Bitmap.createBitmap(argb, side, side, Bitmap.Config.ARGB_8888);
                        uri = GifUtils.addBitmapToGifCache(getApplicationContext(), bitmap);
                        bitmap.recycle();
                    }
                } catch (IOException e) {
                    // A failed write is only logged; the frame still counts as done, just without
                    // a Uri.
                    logger.warn("frame not stored", e);
                }
                boolean finished;
                ArrayList<String> done = null;
                synchronized (lock) {
                    // A file this task wrote stays in the cache, but it is neither added nor
                    // broadcast, and pending is left alone because cancel already reset it to 0.
                    if (taskGeneration != generation) {
                        return; // cancelled meanwhile
                    }
                    pending--;
                    if (uri != null) {
                        uris.add(uri.toString());
                    }
                    finished = captureComplete && pending == 0;
                    // The list is copied under the lock so that a later cancel cannot clear it
                    // while the broadcast is being built.
                    if (finished) done = new ArrayList<String>(uris);
                }
                if (uri != null) {
                    Intent saved = new Intent(BROADCAST_ACTION_URI_SAVED);
                    saved.putExtra("uri", uri);
                    sendBroadcast(saved);
                }
                if (finished) {
                    sendFinished(done);
                }
            }
        });
    }

    /** No more frames will come: once the queue is empty, the frames are handed on. */
    public void imageCaptureComplete() {
        ArrayList<String> done = null;
        synchronized (lock) {
            captureComplete = true;
            // If nothing is pending, the finished broadcast goes out here; otherwise the last
            // frame task sends it.
            if (pending == 0) done = new ArrayList<String>(uris);
        }
        if (done != null) {
            sendFinished(done);
        }
    }

    /** Drops the queued frames and forgets the stored ones (the caller cleans the frame cache). */
    public void cancelImageProcessing() {
        synchronized (lock) {
            // Bumping the generation, rather than flagging individual tasks, makes every task
            // queued before this call see a different value and drop out.
            generation++;
            pending = 0;
            captureComplete = false;
            uris.clear();
        }
    }

    private void sendFinished(ArrayList<String> done) {
        Intent finished = new Intent(BROADCAST_ACTION_FINISHED_AND_EMPTY);
        finished.putStringArrayListExtra("uris", done);
        sendBroadcast(finished);
    }

    /**
     * The frame as ARGB pixels of an upright square: rotated clockwise by rotation degrees,
     * mirrored when asked, the middle square cut out and sampled down to at most FRAME_SIZE a
     * side. Null for a format other than NV21 and YV12 or too few bytes.
     */
    static int[] toUprightSquare(byte[] yuv, int width, int height, int format, int rotation, boolean mirror) {
        // NV21 is a full Y plane followed by interleaved V/U pairs at full width; YV12 rounds the
        // Y stride and the chroma stride up to multiples of 16, and stores a V plane and then a U
        // plane.
        int yStride, cStride, vStart, uStart;
        if (format == ImageFormat.NV21) {
            yStride = width;
            cStride = width;
            vStart = width * height;
            uStart = vStart + 1;
            if (yuv.length < width * height * 3 / 2) return null;
        } else if (format == ImageFormat.YV12) {
            // For a 176x144 frame: yStride 176, cStride ceil(88/16)*16 = 96, vStart 25344, uStart
            // 32256, so at least 39168 bytes are needed.
            yStride = (int) Math.ceil(width / 16.0) * 16;
            cStride = (int) Math.ceil((yStride / 2) / 16.0) * 16;
            vStart = yStride * height;
            uStart = vStart + cStride * (height / 2);
            if (yuv.length < uStart + cStride * (height / 2)) return null;
        } else {
            return null;
        }
        // The rotation is normalized to 0..359, so -90 becomes 270; a value other than 0, 90, 180
        // or 270 is drawn unrotated.
        int r = ((rotation % 360) + 360) % 360;
        boolean swap = r == 90 || r == 270;
        int uprightWidth = swap ? height : width;
        int uprightHeight = swap ? width : height;
        // For a 640x480 frame at 90: upright size 480x640, side 480, out 320, left 0, top 80, so
        // the middle 480-pixel square is sampled.
        int side = Math.min(uprightWidth, uprightHeight);
        int out = Math.min(FRAME_SIZE, side);
        int left = (uprightWidth - side) / 2;
        int top = (uprightHeight - side) / 2;
        int[] argb = new int[out * out];
        for (int y = 0; y < out; y++) {
            for (int x = 0; x < out; x++) {
                // Nearest-neighbour sampling: with side 480 and out 320, x = 1 reads column 1 and
                // x = 2 reads column 3.
                int ux = left + x * side / out;
                int uy = top + y * side / out;
                // Mirroring happens in upright coordinates, before mapping back to the source, so
                // the flip is left-right as the user sees it whatever the rotation.
                if (mirror) ux = uprightWidth - 1 - ux;
                int ox, oy;
                switch (r) {
                    // Undoes the clockwise turn: upright (ux, uy) is read from source (uy,
                    // height-1-ux), so in the 640x480 case upright (0, 80) reads source (80, 479).
                    case 90: ox = uy; oy = height - 1 - ux; break;
                    case 180: ox = width - 1 - ux; oy = height - 1 - uy; break;
                    case 270: ox = width - 1 - uy; oy = ux; break;
                    default: ox = ux; oy = uy;
                }
                int lum = yuv[oy * yStride + ox] & 0xff;
                int v, u;
                if (format == ImageFormat.NV21) {
                    // Each chroma pair covers a 2x2 block: halving oy picks the row, and clearing
                    // the low bit of ox picks the V byte, so ox 5 reads V at offset 4 and U at 5.
                    int c = vStart + (oy / 2) * cStride + (ox & ~1);
                    v = yuv[c] & 0xff;
                    u = yuv[c + 1] & 0xff;
                } else {
                    // The YV12 planes hold one byte per 2x2 block, so both the row and the column
                    // are halved within cStride.
                    int c = (oy / 2) * cStride + ox / 2;
                    v = yuv[vStart + c] & 0xff;
                    u = yuv[uStart + c] & 0xff;
                }
                argb[y * out + x] = yuvToArgb(lum, u, v);
            }
        }
        return argb;
    }

    private static int yuvToArgb(int y, int u, int v) {
        // Limited-range BT.601 conversion: Y below 16 counts as black, so Y 16 with U and V at 128
        // gives 0xff000000, Y 235 gives white, and each channel is clamped before packing.
        float yf = 1.164f * (Math.max(16, y) - 16);
        int r = Math.round(yf + 1.596f * (v - 128));
        int g = Math.round(yf - 0.813f * (v - 128) - 0.391f * (u - 128));
        int b = Math.round(yf + 2.018f * (u - 128));
        return 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
