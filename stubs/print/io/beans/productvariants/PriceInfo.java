package print.io.beans.productvariants;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's PriceInfo bean (outside code, not served): a price with its currency format and formatted text. */
public class PriceInfo {
    private final double price;
    private final String currencyFormat;
    private final String formattedPrice;

    public PriceInfo(JSONObject json) {
        price = json.optDouble("Price", 0d);
        currencyFormat = json.optString("CurrencyFormat", "{1}");
        formattedPrice = json.optString("FormattedPrice");
    }

    public double getPrice() { return price; }
    public String getCurrencyFormat() { return currencyFormat; }
    public String getFormattedPrice() { return formattedPrice; }
}
