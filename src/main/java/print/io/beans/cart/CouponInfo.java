/*
 * Describes a coupon: its code, its type, a percent discount, a single-use flag and the SKUs it
 * applies to. It is built either from explicit values or from a JSON object, and every field can
 * be changed later through its setter.
 */
package print.io.beans.cart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponInfo {
	
	private String couponCode;
	
	private String couponType;
	
	private int percentOff;
	
	private boolean isCouponSingleUse;
	
	private ArrayList<String> appliedToSkus;

	/**
	 * Stores the given SKU list by reference, so later changes to that list show up here.
	 */
	public CouponInfo(String couponCode, String couponType, int percentOff,
			boolean isCouponSingleUse, ArrayList<String> appliedToSkus) {
		
		this.couponCode = couponCode;
		
		this.couponType = couponType;
		
		this.percentOff = percentOff;
		
		this.isCouponSingleUse = isCouponSingleUse;
		
		this.appliedToSkus = appliedToSkus;
	}
	
	/**
	 * Missing keys fall back to the opt defaults: empty strings for the code and type, 0 for the
	 * percent and false for the flag.
	 */
	public CouponInfo(JSONObject object) {
		
		couponCode = object.optString("CouponCode");
		
		couponType = object.optString("CouponType");
		
		percentOff = object.optInt("PercentOff");
		
		isCouponSingleUse = object.optBoolean("IsCouponSingleUse");
		
		JSONArray appliedToSkusArray = object.optJSONArray("AppliedToSkus");
		
		// The list is created before the array is checked, so a missing or non-array
		// "AppliedToSkus" gives an empty list, never null.
		appliedToSkus = new ArrayList<String>();
		
		if (appliedToSkusArray != null) {
			for (int i = 0; i < appliedToSkusArray.length(); i++) {
				
				// Each element is added as a string, in array order.
				appliedToSkus.add(appliedToSkusArray.optString(i));
			}
		}
	}

	public ArrayList<String> getAppliedToSkus() {
		return appliedToSkus;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponType() {
		return couponType;
	}

	public int getPercentOff() {
		return percentOff;
	}

	public boolean isCouponSingleUse() {
		return isCouponSingleUse;
	}

	public void setAppliedToSkus(ArrayList<String> appliedToSkus) {
		this.appliedToSkus = appliedToSkus;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCouponSingleUse(boolean isCouponSingleUse) {
		this.isCouponSingleUse = isCouponSingleUse;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setPercentOff(int percentOff) {
		this.percentOff = percentOff;
	}
	
}
