/*
 * Carries one overlay image for product customization: its URL, an optional loaded bitmap, a
 * last-in-set flag and a view reference. It can travel between Android components through a Parcel
 * or be saved and restored as JSON. The Parcel form keeps the bitmap, but the JSON form keeps only
 * the URL and flag. imageView is carried by neither form.
 */
package print.io.beans;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.imageloader.MyImageView;

/**
 * This class represents set of overlays for product customization
 *
 */
public class CustomizeProductOverlay implements Parcelable{
    public String overlayUrl;

    /**
     * Parcel to object creator
     */
    public static final Parcelable.Creator<CustomizeProductOverlay> CREATOR = new Parcelable.Creator<CustomizeProductOverlay>() {
        // Delegates to the private Parcel constructor, which must read the fields in the order
        // writeToParcel wrote them.
        @Override
        public CustomizeProductOverlay createFromParcel(Parcel source) {
            return new CustomizeProductOverlay(source);
        }

        @Override
        public CustomizeProductOverlay[] newArray(int size) {
            return new CustomizeProductOverlay[size];
        }
    };

    /**
     * Filled in by callers or restored from a Parcel, never from JSON.
     */
    public Bitmap bitmap;
    public boolean isLast;
    public  MyImageView imageView;


    /**
     * The read order (string, bitmap, flag byte) must match writeToParcel exactly, or every later
     * field is misread.
     */
    private CustomizeProductOverlay(Parcel p) {
        overlayUrl = p.readString();
        bitmap = p.readParcelable(Bitmap.class.getClassLoader());
        byte b = p.readByte();
        isLast = b == 1;
    }

    public CustomizeProductOverlay(String overlayUrl) {

        this.overlayUrl = overlayUrl;
    }

    /**
     * Only the URL and flag are restored, so bitmap and imageView stay null after this
     * constructor.
     */
    public CustomizeProductOverlay(JSONObject json) {
        overlayUrl = json.optString("overlayUrl");
        isLast = json.optBoolean("isLast");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This method returns JSON representation of the <code>CustomizeProductOverlay</code> object
     **/
    public JSONObject toJson() {
        // A JSONException from put is only printed, so the returned object may lack the keys.
        JSONObject json = new JSONObject();

        try {
            json.put("overlayUrl", overlayUrl);
            json.put("isLast", isLast);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Writes this object to a parcel
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isLast is written as one byte, 1 or 0, because it is read back as a byte compared with
        // 1.
        dest.writeString(overlayUrl);
        dest.writeParcelable(bitmap, 0);
        byte b = (byte) (isLast ? 1 : 0);

        dest.writeByte(b);

    }
}
