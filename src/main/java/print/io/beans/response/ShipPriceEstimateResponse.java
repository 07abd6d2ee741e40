/*
 * Parses a shipping estimate reply into an expedite flag, estimated days, a vendor country, and a
 * minimum and a maximum ShipPrice. Scalar fields take the org.json defaults when keys are missing.
 * Each price is built only from a JSON object that is present.
 */
package print.io.beans.response;

import org.json.JSONObject;

import print.io.beans.productvariants.ShipPrice;

public class ShipPriceEstimateResponse {

    private boolean canShipExpedited;
    private int estShipDays;
    private ShipPrice maxPrice;
    private ShipPrice minPrice;
    private String vendorCountryCode;

    private static final String JSON_CAN_SHIP_EXPEDITED = "CanShipExpedited";
    private static final String JSON_EST_SHIP_DAYS = "EstShipDays";
    private static final String JSON_VENDOR_COUNTRY_CODE = "VendorCountryCode";
    private static final String JSON_MAX_PRICE = "MaxPrice";
    private static final String JSON_MIN_PRICE = "MinPrice";

    public ShipPriceEstimateResponse(JSONObject response) {
        canShipExpedited = response.optBoolean(JSON_CAN_SHIP_EXPEDITED);
        // A missing or non-numeric value gives 0 days, so here 0 cannot be told apart from an
        // absent estimate.
        estShipDays = response.optInt(JSON_EST_SHIP_DAYS);
        // A missing country gives an empty string, not null.
        vendorCountryCode = response.optString(JSON_VENDOR_COUNTRY_CODE);
        JSONObject mMaxPrice = response.optJSONObject(JSON_MAX_PRICE);
        // Without a MaxPrice object, maxPrice stays null, and the same holds for minPrice below.
        // So getMaxPrice and getMinPrice may return null.
        if (mMaxPrice != null) {
            maxPrice = new ShipPrice(mMaxPrice);
        }
        JSONObject mMinPrice = response.optJSONObject(JSON_MIN_PRICE);
        if (mMinPrice != null) {
            minPrice = new ShipPrice(mMinPrice);
        }
    }

    public int getEstShipDays() {
        return estShipDays;
    }

    public ShipPrice getMaxPrice() {
        return maxPrice;
    }

    public ShipPrice getMinPrice() {
        return minPrice;
    }

    public String getVendorCountryCode() {
        return vendorCountryCode;
    }

    public boolean isCanShipExpedited() {
        return canShipExpedited;
    }
}
