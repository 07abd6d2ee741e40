package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's Country bean (outside code, not served): a shipping country from the print service. */
public class Country extends JsonBean {
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        public Country createFromParcel(Parcel in) { return new Country(in); }
        public Country[] newArray(int size) { return new Country[size]; }
    };

    public Country(JSONObject json) { super(json); }
    private Country(Parcel in) { super(in); }

    public String getCode() { return json.optString("Code"); }
    public String getName() { return json.optString("Name"); }
    public String getFlagUrl() { return json.optString("FlagUrl", null); }
    /** "in" or "cm", the unit the country's sizes are shown in. */
    public String getMeasurementCode() { return json.optString("MeasurementCode", "in"); }
    public Currency getCurrency() {
        JSONObject currency = json.optJSONObject("Currency");
        return currency == null ? null : new Currency(currency);
    }

    /** Null for an empty or unreadable text (nothing saved). */
    public static Country fromJson(String text) {
        JSONObject json = parse(text);
        return json.has("Code") ? new Country(json) : null;
    }

    public static Country findByCode(List<Country> countries, String code) {
        if (countries != null && code != null) {
            for (Country country : countries) {
                if (code.equalsIgnoreCase(country.getCode())) return country;
            }
        }
        return null;
    }

    @Override
    public String toString() { return getName(); }
}
