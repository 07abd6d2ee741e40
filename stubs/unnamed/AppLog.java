package unnamed;

import java.util.*;

/** Stand-in for AppLog of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class AppLog {
    public static void log(java.lang.String a0) {  }
    public static void logError(java.lang.String a0, java.lang.String a1) {  }
    public static void logWithTag(java.lang.String a0, java.lang.String a1) {  }
}
