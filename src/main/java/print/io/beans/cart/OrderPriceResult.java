/*
 * Parses a priced-order response from JSON. It reads the item totals and coupon savings as
 * PriceInfo, the applied coupon as CouponInfo, and two flags for whether a coupon applied and
 * whether an error occurred. Any nested object whose key is absent or not an object is left null,
 * so callers must check the getters for null before use.
 */
package print.io.beans.cart;

import org.json.JSONObject;

import print.io.beans.productvariants.PriceInfo;

public class OrderPriceResult {
	
	private PriceInfo items;
	
	private PriceInfo couponSavings;
	
	private CouponInfo couponInfo;
	
	private boolean hadCouponApply;
	
	private boolean hadError;
	
	public OrderPriceResult(JSONObject object) {
		
		JSONObject itemsjson = object.optJSONObject("Items");
		
		// Checked for null because the key may be missing, such as when no coupon is involved.
		if (itemsjson != null)
			items = new PriceInfo(itemsjson);
		
		JSONObject couponSavingsJson = object.optJSONObject("CouponSavings");
		
		if (couponSavingsJson != null)
			couponSavings = new PriceInfo(couponSavingsJson);
		
		JSONObject couponInfoJson = object.optJSONObject("CouponInfo");
		
		if (couponInfoJson != null)
			couponInfo = new CouponInfo(couponInfoJson);
		
		// Both flags default to false when their keys are missing or not booleans.
		hadCouponApply = object.optBoolean("HadCouponApply");
		
		hadError = object.optBoolean("HadError");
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

	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public void setCouponSavings(PriceInfo couponSavings) {
		this.couponSavings = couponSavings;
	}

	public void setHadCouponApply(boolean hadCouponApply) {
		this.hadCouponApply = hadCouponApply;
	}

	public void setHadError(boolean hadError) {
		this.hadError = hadError;
	}

	public void setItems(PriceInfo items) {
		this.items = items;
	}
}
