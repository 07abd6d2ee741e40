package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * Stand-in for the print-shop SDK's Option bean (outside code, not served): one value of a
 * product option, such as Size "8x10"; equal when name and value are. Options sort by their
 * values, sizes by their numbers ("8x10" before "16x20"). The ids are the service's, when it gives
 * them.
 */
public class Option implements Parcelable, Comparable<Option> {
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        public Option createFromParcel(Parcel in) { return new Option(in); }
        public Option[] newArray(int size) { return new Option[size]; }
    };

    private final String name;
    private final String value;
    private final String cmValue;
    private final String imageUrl;
    private final String optionId;
    private final String valueId;

    public Option(JSONObject json) {
        name = json.optString("Name");
        value = json.optString("Value");
        cmValue = json.optString("CmValue", null);
        imageUrl = json.optString("ImageUrl", null);
        optionId = json.optString("OptionId", null);
        valueId = json.optString("ValueId", "");
    }

    private Option(Parcel in) {
        name = in.readString();
        value = in.readString();
        cmValue = in.readString();
        imageUrl = in.readString();
        optionId = in.readString();
        valueId = in.readString();
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getCmValue() { return cmValue; }
    public String getImageUrl() { return imageUrl; }
    /** The option's id (the same for all its values); null when the service gives none. */
    public String getOptionId() { return optionId; }
    /** This value's id; empty when the service gives none. */
    public String getValueId() { return valueId; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Option && name.equalsIgnoreCase(((Option) o).name) && value.equalsIgnoreCase(((Option) o).value);
    }

    @Override
    public int hashCode() {
        return name.toLowerCase().hashCode() * 31 + value.toLowerCase().hashCode();
    }

    @Override
    public int compareTo(Option other) {
        double a = leadingNumber(value), b = leadingNumber(other.value);
        if (!Double.isNaN(a) && !Double.isNaN(b) && a != b) return a < b ? -1 : 1;
        return value.compareToIgnoreCase(other.value);
    }

    /** The number a value starts with ("16x20" gives 16), or NaN. */
    private static double leadingNumber(String text) {
        int end = 0;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) end++;
        try {
            return end == 0 ? Double.NaN : Double.parseDouble(text.substring(0, end));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public String toString() { return value; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(cmValue);
        dest.writeString(imageUrl);
        dest.writeString(optionId);
        dest.writeString(valueId);
    }
}
