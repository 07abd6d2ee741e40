/*
 * Describes one customization layer of a product: its kind, background and overlay image URLs,
 * corner coordinates and stacking order. It is built either from a JSON layer object or from a
 * Parcel, and writeToParcel must write fields in exactly the order the Parcel constructor reads
 * them back. Width and height are derived from the corner coordinates rather than stored.
 */
package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductBuildInfo implements Parcelable
{
    public static final Parcelable.Creator<ProductBuildInfo> CREATOR = new Parcelable.Creator<ProductBuildInfo>()
    {
        public ProductBuildInfo createFromParcel(Parcel in)
        {
            return new ProductBuildInfo(in);
        }

        public ProductBuildInfo[] newArray(int size)
        {
            return new ProductBuildInfo[size];
        }
    };
    // Raw JSON of this layer, for debugging
    private String debugJson;
    /**
     * Stays null when the JSON Type string is none of image, design or text, matched ignoring
     * case.
     */
    private ProductBuildInfoType type;
    private String backgroundImageUrl;
    private String overlayImageUrl;
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private int zIndex;

    public ProductBuildInfo(JSONObject buildInfoJson)
    {
        // Keeps the whole layer JSON as text, which getDebugString returns and which is carried
        // through parcelling.
        debugJson = buildInfoJson.toString();
        backgroundImageUrl = buildInfoJson.optString("BackgroundImageUrl");
        overlayImageUrl = buildInfoJson.optString("OverlayImageUrl");
        x1 = buildInfoJson.optInt("X1");
        x2 = buildInfoJson.optInt("X2");
        y1 = buildInfoJson.optInt("Y1");
        y2 = buildInfoJson.optInt("Y2");
        zIndex = buildInfoJson.optInt("ZIndex");
        // optString yields an empty string for a missing key, so the comparisons below never see
        // null; an empty or unknown value matches no branch.
        final String typeStr = buildInfoJson.optString("Type");
        if(typeStr.equalsIgnoreCase("image"))
        {
            type = ProductBuildInfoType.IMAGE;
        } else if(typeStr.equalsIgnoreCase("design"))
        {
            type = ProductBuildInfoType.DESIGN;
        } else if(typeStr.equalsIgnoreCase("text"))
        {
            type = ProductBuildInfoType.TEXT;
        }
    }

    public ProductBuildInfo(Parcel in)
    {
        debugJson = in.readString();
        backgroundImageUrl = in.readString();
        overlayImageUrl = in.readString();
        x1 = in.readInt();
        x2 = in.readInt();
        y1 = in.readInt();
        y2 = in.readInt();
        zIndex = in.readInt();
        // The enum was written with writeValue, so it is read back generically and cast; this must
        // stay the last read to match writeToParcel.
        type = (ProductBuildInfoType) in.readValue(null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return Background image URL for the layer
     */
    public String getBackgroundImageUrl()
    {
        return backgroundImageUrl;
    }

    @Deprecated
    public String getDebugString()
    {
        return debugJson;
    }

    /**
     * @return Height of this layer
     */
    public int getHeight()
    {
        // Example: Y1 = 100 and Y2 = 400 give 300; the result is negative if Y2 is below Y1.
        return (y2 - y1);
    }

    /**
     * @return Overlay image URL for the layer
     */
    public String getOverlayImageUrl()
    {
        return overlayImageUrl;
    }

    /**
     * @return Type of layer
     */
    public ProductBuildInfoType getType()
    {
        return type;
    }

    /**
     * @return Width of this layer
     */
    public int getWidth()
    {
        // Same rule as getHeight on the horizontal axis, so X1 = 20 and X2 = 220 give 200.
        return (x2 - x1);
    }

    public int getX1()
    {
        return x1;
    }

    public int getX2()
    {
        return x2;
    }

    public int getY1()
    {
        return y1;
    }

    public int getY2()
    {
        return y2;
    }

    /**
     * @return Z-index for the layer
     */
    public int getzIndex()
    {
        return zIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here is x1, x2, y1, y2, not x1, y1, x2, y2; the Parcel constructor relies on
        // this exact sequence.
        dest.writeString(debugJson);
        dest.writeString(backgroundImageUrl);
        dest.writeString(overlayImageUrl);
        dest.writeInt(x1);
        dest.writeInt(x2);
        dest.writeInt(y1);
        dest.writeInt(y2);
        dest.writeInt(zIndex);
        dest.writeValue(type);
    }

    /**
     * Enum describing product build info layer types
     */
    public enum ProductBuildInfoType
    {
        /**
         * Layer is an image
         */
        IMAGE,
        /**
         * Layer is a design
         */
        DESIGN,
        /**
         * Layer displays text
         */
        TEXT
    }
}
