package print.io.piopublic;

/** Stand-in for the print-shop SDK's public Dimension (outside code, not served): a width and a height. */
public class Dimension {
    private final int width;
    private final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
