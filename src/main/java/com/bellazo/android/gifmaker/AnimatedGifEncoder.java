/*
 * Encodes a sequence of Bitmaps into one GIF89a stream. start stores the stream. The first
 * addFrame takes the image size and writes the header, with the loop block if one is set. Each
 * addFrame then writes a graphic control block, an image descriptor, that frame's own colour table
 * and its LZW data, and finish writes the trailer. Palette turns a frame's pixels into a colour
 * table and an index per pixel, and LzwWriter packs those indexes into sub-blocks. Settings are
 * read when their blocks are written: repeat only with the first frame, delay and maxColors with
 * every frame.
 */
package com.bellazo.android.gifmaker;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a) frame by frame: start(OutputStream), addFrame(Bitmap) for each
 * frame, then finish(). The first frame sets the picture's size; a later frame of another size is
 * scaled to it. Each frame carries its own colour table, built from that frame's pixels, and a
 * graphic control extension with the delay that the frame rate gives. setRepeat(0) loops forever.
 */
public class AnimatedGifEncoder {

    /**
     * GIF codes are at most 12 bits wide, which allows 4096 table entries; LzwWriter resets its
     * table once all of them are used.
     */
    private static final int MAX_CODE_SIZE = 12;
    private static final int MAX_CODES = 1 << MAX_CODE_SIZE;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;
    /** Frame delay, in hundredths of a second. */
    private int delay = 0;
    /** Loop count for the NETSCAPE2.0 extension: 0 forever, -1 no extension (play once). */
    private int repeat = -1;
    /** The most colours a frame's table may hold (2 to 256). */
    private int maxColors = 256;

    /** How many colours each frame's table may hold, 2 to 256; values outside are clamped. */
    public void setQuality(int quality) {
        // For example, 300 gives 256 and 0 gives 2. The table that is written is then padded up to
        // a power of two.
        maxColors = Math.max(2, Math.min(256, quality));
    }

    /** Frames per second; each frame is shown for 1/fps seconds, rounded to hundredths. */
    public void setFrameRate(float fps) {
        if (fps > 0f) {
            // For example, 15 fps gives 100/15 = 6.67, rounded to a delay of 7; 300 fps would
            // round to 0 and is raised to 1. Zero or a negative rate leaves the delay unchanged.
            // Frames that were already added keep the delay they were written with.
            delay = Math.max(1, Math.round(100f / fps));
        }
    }

    /** How often the animation plays again: 0 forever, a negative value once (no loop block). */
    public void setRepeat(int iterations) {
        // Every negative value becomes -1. Only the first frame writes the loop block, so this
        // must be called before that frame is added.
        repeat = iterations < 0 ? -1 : iterations;
    }

