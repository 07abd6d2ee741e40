package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in base of the print-shop SDK's beans (outside code, not served): a bean read from the
 * print service's JSON keeps that JSON, and travels in a Parcel as its JSON text.
 */
public abstract class JsonBean implements Parcelable {
    protected final JSONObject json;

    protected JsonBean(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    protected JsonBean(Parcel in) {
        this(parse(in.readString()));
    }

    public static JSONObject parse(String text) {
        try {
            return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public JSONObject toJsonObject() {
        return json;
    }

    public String toJson() {
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }
}
