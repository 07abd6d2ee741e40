package unnamed;

/** Stand-in for the print-shop SDK's image request (outside code, not served): one download, which may be cancelled. */
public class ImageRequest {
    private volatile boolean cancelled;

    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }
}
