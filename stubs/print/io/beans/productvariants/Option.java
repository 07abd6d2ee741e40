package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for Option of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Option {
    public static java.lang.String getName() { return null; }
    public static java.lang.String getValue() { return null; }
    public java.lang.String getCmValue() { return null; }
    public java.lang.String getImageUrl() { return null; }
    public java.lang.String getValueId() { return null; }
    public static java.lang.String getOptionId() { return null; }
}
