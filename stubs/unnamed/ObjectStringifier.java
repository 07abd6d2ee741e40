package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ObjectStringifier (outside code, not served): only the members the print-shop screens call. */
public class ObjectStringifier {
    public print.io.beans.ConvertedCurrency fromJson(java.lang.String a0, Object a1) { return null; }
    public static java.lang.String stringify(Object a0) { return null; }
}
