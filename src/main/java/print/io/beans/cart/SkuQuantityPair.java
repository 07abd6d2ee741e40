/*
 * Pairs one SKU with a quantity and serializes it as a JSON object with "SKU" and "Quantity" keys,
 * as nested under "Items" by ShippingPricesRequest.
 */
package print.io.beans.cart;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuQuantityPair {
	
	private String SKU;
	
	private int quantity;

	public SkuQuantityPair(String sKU, int quantity) {
		SKU = sKU;
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSKU() {
		return SKU;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSKU(String sKU) {
		SKU = sKU;
	}
	
	public JSONObject toJson() {
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("SKU", SKU);
			json.put("Quantity", quantity);
		} catch (JSONException e) {
			
			// JSON errors are printed and swallowed, so a partly filled object can be returned.
			e.printStackTrace();
		}
		
		return json;
	}
	
}
