package print.io.piopublic;

/** Stand-in for the print-shop SDK's public SideMenuInfoButton (outside code, not served). */
public enum SideMenuInfoButton {
    ABOUT, PRICING_CHART, HOW_IT_WORKS, RATE_APP, LIKE_US_FB, SHARE_APP, PAST_ORDERS, ORDER_STATUS
}
