package unnamed;

/** Stand-in for the print-shop SDK's yes/no result callback (outside code, not served). */
public interface ResultCallback {
    void onResult(boolean result);
}
