package unnamed;

/** Stand-in for the print-shop SDK's string helpers (outside code, not served). */
public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
    public static boolean isBlank(CharSequence s) { return s == null || s.toString().trim().isEmpty(); }
    public static boolean isNotBlank(CharSequence s) { return !isBlank(s); }
    public static boolean hasText(CharSequence s) { return isNotBlank(s); }

    /** A usable http(s) URL. */
    public static boolean isValid(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** A country or currency code as the print service writes it: trimmed, upper case. */
    public static String normalizeCode(String code) {
        return code == null ? null : code.trim().toUpperCase(java.util.Locale.US);
    }
}
