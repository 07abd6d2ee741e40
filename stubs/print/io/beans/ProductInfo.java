package print.io.beans;

import java.util.*;

/** Stand-in for ProductInfo of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductInfo {
    public java.lang.String getContentType() { return null; }
    public java.lang.String getContent() { return null; }
    public java.lang.Object getKey() { return null; }
    public static int countWhereContentType(int a0, java.lang.String a1) { return 0; }
}
