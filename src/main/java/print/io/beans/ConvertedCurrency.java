/*
 * Wraps a currency-converted price read from a JSON object, holding the code, format, formatted
 * text, digit count and numeric price. The constructor reads fields directly, while fromJsonString
 * and toString go through ObjectStringifier.
 */
package print.io.beans;

import org.json.JSONObject;

import unnamed.ObjectStringifier;
import unnamed.StringifierException;

public class ConvertedCurrency {

    private String currencyCode;
    private String currencyFormat;
    private String formattedPrice;
    private int currencyDigits;
    private double price;
    /**
     * Missing keys leave strings empty, currencyDigits at 0 and price at NaN.
     */
    public ConvertedCurrency(JSONObject json) {
        currencyCode = json.optString("CurrencyCode");
        currencyFormat = json.optString("CurrencyFormat");
        formattedPrice = json.optString("FormattedPrice");
        currencyDigits = json.optInt("CurrencyDigits");
        price = json.optDouble("Price");
    }

    /**
     * Any StringifierException is swallowed, so callers get null when the conversion fails and
     * must check for it.
     */
    public static ConvertedCurrency fromJsonString(String jsonStr) {
        ConvertedCurrency result = null;
        try {
            ObjectStringifier os = new ObjectStringifier();
            result = os.fromJson(jsonStr, ConvertedCurrency.class);
        } catch (StringifierException e) {
        }

        return result;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getCurrencyDigits() {
        return currencyDigits;
    }

    public String getCurrencyFormat() {
        return currencyFormat;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        // A new ObjectStringifier is built on every call, so the returned text reflects the
        // current field values.
        ObjectStringifier os = new ObjectStringifier();
        return os.stringify(this);
    }
}
