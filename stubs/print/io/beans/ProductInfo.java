package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ProductInfo (outside code, not served): only the members the print-shop screens call. */
public class ProductInfo {
    public java.lang.String getContentType() { return null; }
    public java.lang.String getContent() { return null; }
    public java.lang.Object getKey() { return null; }
    public static int countWhereContentType(int a0, java.lang.String a1) { return 0; }
}
