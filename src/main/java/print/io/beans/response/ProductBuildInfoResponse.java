/*
 * Parses a product build reply into a list of build options. Only options whose spaces
 * ViewUtils.isEmpty reports as non-empty are kept.
 */
package print.io.beans.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.productvariants.ProductBuildOption;

import unnamed.ViewUtils;

public class ProductBuildInfoResponse {

    private static final String JSON_OPTIONS = "Options";
    /**
     * Never null after construction, because an absent Options array gives an empty list.
     */
    private List<ProductBuildOption> options;

    public ProductBuildInfoResponse(JSONObject response) {
        JSONArray jsonOptions = response.optJSONArray(JSON_OPTIONS);
        if (jsonOptions != null) {
            options = new ArrayList<>(jsonOptions.length());
            for (int i = 0; i < jsonOptions.length(); i++) {
                try {
                    ProductBuildOption option = new ProductBuildOption(
                            jsonOptions.getJSONObject(i));
                    // Options with empty spaces are dropped, so the list can be shorter than the
                    // array. For example, three entries with one empty give two options.
                    if (!ViewUtils.isEmpty(option.getProductBuildInfoSpaces())) {
                        options.add(option);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            options = new ArrayList<>(0);
        }
    }

    public List<ProductBuildOption> getOptions() {
        return options;
    }
}
