package print.io.beans;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's ProductInfo bean (outside code, not served): a block of a product's description, "Text" or a "List" of key and values. */
public class ProductInfo {
    private final String key;
    private final String contentType;
    private final String[] content;

    public ProductInfo(JSONObject json) {
        key = json.has("Key") ? json.optString("Key") : null;
        contentType = json.optString("ContentType");
        JSONArray array = json.optJSONArray("Content");
        content = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < content.length; i++) content[i] = array.optString(i);
    }

    public String getKey() { return key; }
    public String getContentType() { return contentType; }
    public String[] getContent() { return content; }

    public static int countWhereContentType(List<ProductInfo> infos, String type) {
        int count = 0;
        for (ProductInfo info : infos) {
            if (type.equalsIgnoreCase(info.contentType)) count++;
        }
        return count;
    }
}
