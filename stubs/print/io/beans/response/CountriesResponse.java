package print.io.beans.response;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.Country;

/** Stand-in for the print-shop SDK's CountriesResponse (outside code, not served): the countries the print service ships to. */
public class CountriesResponse {
    private final List<Country> countries = new ArrayList<Country>();

    public CountriesResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Countries");
        for (int i = 0; array != null && i < array.length(); i++) countries.add(new Country(array.optJSONObject(i)));
    }

    public List<Country> getCountries() { return countries; }
}
