package print.io.beans.productvariants;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ObjectStringifier;

/**
 * Object representing the response from the API for paying via PayPal Rest API
 */
public class PayPalRestApi
{
    private String state;
    private String paymentId;

    /**
     * Build from JSON
     *
     * @param restApiJson JSON to build from
     */
    public PayPalRestApi(JSONObject restApiJson)
    {
        // Missing keys become empty strings rather than null.
        state = restApiJson.optString("state");
        paymentId = restApiJson.optString("payment_id");
    }

    /**
     * @return ID for the PayPal Rest API payment (needed for processing)
     */
    public String getPaymentId()
    {
        return paymentId;
    }

    /**
     * @return State of the PayPal Rest API payment
     */
    public String getState()
    {
        return state;
    }

    /**
     * Convert to JSON
     *
     * @return This object in JSON form. Most callers will not be using this
     * method and should treat it as private/internal. Use with care.
     */
    public JSONObject toJson()
    {
        JSONObject paypalRestApiJson = new JSONObject();
        try
        {
            // Keys match those read in the constructor, so the result can be passed back into it.
            paypalRestApiJson.put("state", state);
            paypalRestApiJson.put("payment_id", paymentId);
        } catch(JSONException e)
        {
            // A failed put is only logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return paypalRestApiJson;
    }

    @Override
    public String toString()
    {
        return (new ObjectStringifier()).stringify(this);
    }
}
