package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's Option (outside code, not served): only the members the print-shop screens call. */
public class Option {
    public static java.lang.String getName() { return null; }
    public static java.lang.String getValue() { return null; }
    public java.lang.String getCmValue() { return null; }
    public java.lang.String getImageUrl() { return null; }
    public java.lang.String getValueId() { return null; }
    public static java.lang.String getOptionId() { return null; }
}
