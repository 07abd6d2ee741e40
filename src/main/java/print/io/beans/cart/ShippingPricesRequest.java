/*
 * Builds the request body for a shipping-price query. It holds the destination postal code,
 * country and state, a currency and a language code, and one SKU and quantity pair per item.
 * create derives a request from cart items and an address, and toJson turns it into the JSON
 * object that gets sent, with the items nested under "Items".
 */
package print.io.beans.cart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.productvariants.Address;

public class ShippingPricesRequest {

	private String shipToPostalCode;

	private String shipToCountry;

	private String shipToState;

	private String currencyCode;

	private String languageCode;
	
	private ArrayList<SkuQuantityPair> items;
	
	public ShippingPricesRequest(String shipToPostalCode, String shipToCountry,
			String shipToState, String currencyCode, String languageCode,
			ArrayList<SkuQuantityPair> items) {
		
		// Explicit call to the Object constructor; it has no other effect.
		super();
		this.shipToPostalCode = shipToPostalCode;
		this.shipToCountry = shipToCountry;
		this.shipToState = shipToState;
		this.currencyCode = currencyCode;
		this.languageCode = languageCode;
		this.items = items;
	}

	/**
	 * The request for shipping the given cart items to an address: one SKU and quantity pair per
	 * item, in cart order.
	 */
	public static ShippingPricesRequest create(List<CartItem> cartItems, Address address,
			String currencyCode, String languageCode) {
		ArrayList<SkuQuantityPair> items = new ArrayList<SkuQuantityPair>();
		for (CartItem item : cartItems) {
			// Each cart item must return a non-null product variant, or this throws a
			// NullPointerException. Two items with the same SKU stay as two separate pairs; they
			// are not merged.
			items.add(new SkuQuantityPair(item.getProductVariant().getSku(), item.getQuantity()));
		}
		return new ShippingPricesRequest(address.getPostalCode(), address.getCountryCode(),
				address.getState(), currencyCode, languageCode, items);
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public ArrayList<SkuQuantityPair> getItems() {
		return items;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getShipToCountry() {
		return shipToCountry;
	}

	public String getShipToPostalCode() {
		return shipToPostalCode;
	}

	public String getShipToState() {
		return shipToState;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setItems(ArrayList<SkuQuantityPair> items) {
		this.items = items;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setShipToCountry(String shipToCountry) {
		this.shipToCountry = shipToCountry;
	}

	public void setShipToPostalCode(String shipToPostalCode) {
		this.shipToPostalCode = shipToPostalCode;
	}

	public void setShipToState(String shipToState) {
		this.shipToState = shipToState;
	}
	
	/**
	 * Builds keys in a fixed order. org.json's put with a null value removes the key, so any null
	 * string field is left out of the output rather than sent as null. The items list must be
	 * non-null, or the loop throws a NullPointerException.
	 */
	public JSONObject toJson() {
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("ShipToPostalCode", shipToPostalCode);
			json.put("ShipToCountry", shipToCountry);
			json.put("ShipToState", shipToState);
			json.put("CurrencyCode", currencyCode);
			json.put("LanguageCode", languageCode);
			
			JSONArray array = new JSONArray();
			
			for (SkuQuantityPair pair : items) {
				
				array.put(pair.toJson());
			}
			
			json.put("Items", array);
			
		} catch (JSONException e) {
			
			// A JSONException is printed and then swallowed, so the caller gets whatever keys were
			// set before the failure, possibly without "Items".
			e.printStackTrace();
		}
		
		return json;
	}
}
