package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.productvariants.PriceInfo;

/** Stand-in for the print-shop SDK's Product bean (outside code, not served): a product of the print service's catalogue. */
public class Product extends JsonBean {
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) { return new Product(in); }
        public Product[] newArray(int size) { return new Product[size]; }
    };

    private final List<ProductCategory> categories = new ArrayList<ProductCategory>();
    private final List<ProductImage> images = new ArrayList<ProductImage>();
    private final List<ProductInfo> infos = new ArrayList<ProductInfo>();

    public Product(JSONObject json) {
        super(json);
        JSONArray array = this.json.optJSONArray("Categories");
        for (int i = 0; array != null && i < array.length(); i++) categories.add(new ProductCategory(array.optJSONObject(i)));
        array = this.json.optJSONArray("Images");
        for (int i = 0; array != null && i < array.length(); i++) images.add(new ProductImage(array.optJSONObject(i)));
        array = this.json.optJSONArray("Info");
        for (int i = 0; array != null && i < array.length(); i++) infos.add(new ProductInfo(array.optJSONObject(i)));
    }

    private Product(Parcel in) { this(parse(in.readString())); }

    public int getId() { return json.optInt("Id"); }
    public String getName() { return json.optString("Name"); }
    public String getFeaturedImage() { return json.optString("FeaturedImageUrl", null); }
    public boolean isFeatured() { return json.optBoolean("IsFeatured"); }
    public boolean isComingSoon() { return json.optBoolean("IsComingSoon"); }
    /** The categories, changed in place by the products screen. */
    public List<ProductCategory> getCategories() { return categories; }
    public List<ProductImage> getProductImage() { return images; }
    public List<ProductInfo> getInfo() { return infos; }
    public PriceInfo getPriceInfo() { return new PriceInfo(json.optJSONObject("PriceInfo") == null ? new JSONObject() : json.optJSONObject("PriceInfo")); }
    public PriceInfo getRetailPrice() { return json.optJSONObject("RetailPriceInfo") == null ? null : new PriceInfo(json.optJSONObject("RetailPriceInfo")); }

    @Override
    public String toString() { return getName(); }

    public static Product findById(List<Product> products, int id) {
        if (products != null) {
            for (Product product : products) {
                if (product.getId() == id) return product;
            }
        }
        return null;
    }
}
