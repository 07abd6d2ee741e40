package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;
import print.io.beans.JsonBean;

/** Stand-in for the print-shop SDK's Address bean (outside code, not served): a shipping or billing address, as the print service reads it. */
public class Address extends JsonBean {
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) { return new Address(parse(in.readString())); }
        public Address[] newArray(int size) { return new Address[size]; }
    };

    public Address(JSONObject json) {
        super(json);
    }

    public Address(String firstName, String lastName, String line1, String line2, String city, String state,
            String countryCode, String postalCode, boolean isBusinessAddress, String phone, String email) {
        super(new JSONObject());
        try {
            json.put("FirstName", firstName).put("LastName", lastName).put("Line1", line1).put("Line2", line2)
                    .put("City", city).put("State", state).put("CountryCode", countryCode).put("PostalCode", postalCode)
                    .put("IsBusinessAddress", isBusinessAddress).put("Phone", phone).put("Email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getFirstName() { return json.optString("FirstName"); }
    public String getLastName() { return json.optString("LastName"); }
    public String getLine1() { return json.optString("Line1"); }
    public String getLine2() { return json.optString("Line2"); }
    public String getCity() { return json.optString("City"); }
    public String getState() { return json.optString("State"); }
    public String getCountryCode() { return json.optString("CountryCode"); }
    public String getPostalCode() { return json.optString("PostalCode"); }
    public boolean isBusinessAddress() { return json.optBoolean("IsBusinessAddress"); }
    public String getPhone() { return json.optString("Phone"); }
    public String getEmail() { return json.optString("Email"); }
}
