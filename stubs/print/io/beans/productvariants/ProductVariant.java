package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import print.io.beans.JsonBean;

/**
 * Stand-in for the print-shop SDK's ProductVariant bean (outside code, not served): one buyable
 * variant of a product (its SKU, its option values, price, photo count and pages).
 */
public class ProductVariant extends JsonBean {
    public static final Parcelable.Creator<ProductVariant> CREATOR = new Parcelable.Creator<ProductVariant>() {
        public ProductVariant createFromParcel(Parcel in) { return new ProductVariant(parse(in.readString()), 0); }
        public ProductVariant[] newArray(int size) { return new ProductVariant[size]; }
    };

    private final ArrayList<Option> options = new ArrayList<Option>();

    /** A positive productQuantity (the count the host app asked for) replaces the variant's photo count. */
    public ProductVariant(JSONObject json, int productQuantity) {
        super(json);
        JSONArray array = this.json.optJSONArray("Options");
        for (int i = 0; array != null && i < array.length(); i++) options.add(new Option(array.optJSONObject(i)));
        if (productQuantity > 0) setMaxImages(productQuantity);
    }

    public String getSku() { return json.optString("Sku"); }
    public ArrayList<Option> getOptions() { return options; }
    public int getMaxImages() { return json.optInt("MaxImages", 1); }
    public int getPagesCount() { return json.optInt("PagesCount", 1); }
    public PriceInfo getPriceInfo() {
        JSONObject price = json.optJSONObject("PriceInfo");
        return new PriceInfo(price == null ? new JSONObject() : price);
    }

    public void setMaxImages(int maxImages) {
        try {
            json.put("MaxImages", maxImages);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPagesCount(int pagesCount) {
        try {
            json.put("PagesCount", pagesCount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ProductVariant findBySku(List<ProductVariant> variants, String sku) {
        if (variants != null && sku != null) {
            for (ProductVariant variant : variants) {
                if (sku.equalsIgnoreCase(variant.getSku())) return variant;
            }
        }
        return null;
    }

    /** The variants that have every one of the given option values. */
    public static List<ProductVariant> filterProductVariants(List<ProductVariant> variants, List<Option> chosen) {
        List<ProductVariant> result = new ArrayList<ProductVariant>();
        for (ProductVariant variant : variants) {
            if (variant.options.containsAll(chosen)) result.add(variant);
        }
        return result;
    }

    public static boolean haveSamePrice(List<ProductVariant> variants) {
        for (ProductVariant variant : variants) {
            if (variant.getPriceInfo().getPrice() != variants.get(0).getPriceInfo().getPrice()) return false;
        }
        return true;
    }
}
