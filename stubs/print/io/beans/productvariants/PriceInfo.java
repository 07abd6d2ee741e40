package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for PriceInfo of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PriceInfo {
    public PriceInfo(org.json.JSONObject a0) { }
    public static java.lang.Object getPrice() { return null; }
    public static double getFormattedPrice() { return 0; }
    public static print.io.beans.Currency getCurrencyFormat() { return null; }
}
