package print.io.piopublic;

/** Stand-in for the print-shop SDK's public ShoppingCartDeleteMode (outside code, not served). */
public enum ShoppingCartDeleteMode {
    VISIBLE, HIDDEN
}
