package unnamed;

import java.util.*;

/** Stand-in for PriceFormatter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PriceFormatter {
    public static java.lang.String formatAmount(double a0) { return null; }
    public static java.lang.String formatPrice(print.io.beans.Currency a0, double a1) { return null; }
    public static java.lang.String format(print.io.beans.Currency a0, double a1) { return null; }
    public static java.lang.String formatPrice(double a0) { return null; }
    public static java.lang.String formatWithCurrency(print.io.beans.Currency a0, double a1) { return null; }
    public static java.lang.String format(double a0) { return null; }
}
