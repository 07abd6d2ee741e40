package unnamed;

/** Stand-in for the print-shop SDK's handle of a shown dialog (outside code, not served). */
public interface DialogHandle {
    void dismiss();
}
