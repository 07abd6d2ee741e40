package unnamed;

/** Stand-in for the print-shop SDK's photo information dialog (outside code, not served): its listener (DialogUtils.showPhotoInfoDialog shows it). */
public final class PhotoInfoDialog {
    public interface Listener {
        void onDialogClosed(boolean canceled);
    }

    private PhotoInfoDialog() {}
}
