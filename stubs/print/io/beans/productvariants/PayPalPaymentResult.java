package print.io.beans.productvariants;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's PayPalPaymentResult bean (outside code, not served): a PayPal payment confirmation. */
public class PayPalPaymentResult {
    private final PayPalResponse response;

    public PayPalPaymentResult(JSONObject json) {
        JSONObject response = json == null ? null : json.optJSONObject("response");
        this.response = response == null ? null : new PayPalResponse(response);
    }

    public PayPalResponse getResponse() { return response; }
}
