package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ProductImage (outside code, not served): only the members the print-shop screens call. */
public class ProductImage {
    public java.lang.String[] getTypes() { return null; }
    public java.lang.String getUrl() { return null; }
}
