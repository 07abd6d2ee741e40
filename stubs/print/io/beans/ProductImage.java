package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's ProductImage bean (outside code, not served): an image of a product and the screens it is for ("AppDetails", ...). */
public class ProductImage {
    private final String url;
    private final String[] types;

    public ProductImage(JSONObject json) {
        url = json.optString("Url");
        JSONArray array = json.optJSONArray("Types");
        types = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < types.length; i++) types[i] = array.optString(i);
    }

    public String getUrl() { return url; }
    public String[] getTypes() { return types; }
}
