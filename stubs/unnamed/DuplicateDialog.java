package unnamed;

/** Stand-in for the print-shop SDK's "fill with repeats?" question (outside code, not served): its listener (DialogUtils.showDuplicateDialog shows it). */
public final class DuplicateDialog {
    public interface Listener {
        void onRemoveDuplicates();

        void onAddMore();
    }

    private DuplicateDialog() {}
}
