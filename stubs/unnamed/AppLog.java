package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AppLog (outside code, not served): only the members the print-shop screens call. */
public class AppLog {
    public static void log(java.lang.String a0) {  }
    public static void logError(java.lang.String a0, java.lang.String a1) {  }
    public static void logWithTag(java.lang.String a0, java.lang.String a1) {  }
}
