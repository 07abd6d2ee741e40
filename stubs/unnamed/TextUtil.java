package unnamed;

import java.util.*;

/** Stand-in for TextUtil of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class TextUtil {
    public static boolean isEmpty(java.lang.String a0) { return false; }
    public static boolean isNotEmpty(java.lang.String a0) { return false; }
}
