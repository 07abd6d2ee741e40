package unnamed;

/** Stand-in for the print-shop SDK's completion callback (outside code, not served). */
public interface OnCompleteListener {
    void onComplete(boolean success);
}
