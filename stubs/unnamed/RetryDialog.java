package unnamed;

/** Stand-in for the print-shop SDK's retry question (outside code, not served): its buttons (DialogUtils.showRetry shows it). */
public final class RetryDialog {
    public interface ButtonCallback {
        void onRetry();

        void onCancel();
    }

    private RetryDialog() {}
}
