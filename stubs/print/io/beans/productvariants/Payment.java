package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for Payment of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Payment {
    public Payment(org.json.JSONObject a0) { }
    public Payment(Object a0, Object a1, Object a2, Object a3, double a4, java.lang.String a5) { }
    public static java.lang.String getTotal() { return null; }
}
