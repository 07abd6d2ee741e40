package unnamed;

/** Stand-in for the print-shop SDK's photo-service callback (outside code, not served): whether a call to a photo service succeeded, and its answer text. */
public interface ApiCallback {
    void onComplete(boolean success, String response);
}
