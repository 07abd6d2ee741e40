package print.io.beans.producttemplate;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import print.io.beans.GenericPhoto;
import print.io.beans.JsonBean;

/**
 * Stand-in for the print-shop SDK's LayerImageContainer (outside code, not served): the photo in
 * an image layer, where it sits (matrix, in the decoded bitmap's pixels), the scale it was decoded
 * at, and its preview bitmap (not saved).
 */
public class LayerImageContainer implements Parcelable, Cloneable {
    public static final Parcelable.Creator<LayerImageContainer> CREATOR = new Parcelable.Creator<LayerImageContainer>() {
        public LayerImageContainer createFromParcel(Parcel in) { return new LayerImageContainer(JsonBean.parse(in.readString())); }
        public LayerImageContainer[] newArray(int size) { return new LayerImageContainer[size]; }
    };

    public GenericPhoto photoData;
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public int bitmapManagerScale = 1;

    public LayerImageContainer() {}

    public LayerImageContainer(JSONObject json) {
        JSONObject photo = json.optJSONObject("Photo");
        photoData = photo == null ? null : new GenericPhoto(photo);
        bitmapManagerScale = json.optInt("Scale", 1);
        JSONArray values = json.optJSONArray("Matrix");
        if (values != null && values.length() == 9) {
            float[] m = new float[9];
            for (int i = 0; i < 9; i++) m[i] = (float) values.optDouble(i);
            matrix.setValues(m);
        }
    }

    public void copyFrom(LayerImageContainer other) {
        photoData = other.photoData;
        bitmap = other.bitmap;
        matrix = new Matrix(other.matrix);
        bitmapManagerScale = other.bitmapManagerScale;
    }

    @Override
    public Object clone() {
        LayerImageContainer copy = new LayerImageContainer();
        copy.copyFrom(this);
        return copy;
    }

    public JSONObject toJson() {
        try {
            float[] m = new float[9];
            matrix.getValues(m);
            JSONArray values = new JSONArray();
            for (float v : m) values.put((double) v);
            return new JSONObject().put("Photo", photoData == null ? null : photoData.toJson()).put("Scale", bitmapManagerScale)
                    .put("Matrix", values);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }
}
