package unnamed;

/** Stand-in for the print-shop SDK's arrange question (outside code, not served): fill the photo spaces at random or by hand. */
public class AutoArrangeDialog extends MessageDialogFragment {
    public interface Listener {
        void onAutoArrange();

        void onManualArrange();

        /** After either answer. */
        void onDismiss();
    }
}
