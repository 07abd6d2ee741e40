/*
 * Describes one way to build a product: a name, a preview image URL, whether it is the default,
 * and its list of build spaces. It can be read from JSON or from a Parcel, and the Parcel
 * constructor reads fields in the same order that writeToParcel writes them.
 */
package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductBuildOption implements Parcelable
{
    public static final Parcelable.Creator<ProductBuildOption> CREATOR = new Parcelable.Creator<ProductBuildOption>()
    {
        public ProductBuildOption createFromParcel(Parcel in)
        {
            return new ProductBuildOption(in);
        }

        public ProductBuildOption[] newArray(int size)
        {
            return new ProductBuildOption[size];
        }
    };
    private String name;
    private String imageUrl;
    private boolean isDefault;
    /**
     * Null when the JSON has no Spaces array; writeTypedList writes a null list as such, and
     * createTypedArrayList reads it back as null.
     */
    private ArrayList<ProductBuildInfoSpace> productBuildInfoSpaces;

    public ProductBuildOption(Parcel in)
    {
        name = in.readString();
        imageUrl = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        isDefault = in.readByte() == 1;
        productBuildInfoSpaces = in.createTypedArrayList(ProductBuildInfoSpace.CREATOR);
    }

    public ProductBuildOption(JSONObject buildOptionJson)
    {
        name = buildOptionJson.optString("Name");
        imageUrl = buildOptionJson.optString("ImageUrl");
        isDefault = buildOptionJson.optBoolean("IsDefault");
        JSONArray spacesJsonArray = buildOptionJson.optJSONArray("Spaces");
        if(spacesJsonArray != null)
        {
            productBuildInfoSpaces = new ArrayList<>(spacesJsonArray.length());
            for(int i = 0; i < spacesJsonArray.length(); i++)
            {
                productBuildInfoSpaces.add(new ProductBuildInfoSpace(spacesJsonArray.optJSONObject(i)));
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getName()
    {
        return name;
    }

    public ArrayList<ProductBuildInfoSpace> getProductBuildInfoSpaces()
    {
        return productBuildInfoSpaces;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        // Must stay after the byte so the list sits where the Parcel constructor expects to read
        // it.
        dest.writeTypedList(productBuildInfoSpaces);
    }
}
