package print.io.beans.productvariants;

import org.json.JSONObject;

/**
 * Stand-in for the print-shop SDK's Option bean (outside code, not served): one value of a
 * product option, such as Size "8x10"; equal when name and value are.
 */
public class Option {
    private final String name;
    private final String value;
    private final String cmValue;
    private final String imageUrl;

    public Option(JSONObject json) {
        name = json.optString("Name");
        value = json.optString("Value");
        cmValue = json.optString("CmValue", null);
        imageUrl = json.optString("ImageUrl", null);
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getCmValue() { return cmValue; }
    public String getImageUrl() { return imageUrl; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Option && name.equalsIgnoreCase(((Option) o).name) && value.equalsIgnoreCase(((Option) o).value);
    }

    @Override
    public int hashCode() {
        return name.toLowerCase().hashCode() * 31 + value.toLowerCase().hashCode();
    }

    @Override
    public String toString() { return value; }
}
