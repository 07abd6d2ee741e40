package print.io.piopublic;

/** Stand-in for the print-shop SDK's screen ids (the constants called so far). */
public enum Screen {
    PRODUCTS, SHOPPING_CART
}
