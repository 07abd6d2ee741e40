/*
 * Holds a shipping price parsed from a JSON object and passes it between Android components as a
 * Parcelable. The JSON constructor reads five keys named by the constants, and toJson writes them
 * back under the same keys. writeToParcel and the private Parcel constructor carry the same five
 * values in a fixed order. Only CREATOR reaches that private constructor.
 */
package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipPrice implements Parcelable {


    private static final String JSON_CURRENCY_CODE = "CurrencyCode";
    private static final String JSON_CURRENCY_DIGITS = "CurrencyDigits";
    private static final String JSON_CURRENCY_FORMAT = "CurrencyFormat";
    private static final String JSON_FORMATTED_PRICE = "FormattedPrice";
    private static final String JSON_PRICE = "Price";

    public static final Parcelable.Creator<ShipPrice> CREATOR = new Parcelable.Creator<ShipPrice>() {
        public ShipPrice createFromParcel(Parcel in) {
            return new ShipPrice(in);
        }

        public ShipPrice[] newArray(int size) {
            return new ShipPrice[size];
        }
    };

    private String currencyFormat;
    private int currencyDigits;
    private String formattedPrice;
    private String currencyCode;
    private double price;

    /**
     * Reads format, digits, formatted price, code and price in the order writeToParcel writes
     * them. The int and double reads depend on their position in the Parcel.
     */
    private ShipPrice(Parcel in) {
        currencyFormat = in.readString();
        currencyDigits = in.readInt();
        formattedPrice = in.readString();
        currencyCode = in.readString();
        price = in.readDouble();
    }

    public ShipPrice(JSONObject shipPrice) {
        currencyFormat = shipPrice.optString(JSON_CURRENCY_FORMAT);
        // When keys are missing, the org.json opt methods give 0 for digits, an empty string for
        // the text fields and NaN for price.
        currencyDigits = shipPrice.optInt(JSON_CURRENCY_DIGITS);
        currencyCode = shipPrice.optString(JSON_CURRENCY_CODE);
        formattedPrice = shipPrice.optString(JSON_FORMATTED_PRICE);
        price = shipPrice.optDouble(JSON_PRICE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyFormat);
        dest.writeInt(currencyDigits);
        dest.writeString(formattedPrice);
        dest.writeString(currencyCode);
        dest.writeDouble(price);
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

    /**
     * Builds a JSON object under the same keys the constructor reads, so the constructor can parse
     * this output.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(JSON_CURRENCY_FORMAT, currencyFormat);
            json.putOpt(JSON_CURRENCY_DIGITS, currencyDigits);
            json.putOpt(JSON_CURRENCY_CODE, currencyCode);
            json.putOpt(JSON_FORMATTED_PRICE, formattedPrice);
            json.putOpt(JSON_PRICE, price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
