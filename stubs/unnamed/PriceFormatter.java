package unnamed;

import java.util.Locale;
import print.io.beans.Currency;

/** Stand-in for the print-shop SDK's price formatting (outside code, not served): an amount in a currency's format, e.g. "${1}" gives "$12.50". */
public final class PriceFormatter {
    private PriceFormatter() {}

    public static String format(Currency currency, double amount) {
        return currency == null ? String.format(Locale.US, "%.2f", amount) : currency.format(amount);
    }

    /** The amount as a plain number with two decimals, e.g. "12.50" (as the service takes amounts). */
    public static String format(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** currencyFormat as the print service writes it, "{1}" standing for the amount. */
    public static String format(String currencyFormat, double amount) {
        String number = String.format(Locale.US, "%.2f", amount);
        return currencyFormat == null ? number : currencyFormat.replace("{1}", number);
    }
}
