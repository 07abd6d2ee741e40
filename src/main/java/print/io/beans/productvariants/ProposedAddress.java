/*
 * Holds one address read from a JSON object and passes it between Android components as a
 * Parcelable. The JSON constructor fills four text fields and an array of street lines, and the
 * getters expose them. writeToParcel and the Parcel constructor carry the same five values, and
 * CREATOR uses that constructor to rebuild instances. The Parcel has to be read back in exactly
 * the order it was written.
 */
package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposedAddress implements Parcelable {

    private String city;
    private String countryCode;
    private String postalCode;
    private String stateOrProvinceCode;
    private String[] streetLines;

    /**
     * The Android framework uses this to rebuild instances from a Parcel; newArray only allocates
     * empty slots.
     */
    public static final Parcelable.Creator<ProposedAddress> CREATOR = new Creator<ProposedAddress>() {

        @Override
        public ProposedAddress createFromParcel(Parcel source) {
            return new ProposedAddress(source);
        }

        @Override
        public ProposedAddress[] newArray(int size) {
            return new ProposedAddress[size];
        }
    };

    /**
     * Reads city, country code, postal code, state code and then street lines, the same order
     * writeToParcel uses. Swapping any two reads would put values into the wrong fields.
     */
    public ProposedAddress(Parcel parcel) {
        city = parcel.readString();
        countryCode = parcel.readString();
        postalCode = parcel.readString();
        stateOrProvinceCode = parcel.readString();
        streetLines = parcel.createStringArray();
    }

    /**
     * optString turns missing text keys into empty strings, so these four fields are not null when
     * built this way.
     */
    public ProposedAddress(JSONObject address) {
        city = address.optString("City");
        countryCode = address.optString("CountryCode");
        stateOrProvinceCode = address.optString("StateOrProvinceCode");
        postalCode = address.optString("PostalCode");
        JSONArray lines = address.optJSONArray("StreetLines");
        // A missing or non-array StreetLines gives a zero-length array instead of null.
        if (lines == null) lines = new JSONArray();
        streetLines = new String[lines.length()];
        for (int i = 0; i < lines.length(); i++) {
            try {
                streetLines[i] = lines.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStateOrProvinceCode() {
        return stateOrProvinceCode;
    }

    public String[] getStreetLines() {
        return streetLines;
    }

    @Override
    public String toString(){
        return "["+
                "City: " + city
                +", countryCode: " + countryCode +", postalCode: "
                + postalCode +", stateOrProvinceCode: " + stateOrProvinceCode
                +"]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(countryCode);
        dest.writeString(postalCode);
        dest.writeString(stateOrProvinceCode);
        dest.writeStringArray(streetLines);
    }
}
