/*
 * Holds the list of build options for a product, filled either from the JSON Options array or from
 * a Parcel. Each option becomes a ProductBuildOption, which in turn carries spaces and layers, so
 * parcelling this object parcels the whole tree.
 */
package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuildInfoResponse implements Parcelable
{
    public static final Parcelable.Creator<ProductBuildInfoResponse> CREATOR = new Parcelable.Creator<ProductBuildInfoResponse>()
    {
        public ProductBuildInfoResponse createFromParcel(Parcel in)
        {
            return new ProductBuildInfoResponse(in);
        }

        public ProductBuildInfoResponse[] newArray(int size)
        {
            return new ProductBuildInfoResponse[size];
        }
    };
    private ArrayList<ProductBuildOption> options;

    public ProductBuildInfoResponse(Parcel in)
    {
        // Reads the list written by writeTypedList in writeToParcel, rebuilding each option
        // through its CREATOR.
        options = in.createTypedArrayList(ProductBuildOption.CREATOR);
    }

    public ProductBuildInfoResponse(JSONObject rootJson)
    {
        JSONArray buildOptionsJsonArray = rootJson.optJSONArray("Options");
        // The list is created before the check, so getOptions returns an empty list rather than
        // null when Options is missing.
        options = new ArrayList<>();
        if(buildOptionsJsonArray != null)
        {
            for(int i = 0; i < buildOptionsJsonArray.length(); i++)
            {
                JSONObject buildOptionJson = null;
                try
                {
                    buildOptionJson = buildOptionsJsonArray.getJSONObject(i);
                } catch(JSONException e)
                {
                    // An entry that is not a JSON object is logged and skipped, because
                    // buildOptionJson stays null and the check below drops it.
                    e.printStackTrace();
                }
                if(buildOptionJson != null)
                {
                    options.add(new ProductBuildOption(buildOptionJson));
                }
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return Different customization options available. Most products have only
     * one option but some have multiple.
     */
    public ArrayList<ProductBuildOption> getOptions()
    {
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(options);
    }
}
