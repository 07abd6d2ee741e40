package print.io.beans.response;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.Currency;

/** Stand-in for the print-shop SDK's CurrenciesResponse (outside code, not served): the currencies the print service prices in. */
public class CurrenciesResponse {
    private final List<Currency> currencies = new ArrayList<Currency>();

    public CurrenciesResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Currencies");
        for (int i = 0; array != null && i < array.length(); i++) currencies.add(new Currency(array.optJSONObject(i)));
    }

    public List<Currency> getCurrencies() { return currencies; }
}
