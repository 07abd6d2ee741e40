package print.io.beans;

import java.util.*;

/** Stand-in for ProductImage of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductImage {
    public java.lang.String[] getTypes() { return null; }
    public java.lang.String getUrl() { return null; }
}
