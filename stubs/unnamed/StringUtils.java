package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s StringUtils (outside code, not served): only the members the print-shop screens call. */
public class StringUtils {
    public static boolean isNotEmpty(java.lang.String a0) { return false; }
    public static boolean isEmpty(java.lang.String a0) { return false; }
    public static boolean isBlank(java.lang.String a0) { return false; }
    public static boolean isNotBlank(java.lang.String a0) { return false; }
    public static boolean isValid(java.lang.String a0) { return false; }
    public static boolean hasText(java.lang.String a0) { return false; }
}
