package print.io.beans.cart;

import android.os.Parcel;
import android.util.Base64;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import print.io.beans.CustomizeProduct;
import print.io.beans.JsonBean;
import print.io.beans.Product;
import print.io.beans.productvariants.ProductVariant;

/**
 * Stand-in for the print-shop SDK's CartItem (outside code, not served): one product in the
 * shopping cart: the product and variant, the user's design(s), quantity and unit price, the
 * preview image, and the chosen photos (names and JSON) to edit it again.
 */
public class CartItem implements Cloneable {
    private Product product;
    private ProductVariant productVariant;
    private ArrayList<CustomizeProduct> customizeProducts = new ArrayList<CustomizeProduct>();
    private int selectedColor;
    private String productImage;
    private int productType = 1;
    private int quantity;
    private double price;
    private int maxQuantity;
    private ArrayList<String> selectedPhotosNames = new ArrayList<String>();
    private ArrayList<String> selectedPhotosJson = new ArrayList<String>();

    /** A customized product (one design), with its preview image. */
    public CartItem(Product product, ProductVariant variant, CustomizeProduct customizeProduct, int selectedColor,
            String productImage, int quantity, double price, int maxQuantity) {
        this.product = product;
        productVariant = variant;
        customizeProducts.add(customizeProduct);
        this.selectedColor = selectedColor;
        this.productImage = productImage;
        this.quantity = quantity;
        this.price = price;
        this.maxQuantity = maxQuantity;
    }

    /** A list product (one space per photo); productType tells which editor opens it again. */
    public CartItem(Product product, ProductVariant variant, CustomizeProduct customizeProduct, int itemIndex,
            int productType, int quantity, double price, int maxQuantity) {
        this(product, variant, customizeProduct, 0, (String) null, quantity, price, maxQuantity);
        this.productType = productType;
    }

    /** A sticker book or coaster set: several designs and one composite image. */
    public CartItem(int productId, String productName, String productImage, int quantity, double price,
            ArrayList<CustomizeProduct> customizeProducts, Product product, ProductVariant variant, int rotation,
            int selectedColor, int productType) {
        this.product = product;
        productVariant = variant;
        this.customizeProducts = customizeProducts;
        this.productImage = productImage;
        this.quantity = quantity;
        this.price = price;
        this.selectedColor = selectedColor;
        this.productType = productType;
        maxQuantity = -1;
    }

    public Product getProduct() { return product; }
    public ProductVariant getProductVariant() { return productVariant; }
    public int getProductId() { return product == null ? -1 : product.getId(); }
    public String getProductName() { return product == null ? null : product.getName(); }
    public String getTemplateName() { return getCustomizeProduct() == null || getCustomizeProduct().getSpaceTemplate() == null ? null : getCustomizeProduct().getSpaceTemplate().getDescription(); }
    public CustomizeProduct getCustomizeProduct() { return customizeProducts.isEmpty() ? null : customizeProducts.get(0); }

    public void setCustomizeProduct(CustomizeProduct customizeProduct) {
        customizeProducts.clear();
        customizeProducts.add(customizeProduct);
    }

    public ArrayList<CustomizeProduct> getCustomizeProducts() { return customizeProducts; }
    public void setCustomizeProducts(ArrayList<CustomizeProduct> customizeProducts) { this.customizeProducts = customizeProducts; }
    public int getSelectedColor() { return selectedColor; }
    public String getProductImage() { return productImage; }
    public int getProductType() { return productType; }
    public int getQuantity() { return quantity; }

    /** At most the item's maximum, when it has one. */
    public void setQuantity(int quantity) { this.quantity = maxQuantity > 0 ? Math.min(quantity, maxQuantity) : quantity; }

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public List<String> getSelectedPhotosNames() { return selectedPhotosNames; }
    public List<String> getSelectedPhotosJson() { return selectedPhotosJson; }
    public void setSelectedPhotosNames(ArrayList<String> names) { selectedPhotosNames = names; }
    public void setSelectedPhotosJson(ArrayList<String> json) { selectedPhotosJson = json; }

    @Override
    public Object clone() {
        return fromJson(toJson());
    }

    /** The item as JSON, for the cart kept in preferences (designs as parcelled bytes). */
    public JSONObject toJson() {
        try {
            Parcel parcel = Parcel.obtain();
            parcel.writeTypedList(customizeProducts);
            String designs = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            parcel.recycle();
            return new JSONObject().put("Product", product.toJsonObject()).put("Variant", productVariant.toJsonObject())
                    .put("Designs", designs).put("SelectedColor", selectedColor).put("ProductImage", productImage)
                    .put("ProductType", productType).put("Quantity", quantity).put("Price", price)
                    .put("MaxQuantity", maxQuantity).put("PhotoNames", new JSONArray(selectedPhotosNames))
                    .put("PhotosJson", new JSONArray(selectedPhotosJson));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CartItem fromJson(JSONObject json) {
        ArrayList<CustomizeProduct> designs = new ArrayList<CustomizeProduct>();
        byte[] bytes = Base64.decode(json.optString("Designs"), Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        parcel.readTypedList(designs, CustomizeProduct.CREATOR);
        parcel.recycle();
        Product product = new Product(json.optJSONObject("Product"));
        CartItem item = new CartItem(product.getId(), product.getName(), json.optString("ProductImage", null),
                json.optInt("Quantity"), json.optDouble("Price"), designs, product,
                new ProductVariant(json.optJSONObject("Variant"), 0), 0, json.optInt("SelectedColor"), json.optInt("ProductType", 1));
        item.maxQuantity = json.optInt("MaxQuantity", -1);
        JSONArray names = json.optJSONArray("PhotoNames");
        JSONArray photos = json.optJSONArray("PhotosJson");
        for (int i = 0; names != null && i < names.length(); i++) item.selectedPhotosNames.add(names.optString(i));
        for (int i = 0; photos != null && i < photos.length(); i++) item.selectedPhotosJson.add(photos.optString(i));
        return item;
    }

    static CartItem fromJson(String text) {
        return fromJson(JsonBean.parse(text));
    }
}
