package print.io.beans.productvariants;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ObjectStringifier;

/**
 * Object representing the response from the API for paying via PayPal adaptive payment
 */
public class PayPalAdaptivePayment
{
    private String timestamp;
    private String paymentExecStatus;
    private String appId;
    private String payKey;

    /**
     * Build from JSON
     *
     * @param adaptivePaymentJson JSON to build from
     */
    public PayPalAdaptivePayment(JSONObject adaptivePaymentJson)
    {
        // Missing keys become empty strings rather than null.
        timestamp = adaptivePaymentJson.optString("timestamp");
        paymentExecStatus = adaptivePaymentJson.optString("payment_exec_status");
        appId = adaptivePaymentJson.optString("app_id");
        payKey = adaptivePaymentJson.optString("pay_key");
    }

    /**
     * @return App ID for our app connected to PayPal. Needed for processing the payment.
     */
    public String getAppId()
    {
        return appId;
    }

    /**
     * @return Pay key for this payment. Needed for processing the payment.
     */
    public String getPayKey()
    {
        return payKey;
    }

    /**
     * @return Execution status of the PayPal payment
     */
    public String getPaymentExecStatus()
    {
        return paymentExecStatus;
    }

    /**
     * @return Timestamp of the PayPal payment
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Convert to JSON
     *
     * @return This object in JSON form. Most callers will not be using this
     * method and should treat it as private/internal. Use with care.
     */
    public JSONObject toJson()
    {
        JSONObject paypalPaymentJson = new JSONObject();
        try
        {
            // Keys match those read in the constructor, so the result can be passed back into it
            // to rebuild an equal object.
            paypalPaymentJson.put("timestamp", timestamp);
            paypalPaymentJson.put("payment_exec_status", paymentExecStatus);
            paypalPaymentJson.put("app_id", appId);
            paypalPaymentJson.put("pay_key", payKey);
        } catch(JSONException e)
        {
            // A failed put is only logged. The partly filled object is still returned, so callers
            // cannot tell from the return value that a key is missing.
            e.printStackTrace();
        }
        return paypalPaymentJson;
    }

    @Override
    public String toString()
    {
        return (new ObjectStringifier()).stringify(this);
    }
}
