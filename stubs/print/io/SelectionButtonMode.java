package print.io;

/** Stand-in for the print-shop SDK's SelectionButtonMode (outside code, not served). */
public enum SelectionButtonMode {
    NONE, SELECT_ALL, DESELECT_ALL
}
