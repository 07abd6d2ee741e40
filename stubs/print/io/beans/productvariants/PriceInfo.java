package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PriceInfo (outside code, not served): only the members the print-shop screens call. */
public class PriceInfo {
    public PriceInfo(org.json.JSONObject a0) { }
    public static java.lang.Object getPrice() { return null; }
    public static double getFormattedPrice() { return 0; }
    public static print.io.beans.Currency getCurrencyFormat() { return null; }
}
