package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Stand-in for the print-shop SDK's Currency bean (outside code, not served): a currency from the
 * print service, with its format such as "${1}" where {1} stands for the amount.
 */
public class Currency extends JsonBean {
    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
        public Currency createFromParcel(Parcel in) { return new Currency(in); }
        public Currency[] newArray(int size) { return new Currency[size]; }
    };

    public Currency(JSONObject json) { super(json); }
    private Currency(Parcel in) { super(in); }

    public String getCode() { return json.optString("Code"); }
    public String getFormat() { return json.optString("Format", "{1}"); }
    public int getDigits() { return json.optInt("Digits", 2); }

    /** The amount in this currency's format, e.g. 12.5 in "${1}" gives "$12.50". */
    public String format(double amount) {
        String number = String.format(Locale.US, "%." + getDigits() + "f", amount);
        return getFormat().replace("{1}", number);
    }

    /** An amount already written as a number ("12.50"), in this currency's format. */
    public String format(String amount) {
        return getFormat().replace("{1}", amount);
    }

    public static Currency fromJson(String text) {
        JSONObject json = parse(text);
        return json.has("Code") ? new Currency(json) : null;
    }

    public static Currency findByCode(List<Currency> currencies, String code) {
        if (currencies != null && code != null) {
            for (Currency currency : currencies) {
                if (code.equalsIgnoreCase(currency.getCode())) return currency;
            }
        }
        return null;
    }
}
