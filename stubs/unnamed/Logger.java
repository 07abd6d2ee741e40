package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s Logger (outside code, not served): only the members the print-shop screens call. */
public class Logger {
    public Logger(java.lang.Class<print.io.ActivityShoppingCart> a0) { }
    public static void warn(java.lang.String a0, java.lang.String a1) {  }
    public void debug(java.lang.String a0) {  }
}