    /** Starts a GIF on the stream; the header is written with the first frame. */
    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        started = true;
        // Resetting firstFrame lets one encoder write several GIFs in turn, each taking its size
        // from its own first frame.
        firstFrame = true;
        return true;
    }

    /** Adds a frame; false when not started or the frame is null. */
    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        try {
            // The header goes out only with the first frame, because the logical screen size is
            // that frame's size.
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeHeader();
            }
            Bitmap image = frame;
            if (frame.getWidth() != width || frame.getHeight() != height) {
                // Scaled, with filtering, to the first frame's size. For example, a 640x480 frame
                // in a 320x240 GIF is halved in each direction.
                image = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            // One int per pixel: 320x240 gives 76,800 ints. getPixels fills the array row by row
            // with a stride of width.
            int[] argb = new int[width * height];
            image.getPixels(argb, 0, width, 0, 0, width, height);
            // Only the scaled copy is recycled; the caller's bitmap is left alone.
            if (image != frame) {
                image.recycle();
            }

            Palette palette = new Palette(argb, maxColors);
            // The blocks follow the GIF order for one image: control extension, image descriptor,
            // local colour table, then the compressed data.
            writeGraphicControl();
            writeImageDescriptor(palette.tableBits);
            writeColorTable(palette);
            writePixels(palette.indexes(argb), palette.tableBits);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            // Only IOException is turned into false; other exceptions reach the caller.
            return false;
        }
    }

    /** Writes the trailer and flushes; the caller closes the stream. */
    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before the write, so even a failed trailer ends the run. Later addFrame calls
        // then return false until start is called again.
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeHeader() throws IOException {
        out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        // logical screen descriptor: size, no global colour table, 8 bits of colour resolution
        writeShort(width);
        writeShort(height);
        out.write(0x70);
        out.write(0); // background colour index
        out.write(0); // pixel aspect ratio
        // Written only when repeat is 0 or more. The NETSCAPE2.0 application extension consists of
        // introducer 0x21, label 0xff, an 11-byte identifier, a 3-byte sub-block holding 1 and the
        // loop count, and a zero terminator.
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xff);
            out.write(11);
            out.write(new byte[] {'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0'});
            out.write(3);
            out.write(1);
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeGraphicControl() throws IOException {
        // Extension introducer 0x21 and graphic control label 0xf9, then a 4-byte block of flags,
        // delay and transparent index, closed by a zero byte.
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(1 << 2); // disposal: leave the frame in place; no transparency, no user input
        writeShort(delay);
        out.write(0); // transparent colour index (unused)
        out.write(0);
    }

    private void writeImageDescriptor(int tableBits) throws IOException {
        // 0x2c starts an image, placed at 0,0 and covering the whole logical screen.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // The low three bits hold the table size as a power of two, minus one. For example,
        // tableBits 3 gives 0x82, a table of 8 entries.
        out.write(0x80 | (tableBits - 1)); // local colour table of 2^tableBits entries, not interlaced
    }

    private void writeColorTable(Palette palette) throws IOException {
        int size = 1 << palette.tableBits;
        for (int i = 0; i < size; i++) {
            // Entries beyond the palette pad the table to 2^tableBits with black. For example, 5
            // colours with tableBits 3 get 3 black entries; each entry is written as red, green,
            // blue, with alpha dropped.
            int c = i < palette.colors.length ? palette.colors[i] : 0;
            out.write((c >> 16) & 0xff);
            out.write((c >> 8) & 0xff);
            out.write(c & 0xff);
        }
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, as GIF stores all 16-bit values; 300 is written as 0x2c, 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** LZW-compresses the colour indexes into data sub-blocks. */
    private void writePixels(byte[] indexes, int tableBits) throws IOException {
        // GIF needs a minimum code size of at least 2, so a 2-entry table (tableBits 1) still uses
        // 2.
        int minCodeSize = Math.max(2, tableBits);
        out.write(minCodeSize);
        new LzwWriter(out, minCodeSize).write(indexes);
        out.write(0); // block terminator
    }

    /**
     * A frame's colour table: the distinct colours (at 5 bits a channel) when they fit, else a
     * median cut of them weighted by how many pixels have each. Each pixel then takes the nearest
     * colour of the table.
     */
    private static final class Palette {
        final int[] colors;
        final int tableBits;
        /**
         * Maps each 15-bit colour key to its index in colors. Only keys that occur in the frame
         * are filled in.
         */
        private final byte[] lookup = new byte[1 << 15];

        Palette(int[] argb, int maxColors) {
            // A pixel count and channel sums for each key let the true average colour of every key
            // be recovered.
            int[] counts = new int[1 << 15];
            long[] sumR = new long[1 << 15], sumG = new long[1 << 15], sumB = new long[1 << 15];
            for (int p : argb) {
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                int key = key(r, g, b);
                counts[key]++;
                sumR[key] += r;
                sumG[key] += g;
                sumB[key] += b;
            }
            int distinct = 0;
            for (int c : counts) if (c > 0) distinct++;
            int[] keys = new int[distinct];
            for (int k = 0, n = 0; k < counts.length; k++) if (counts[k] > 0) keys[n++] = k;
            if (distinct == 0) {
                // a frame without pixels: one black entry
                colors = new int[] {0};
                tableBits = 1;
                return;
            }

            // medianCut only splits boxes that hold two or more keys, so there are never more
            // boxes than distinct keys. When distinct is at most maxColors, every key ends up in a
            // box of its own.
            int[][] boxes = medianCut(keys, counts, sumR, sumG, sumB, maxColors);
            colors = new int[boxes.length];
            for (int i = 0; i < boxes.length; i++) {
                long n = 0, r = 0, g = 0, b = 0;
                for (int k : boxes[i]) {
                    n += counts[k];
                    r += sumR[k];
                    g += sumG[k];
                    b += sumB[k];
                }
                // The pixel-weighted mean of the box, truncated. For example, a key with 3 pixels
                // and red sum 30 plus a key with 1 pixel and red sum 30 give red 60 / 4 = 15.
                colors[i] = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
            // The smallest power of two that holds all the colours, with at least 2 entries: 1
            // colour gives 1 bit, 5 give 3 bits, 256 give 8.
            int bits = 1;
            while ((1 << bits) < colors.length) bits++;
            tableBits = bits;

            // every occurring key maps to its nearest table colour
            for (int k : keys) {
                // A key is matched by its own mean colour, not by its 5-bit bucket, and every
                // pixel sharing that key gets the same index.
                int r = (int) (sumR[k] / counts[k]), g = (int) (sumG[k] / counts[k]), b = (int) (sumB[k] / counts[k]);
                // Indexes are at most 255; LzwWriter reads this byte back as unsigned with & 0xff.
                lookup[k] = (byte) nearest(r, g, b);
            }
        }

        /**
         * Must be given the same pixels the palette was built from; a key that never occurred maps
         * to index 0.
         */
        byte[] indexes(int[] argb) {
            byte[] result = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int p = argb[i];
                result[i] = lookup[key((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff)];
            }
            return result;
        }

        private int nearest(int r, int g, int b) {
            int best = 0;
            long bestDistance = Long.MAX_VALUE;
            for (int i = 0; i < colors.length; i++) {
                int c = colors[i];
                long dr = ((c >> 16) & 0xff) - r, dg = ((c >> 8) & 0xff) - g, db = (c & 0xff) - b;
                // Squared RGB distance. The strict < keeps the lower index when two colours tie.
                long d = dr * dr + dg * dg + db * db;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
            return best;
        }

        private static int key(int r, int g, int b) {
            // Keeps the top 5 bits of each channel. For example, r=200, g=100, b=50 give 25<<10 |
            // 12<<5 | 6 = 25990.
            return (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
        }

        private static int channel(int key, int channel) {
            return (key >> (10 - 5 * channel)) & 0x1f;
        }

        /** Splits the keys into at most maxBoxes boxes, always halving the box with the widest channel range (by pixel count). */
        private static int[][] medianCut(int[] keys, final int[] counts, long[] sumR, long[] sumG, long[] sumB, int maxBoxes) {
            java.util.List<int[]> boxes = new java.util.ArrayList<int[]>();
            boxes.add(keys);
            // Each pass splits one box in two, so the loop runs at most maxBoxes - 1 times.
            while (boxes.size() < maxBoxes) {
                int pick = -1, pickChannel = 0, pickRange = 0;
                for (int i = 0; i < boxes.size(); i++) {
                    int[] box = boxes.get(i);
                    if (box.length < 2) continue;
                    for (int ch = 0; ch < 3; ch++) {
                        int lo = 31, hi = 0;
                        for (int k : box) {
                            int v = channel(k, ch);
                            lo = Math.min(lo, v);
                            hi = Math.max(hi, v);
                        }
                        // Strictly greater, so a box needs a range of at least 1 to be picked, and
                        // earlier boxes and channels win ties.
                        if (hi - lo > pickRange) {
                            pickRange = hi - lo;
                            pick = i;
                            pickChannel = ch;
                        }
                    }
                }
                // No box has two keys left, because distinct keys always differ in some channel;
                // every key already has its own box.
                if (pick < 0) break;
                int[] box = boxes.remove(pick);
                final int ch = pickChannel;
                Integer[] sorted = new Integer[box.length];
                for (int i = 0; i < box.length; i++) sorted[i] = box[i];
                // Arrays.sort on objects is stable, so keys with the same value in this channel
                // keep their ascending key order.
                java.util.Arrays.sort(sorted, new java.util.Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return channel(a, ch) - channel(b, ch);
                    }
                });
                long total = 0;
                for (int k : box) total += counts[k];
                long seen = 0;
                int split = 1;
                // Walks until half the box's pixels are covered. split stays between 1 and length
                // - 1, so neither half is empty. Counts 10,1,1 split after the first key; counts
                // 1,1,10 split after the second.
                for (int i = 0; i < sorted.length - 1; i++) {
                    seen += counts[sorted[i]];
                    split = i + 1;
                    if (seen * 2 >= total) break;
                }
                int[] a = new int[split], b = new int[sorted.length - split];
                for (int i = 0; i < sorted.length; i++) {
                    if (i < split) a[i] = sorted[i];
                    else b[i - split] = sorted[i];
                }
                // The halves go to the end of the list, and colors follows the order of this list.
                boxes.add(a);
                boxes.add(b);
            }
            return boxes.toArray(new int[boxes.size()][]);
        }
    }

    /** Variable-length LZW as GIF uses it: codes packed least significant bit first, in sub-blocks of at most 255 bytes. */
    private static final class LzwWriter {
        private final OutputStream out;
        private final int minCodeSize;
        private final byte[] block = new byte[255];
        private int blockLength;
        private int bitBuffer;
        private int bitCount;

        LzwWriter(OutputStream out, int minCodeSize) {
            this.out = out;
            this.minCodeSize = minCodeSize;
        }

        void write(byte[] indexes) throws IOException {
            // For minCodeSize 8, the clear code is 256, the end code is 257, the first free code
            // is 258, and codes start 9 bits wide.
            final int clearCode = 1 << minCodeSize;
            final int endCode = clearCode + 1;
            // Keys are the prefix code << 8 | the next index. Indexes stay below 256, so every
            // pair gets its own key.
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
            int codeSize = minCodeSize + 1;
            int nextCode = endCode + 1;

            // The data begins with a clear code so that decoding starts from a fresh table.
            writeCode(clearCode, codeSize);
            if (indexes.length == 0) {
                writeCode(endCode, codeSize);
                flushBits();
                return;
            }
            int prefix = indexes[0] & 0xff;
            for (int i = 1; i < indexes.length; i++) {
                int k = indexes[i] & 0xff;
                int entry = prefix << 8 | k;
                Integer code = table.get(entry);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                // Emits the longest string already in the table, then records that string extended
                // by k.
                writeCode(prefix, codeSize);
                if (nextCode < MAX_CODES) {
                    table.put(entry, nextCode);
                    // the decoder widens its codes once the next code no longer fits
                    if (nextCode == (1 << codeSize) && codeSize < MAX_CODE_SIZE) {
                        // For minCodeSize 2, codes 6 and 7 fit in 3 bits; adding code 8 makes all
                        // later codes 4 bits wide.
                        codeSize++;
                    }
                    nextCode++;
                } else {
                    // All 4096 codes are used. A clear code resets both sides to the starting
                    // width and the starting code numbers.
                    writeCode(clearCode, codeSize);
                    table.clear();
                    codeSize = minCodeSize + 1;
                    nextCode = endCode + 1;
                }
                prefix = k;
            }
            writeCode(prefix, codeSize);
            writeCode(endCode, codeSize);
            flushBits();
        }

        private void writeCode(int code, int size) throws IOException {
            // New bits go above the pending ones. For example, code 4 and then code 1, each of
            // size 3, leave 4 | 1<<3 = 12 in 6 bits, with no byte written yet.
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                writeByte(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void flushBits() throws IOException {
            if (bitCount > 0) {
                writeByte(bitBuffer & 0xff);
                bitBuffer = 0;
                bitCount = 0;
            }
            // The last sub-block may be shorter than 255 bytes and is written with its real
            // length; writePixels then adds the zero terminator.
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }

        private void writeByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            // A full sub-block goes out at once, preceded by its length byte of 255.
            if (blockLength == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockLength = 0;
            }
        }
    }
}
