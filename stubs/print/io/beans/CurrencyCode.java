package print.io.beans;

import java.util.*;

/** Stand-in for CurrencyCode of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CurrencyCode {
    public static print.io.beans.CurrencyCode USD;
    public java.lang.String getCode() { return null; }
    public boolean equalsCode(java.lang.String a0) { return false; }
}
