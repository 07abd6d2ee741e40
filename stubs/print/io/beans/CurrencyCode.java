package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's CurrencyCode (outside code, not served): only the members the print-shop screens call. */
public class CurrencyCode {
    public static print.io.beans.CurrencyCode USD;
    public java.lang.String getCode() { return null; }
    public boolean equalsCode(java.lang.String a0) { return false; }
}
