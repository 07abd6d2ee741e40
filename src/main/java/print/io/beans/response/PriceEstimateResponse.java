/*
 * Parses a price-estimate JSON reply into item prices, coupon savings, coupon details and two
 * flags. Each nested object is built only when its key holds a JSON object, and its getter returns
 * null otherwise. Callers must check for null before use.
 */
package print.io.beans.response;

import org.json.JSONObject;

import print.io.beans.cart.CouponInfo;
import print.io.beans.productvariants.PriceInfo;

public class PriceEstimateResponse {

    private PriceInfo couponSavings;
    private CouponInfo couponInfo;
    private boolean hadCouponApply;
    private boolean hadError;
    private PriceInfo items;

    public PriceEstimateResponse(JSONObject response) {
        JSONObject mItems = response.optJSONObject("Items");
        if (mItems != null) {
            items = new PriceInfo(mItems);
        }
        JSONObject mCouponSavings = response.optJSONObject("CouponSavings");
        if (mCouponSavings != null) {
            couponSavings = new PriceInfo(mCouponSavings);
        }
        JSONObject mCouponInfo = response.optJSONObject("CouponInfo");
        if (mCouponInfo != null) {
            couponInfo = new CouponInfo(mCouponInfo);
        }
        // Both flags are false when their keys are missing.
        hadCouponApply = response.optBoolean("HadCouponApply");
        hadError = response.optBoolean("HadError");

    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public PriceInfo getCouponSavings() {
        return couponSavings;
    }

    public PriceInfo getItems() {
        return items;
    }

    public boolean isHadCouponApply() {
        return hadCouponApply;
    }

    public boolean isHadError() {
        return hadError;
    }
}
