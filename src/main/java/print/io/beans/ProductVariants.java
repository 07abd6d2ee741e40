/*
 * Holds the variant and option lists for one product, built from a JSON object or restored from an
 * Android Parcel. The JSON constructor reads the "ProductVariants" and "Options" arrays into two
 * lists; when an array is absent, its list is left empty rather than null. The parcel constructor
 * and writeToParcel must handle the lists in the same order: variants first, then options.
 * getMaxVariants reports the largest option count found on any single variant.
 */
package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

public class ProductVariants implements Parcelable {
	
    /**
     * Creator object that the Parcelable contract requires; it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ProductVariants> CREATOR = new Parcelable.Creator<ProductVariants>() {
        public ProductVariants createFromParcel(Parcel in) {
        	return new ProductVariants(in);
        }

        public ProductVariants[] newArray(int size) {
            return new ProductVariants[size];
        }
    };
    
    private ArrayList<ProductVariant> productVariants;
    
    private ArrayList<ProductOption> productOptions;
    
    /**
     * Reads in the order writeToParcel writes; swapping the two lines would read option data as
     * variants.
     */
    public ProductVariants(Parcel in) {    	
		productVariants = in.createTypedArrayList(ProductVariant.CREATOR);
		productOptions = in.createTypedArrayList(ProductOption.CREATOR);	
    }
	
	public ProductVariants(JSONObject object, int productQuantity) {	

		JSONArray productVariantNodes = object.optJSONArray("ProductVariants");
		
		productVariants = new ArrayList<ProductVariant>();
		
		if (productVariantNodes != null) {
			for (int i = 0; i < productVariantNodes.length();i++) {
				
				// Every element gets the same productQuantity, passed through from the caller
				// unchanged.
				ProductVariant productVariant = new ProductVariant(productVariantNodes.optJSONObject(i), productQuantity);
				
				productVariants.add(productVariant);
			}
		}	
		
		JSONArray productOptionNodes = object.optJSONArray("Options");
		
		productOptions = new ArrayList<ProductOption>();
		
		if (productOptionNodes != null) {
			for (int i = 0; i < productOptionNodes.length();i++) {
				
				ProductOption productOption = new ProductOption(productOptionNodes.optJSONObject(i));
				
				productOptions.add(productOption);
			}
		}
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Returns 0 when there are no variants. For variants with 2, 3 and 1 options, the running
	 * maximum goes 2, 3, 3, so the result is 3.
	 */
	public int getMaxVariants() {
		
		int maxVariants = 0;
		
		for (ProductVariant productVariant : productVariants) {
			
			maxVariants = productVariant.getOptions().size() > maxVariants ? productVariant.getOptions().size() : maxVariants;
		}
		
		return maxVariants;
	}

	public ArrayList<ProductOption> getProductOptions() {
		return productOptions;
	}
	

	public ArrayList<ProductVariant> getProductVariants() {
		return productVariants;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(productVariants);
		out.writeTypedList(productOptions);
		
	}

	
	/**
	 * Inner, non-static class, so each instance needs an enclosing ProductVariants. It holds a
	 * label and its list of values.
	 */
	public class DropDownData {
		
		private String name;
		
		private ArrayList<String> values;
		
		public DropDownData(String name, String value) {
			
			this.name = name;
			
			this.values = new ArrayList<String>();
			
			this.values.add(value);
		}
		
		/**
		 * Keeps the caller's list itself, not a copy, so addValueIfNeeded also changes that list.
		 */
		public DropDownData(String name, ArrayList<String> values) {
			
			this.name = name;
			
			this.values = values;
		}

		/**
		 * Uses contains, which compares with equals, so a repeated value is skipped and the
		 * first-insertion order is kept.
		 */
		public void addValueIfNeeded(String value) {
			
			if (!values.contains(value))
				values.add(value);
		}
		
		public String getName() {
			return name;
		}

		public ArrayList<String> getValues() {
			return values;
		}
	}	
}
