package print.io.beans.response;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's PaymentValidationResponse (outside code, not served): whether the print service accepts a payment for an order. */
public class PaymentValidationResponse {
    private final boolean valid;

    public PaymentValidationResponse(JSONObject json) {
        valid = json.optBoolean("IsValid");
    }

    public boolean isValid() { return valid; }
}
