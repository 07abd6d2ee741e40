package print.io.piopublic;

/** Stand-in for the print-shop SDK's public SideMenuButton (outside code, not served). */
public enum SideMenuButton {
    VIEW_CART, PRODUCTS, SEARCH_BAR, EXIT, HELP, EMAIL_SUPPORT
}
