package unnamed;

import java.util.*;

/** Stand-in for ObjectStringifier of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ObjectStringifier {
    public print.io.beans.ConvertedCurrency fromJson(java.lang.String a0, Object a1) { return null; }
    public static java.lang.String stringify(Object a0) { return null; }
}
