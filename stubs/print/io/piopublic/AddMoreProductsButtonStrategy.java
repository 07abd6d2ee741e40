package print.io.piopublic;

/** Stand-in for the print-shop SDK's public AddMoreProductsButtonStrategy (outside code, not served). */
public enum AddMoreProductsButtonStrategy {
    OPEN_PRODUCTS, RETURN_TO_HOST_ACTIVITY
}
