package print.io.beans.productvariants;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's PayPalResponse bean (outside code, not served): the "response" part of a PayPal confirmation, with the payment id. */
public class PayPalResponse {
    private final String id;

    public PayPalResponse(JSONObject json) {
        id = json.optString("id", null);
    }

    public String getId() { return id; }
}
