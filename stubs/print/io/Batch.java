package print.io;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.productvariants.ProductBuildOption;

/**
 * Stand-in for the print-shop SDK's batch answer (outside code, not served): its metadata holds
 * the build options (layouts) of every product, by product id.
 */
public class Batch {
    /** The shop-wide data of a batch answer. */
    public static class Metadata {
        private final JSONObject buildOptions;

        Metadata(JSONObject json) {
            JSONObject options = json.optJSONObject("BuildOptions");
            buildOptions = options == null ? new JSONObject() : options;
        }

        public List<ProductBuildOption> getProductBuildOptions(int productId) {
            List<ProductBuildOption> result = new ArrayList<ProductBuildOption>();
            JSONArray array = buildOptions.optJSONArray(String.valueOf(productId));
            for (int i = 0; array != null && i < array.length(); i++) result.add(new ProductBuildOption(array.optJSONObject(i)));
            return result;
        }
    }

    private final Metadata metadata;

    public Batch(JSONObject json) {
        JSONObject metadata = json.optJSONObject("Metadata");
        this.metadata = new Metadata(metadata == null ? new JSONObject() : metadata);
    }

    public Metadata getMetadata() { return metadata; }
}
