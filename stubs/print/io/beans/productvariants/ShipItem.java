package print.io.beans.productvariants;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's ShipItem bean (outside code, not served): the ways one shipment of the cart can ship. */
public class ShipItem {
    private final List<ShipOption> shipOptions = new ArrayList<ShipOption>();

    public ShipItem(JSONObject json) {
        JSONArray array = json.optJSONArray("ShipOptions");
        for (int i = 0; array != null && i < array.length(); i++) shipOptions.add(new ShipOption(array.optJSONObject(i)));
    }

    public List<ShipOption> getShipOptions() { return shipOptions; }
}
