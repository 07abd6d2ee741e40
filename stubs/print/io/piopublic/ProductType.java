package print.io.piopublic;

/** Stand-in for the print-shop SDK's product types (the constants called so far). */
public enum ProductType {
    CANVAS_WRAPS
}
