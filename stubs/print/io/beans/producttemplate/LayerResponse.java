package print.io.beans.producttemplate;

import org.json.JSONException;
import org.json.JSONObject;
import print.io.beans.productvariants.ProductBuildInfo;

/**
 * Stand-in for the print-shop SDK's LayerResponse (outside code, not served): a layer of a
 * product's template as the print service describes it, in the JSON form a Layer reads.
 */
public class LayerResponse {
    private final JSONObject json;

    public LayerResponse(ProductBuildInfo info) {
        json = new JSONObject();
        try {
            json.put("Id", info.getType().name().toLowerCase() + info.getzIndex()).put("Type", info.getType().name())
                    .put("ZIndex", info.getzIndex()).put("X1", info.getX1()).put("Y1", info.getY1()).put("X2", info.getX2())
                    .put("Y2", info.getY2()).put("BackgroundImageUrl", info.getBackgroundImageUrl())
                    .put("OverlayImageUrl", info.getOverlayImageUrl());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject toJson() { return json; }
}
