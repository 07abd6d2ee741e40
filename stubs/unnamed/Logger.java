package unnamed;

import java.util.*;

/** Stand-in for Logger of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Logger {
    public Logger(java.lang.Class<print.io.ActivityShoppingCart> a0) { }
    public static void warn(java.lang.String a0, java.lang.String a1) {  }
    public void debug(java.lang.String a0) {  }
}
