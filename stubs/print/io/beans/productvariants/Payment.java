package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's Payment (outside code, not served): only the members the print-shop screens call. */
public class Payment {
    public Payment(org.json.JSONObject a0) { }
    public Payment(Object a0, Object a1, Object a2, Object a3, double a4, java.lang.String a5) { }
    public static java.lang.String getTotal() { return null; }
}
