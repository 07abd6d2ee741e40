package print.io.beans.response;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.productvariants.Error;
import print.io.beans.productvariants.ShipItem;

/** Stand-in for the print-shop SDK's ShippingPricesResponse (outside code, not served): the ways the cart can ship to an address, or the errors. */
public class ShippingPricesResponse {
    private final boolean hadError;
    private final List<Error> errors = new ArrayList<Error>();
    private final List<ShipItem> result = new ArrayList<ShipItem>();

    public ShippingPricesResponse(JSONObject json) {
        hadError = json.optBoolean("HadError");
        JSONArray array = json.optJSONArray("Errors");
        for (int i = 0; array != null && i < array.length(); i++) errors.add(new Error(array.optJSONObject(i)));
        array = json.optJSONArray("Result");
        for (int i = 0; array != null && i < array.length(); i++) result.add(new ShipItem(array.optJSONObject(i)));
    }

    public boolean isHadError() { return hadError; }
    public List<Error> getErrors() { return errors; }
    public List<ShipItem> getResult() { return result; }
}
