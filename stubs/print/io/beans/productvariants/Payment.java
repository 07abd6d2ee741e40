package print.io.beans.productvariants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the print-shop SDK's Payment bean (outside code, not served): how an order is paid
 * (a PayPal payment carries only the amount; a card payment its encrypted number, expiry and CVC).
 */
public class Payment {
    private final JSONObject json;

    public Payment(JSONObject json) {
        this.json = json;
    }

    public Payment(String nonce, String cardNumber, String expiration, String cvc, double total, String currencyCode) {
        json = new JSONObject();
        try {
            json.put("Nonce", nonce).put("CardNumber", cardNumber).put("Expiration", expiration).put("Cvc", cvc)
                    .put("Total", total).put("CurrencyCode", currencyCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public double getTotal() { return json.optDouble("Total", 0d); }

    public JSONObject toJson() { return json; }
}
