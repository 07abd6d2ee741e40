/*
 * Decodes a GIF byte array with the JDK's ImageIO GIF reader and keeps what a test needs to check:
 * the decoded frames, each frame's delay and the loop count. The constructor does all the work in
 * one pass over the images, reading each frame and then walking that frame's native metadata tree
 * for its graphic control and application extensions. header and rgb only read the state the
 * constructor filled.
 */
package com.bellazo.android.previous;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/** An animated GIF read back with the JDK's own GIF reader: its frames, their delays and its loop count. */
final class GifFile {
    /**
     * Kept exactly as passed in, so header can read the raw signature bytes that the decoded
     * frames do not carry.
     */
    final byte[] bytes;
    /**
     * Filled in stream order by the constructor, so index i is the reader's image i.
     */
    final List<BufferedImage> frames = new ArrayList<>();
    /** Each frame's delay, in hundredths of a second. */
    final List<Integer> delays = new ArrayList<>();
    /** The NETSCAPE2.0 loop count (0 = forever), or -1 without that block. */
    int loopCount = -1;

    GifFile(byte[] bytes) throws Exception {
        this.bytes = bytes;
        // Takes the first GIF reader ImageIO has registered; next() throws NoSuchElementException
        // when there is none.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            reader.setInput(in);
            // With allowSearch true the reader scans the whole stream to count the images, so n is
            // exact rather than -1.
            int n = reader.getNumImages(true);
            for (int i = 0; i < n; i++) {
                frames.add(reader.read(i));
                // The native GIF image metadata format exposes GraphicControlExtension and
                // ApplicationExtensions as direct children of the root.
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if ("GraphicControlExtension".equals(node.getNodeName())) {
                        // A delay is added only for a frame that has a graphic control extension,
                        // so delays can be shorter than frames and then delays.get(i) need not
                        // belong to frame i.
                        delays.add(Integer.parseInt(((IIOMetadataNode) node).getAttribute("delayTime")));
                    } else if ("ApplicationExtensions".equals(node.getNodeName())) {
                        for (Node ext = node.getFirstChild(); ext != null; ext = ext.getNextSibling()) {
                            IIOMetadataNode e = (IIOMetadataNode) ext;
                            if ("NETSCAPE".equals(e.getAttribute("applicationID"))) {
                                byte[] data = (byte[]) e.getUserObject();
                                // Bytes 1 and 2 of the NETSCAPE sub-block are the loop count, low
                                // byte first; for example {1, 0x2C, 0x01} gives 0x012C = 300, and
                                // {1, 0, 0} gives 0. A block found on a later frame overwrites an
                                // earlier value.
                                loopCount = (data[1] & 0xff) | (data[2] & 0xff) << 8;
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs even when decoding throws, so the reader is always released; the stream itself
            // is closed by the try-with-resources.
            reader.dispose();
        }
    }

    String header() {
        // The first six bytes, read as ASCII, are the GIF signature and version; this throws if
        // the array is shorter than six bytes.
        return new String(bytes, 0, 6, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The RGB colour (no alpha) of a frame's pixel. */
    int rgb(int frame, int x, int y) {
        // The mask drops the alpha byte, for example 0xFF336699 becomes 0x336699, so an opaque
        // colour can be compared with a plain 24-bit value.
        return frames.get(frame).getRGB(x, y) & 0xffffff;
    }
}
