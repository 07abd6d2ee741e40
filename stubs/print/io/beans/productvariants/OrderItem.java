package print.io.beans.productvariants;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's OrderItem bean (outside code, not served): one line of an order, a SKU in a quantity with its uploaded images, each with its number of prints. */
public class OrderItem {
    private final int quantity;
    private final String sku;
    private final String templateName;
    private final int pageCount;
    private final List<String> imageUrls = new ArrayList<String>();
    private final List<Integer> imageQuantities = new ArrayList<Integer>();

    public OrderItem(int quantity, String sku, String templateName, int pageCount) {
        this.quantity = quantity;
        this.sku = sku;
        this.templateName = templateName;
        this.pageCount = pageCount;
    }

    public List<String> getImageUrls() { return imageUrls; }
    public List<Integer> getImageQuantities() { return imageQuantities; }

    public JSONObject toJson() {
        try {
            JSONArray images = new JSONArray();
            for (int i = 0; i < imageUrls.size(); i++) images.put(new JSONObject().put("Url", imageUrls.get(i)).put("Quantity", imageQuantities.get(i)));
            return new JSONObject().put("Quantity", quantity).put("Sku", sku).put("TemplateName", templateName)
                    .put("PageCount", pageCount).put("Images", images);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
