package print.io.beans;

import java.util.*;

/** Stand-in for Currency of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Currency {
    public static print.io.beans.Currency fromJson(java.lang.String a0) { return null; }
    public static java.lang.String getFormat() { return null; }
    public static java.lang.String getCode() { return null; }
    public java.lang.String toJson() { return null; }
    public static java.lang.String format(java.lang.String a0) { return null; }
    public static void findByCode(java.lang.Object a0, java.lang.String a1) {  }
}
