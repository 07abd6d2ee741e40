package unnamed;

/** Stand-in for the print-shop SDK's decode callback of the older screens (outside code, not served). */
public interface BitmapCallback {
    void onLoaded(BitmapResult loaded, int sampleSize);
}
