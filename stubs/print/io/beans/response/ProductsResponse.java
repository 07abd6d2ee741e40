package print.io.beans.response;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.Product;

/** Stand-in for the print-shop SDK's ProductsResponse (outside code, not served): the catalogue the print service lists. */
public class ProductsResponse {
    private final List<Product> products = new ArrayList<Product>();

    public ProductsResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Products");
        for (int i = 0; array != null && i < array.length(); i++) products.add(new Product(array.optJSONObject(i)));
    }

    public List<Product> getProducts() { return products; }
}
