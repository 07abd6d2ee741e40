package unnamed;

import android.content.Context;

/**
 * Stand-in for the print-shop SDK's server callback (outside code, not served): receives one
 * response of the print service on the main thread. {@link #context} is the screen that asked
 * (ServerApi sets it). A callback made with cacheable false is always answered by the server,
 * never from ServerApi's cache. Unless {@link #handlesErrors()}, an error the server reports counts
 * as a failure.
 */
public abstract class ResponseCallback<T> {
    protected static final ClassTagHolder logger = new ClassTagHolder(ResponseCallback.class);

    protected Context context;
    final boolean cacheable;

    public ResponseCallback() {
        this(true);
    }

    public ResponseCallback(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public abstract void onResponse(T response);

    /** The server answered with an error (only when {@link #handlesErrors()}). */
    public void onError() {
        reportError();
    }

    /** The request failed (no answer, or an error not handled here). */
    public void onFailure() {
        logger.warn("Request failed.");
    }

    protected boolean handlesErrors() {
        return false;
    }

    protected void reportError() {
        logger.error("The print service reported an error.");
    }
}
