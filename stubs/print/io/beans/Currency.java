package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's Currency (outside code, not served): only the members the print-shop screens call. */
public class Currency {
    public static print.io.beans.Currency fromJson(java.lang.String a0) { return null; }
    public static java.lang.String getFormat() { return null; }
    public static java.lang.String getCode() { return null; }
    public java.lang.String toJson() { return null; }
    public static java.lang.String format(java.lang.String a0) { return null; }
    public static void findByCode(java.lang.Object a0, java.lang.String a1) {  }
}
