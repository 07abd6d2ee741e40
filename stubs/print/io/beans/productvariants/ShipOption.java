package print.io.beans.productvariants;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's ShipOption bean (outside code, not served): a way to ship (standard, express) with its price. */
public class ShipOption {
    private final JSONObject json;

    public ShipOption(JSONObject json) {
        this.json = json;
    }

    public int getId() { return json.optInt("Id"); }
    public String getName() { return json.optString("Name"); }
    public ShipPrice getPrice() { return json.optJSONObject("Price") == null ? null : new ShipPrice(json.optJSONObject("Price")); }
}
