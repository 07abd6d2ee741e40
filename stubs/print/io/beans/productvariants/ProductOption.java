package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import print.io.beans.JsonBean;

/** Stand-in for the print-shop SDK's ProductOption bean (outside code, not served): an option of a product (e.g. Size) with the values its variants take. */
public class ProductOption extends JsonBean {
    public static final Parcelable.Creator<ProductOption> CREATOR = new Parcelable.Creator<ProductOption>() {
        public ProductOption createFromParcel(Parcel in) { return new ProductOption(parse(in.readString())); }
        public ProductOption[] newArray(int size) { return new ProductOption[size]; }
    };

    private final ArrayList<Option> values = new ArrayList<Option>();

    public ProductOption(JSONObject json) {
        super(json);
        JSONArray array = this.json.optJSONArray("Values");
        for (int i = 0; array != null && i < array.length(); i++) values.add(new Option(array.optJSONObject(i)));
    }

    public String getName() { return json.optString("Name"); }
    public ArrayList<Option> getValues() { return values; }
}
