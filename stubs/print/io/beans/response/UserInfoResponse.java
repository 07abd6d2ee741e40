package print.io.beans.response;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's UserInfoResponse (outside code, not served): the country and currency the print service guesses for the user. */
public class UserInfoResponse {
    private final String countryCode;
    private final String currencyCode;

    public UserInfoResponse(JSONObject json) {
        countryCode = json.optString("CountryCode", null);
        currencyCode = json.optString("CurrencyCode", null);
    }

    public String getCountryCode() { return countryCode; }
    public String getCurrencyCode() { return currencyCode; }
}
