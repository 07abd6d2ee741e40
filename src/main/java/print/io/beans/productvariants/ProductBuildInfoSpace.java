/*
 * Groups the layers of one customizable space of a product and answers questions about them.
 * Layers come from the JSON Layers array or from a Parcel; the helper methods then scan that list
 * in order, treating DESIGN layers differently from image and text layers.
 */
package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import print.io.beans.CustomizeProductSubimage;

public class ProductBuildInfoSpace implements Parcelable
{
    public static final Parcelable.Creator<ProductBuildInfoSpace> CREATOR = new Parcelable.Creator<ProductBuildInfoSpace>()
    {
        public ProductBuildInfoSpace createFromParcel(Parcel in)
        {
            return new ProductBuildInfoSpace(in);
        }

        public ProductBuildInfoSpace[] newArray(int size)
        {
            return new ProductBuildInfoSpace[size];
        }
    };
    /**
     * Null when built from JSON without a Layers array; the scanning methods below expect it to be
     * set.
     */
    private ArrayList<ProductBuildInfo> productBuildInfos;

    /**
     * Build from Parcel
     *
     * @param in Parcel to build from
     */
    public ProductBuildInfoSpace(Parcel in)
    {
        productBuildInfos = in.createTypedArrayList(ProductBuildInfo.CREATOR);
    }

    /**
     * Build from JSON
     *
     * @param buildInfosJson JSON to build from
     */
    public ProductBuildInfoSpace(JSONObject buildInfosJson)
    {
        JSONArray buildInfosJsonArray = buildInfosJson.optJSONArray("Layers");
        if(buildInfosJsonArray != null)
        {
            // Sized up front to the array length, since one layer is added per entry.
            productBuildInfos = new ArrayList<>(buildInfosJsonArray.length());
            for(int i = 0; i < buildInfosJsonArray.length(); i++)
            {
                productBuildInfos.add(new ProductBuildInfo(buildInfosJsonArray.optJSONObject(i)));
            }
        }
    }

    /**
     * Returns one subimage per non-DESIGN layer, in layer order, built from its two corners; for
     * layers IMAGE, DESIGN, TEXT the result has two entries.
     */
    public List<CustomizeProductSubimage> createCustomizationSubimages()
    {
        final List<CustomizeProductSubimage> customizeProductSubimages = new ArrayList<>(productBuildInfos.size());
        for(ProductBuildInfo buildInfo : productBuildInfos)
        {
            if(!buildInfo.getType().equals(ProductBuildInfo.ProductBuildInfoType.DESIGN))
            {
                customizeProductSubimages.add(new CustomizeProductSubimage(buildInfo.getX1(), buildInfo.getY1(), buildInfo.getX2(), buildInfo.getY2()));
            }
        }
        return customizeProductSubimages;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Gets the first build info of the given type or null if it doesn't exist
     *
     * @param productBuildInfoType type
     * @return Build info
     */
    public ProductBuildInfo getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType productBuildInfoType)
    {
        // Stays null if no layer has the requested type; otherwise the first match in list order
        // wins.
        ProductBuildInfo productBuildInfoOfType = null;
        for(ProductBuildInfo productBuildInfo : productBuildInfos)
        {
            if(productBuildInfo.getType() == productBuildInfoType)
            {
                productBuildInfoOfType = productBuildInfo;
                break;
            }
        }
        return productBuildInfoOfType;
    }

    /**
     * Counts all layers, then subtracts one if any DESIGN layer is present; because of the break,
     * several DESIGN layers still subtract only one, so IMAGE, DESIGN, DESIGN gives 2.
     */
    public int getLayerCount()
    {
        int layerCount = productBuildInfos.size();
        for(ProductBuildInfo productBuildInfo : productBuildInfos)
        {
            if(productBuildInfo.getType() == ProductBuildInfo.ProductBuildInfoType.DESIGN)
            {
                layerCount--;
                break;
            }
        }
        return layerCount;
    }

    /**
     * @return Information about each build/customization layer
     */
    public ArrayList<ProductBuildInfo> getProductBuildInfos()
    {
        return productBuildInfos;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Paired with createTypedArrayList in the Parcel constructor, which rebuilds each layer
        // through its CREATOR.
        out.writeTypedList(productBuildInfos);
    }
}
