package print.io.beans.producttemplate;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's Font (outside code, not served): only the members the print-shop screens call. */
public class Font {
    public static print.io.beans.producttemplate.Font getFont(java.lang.String a0) { return null; }
    public java.lang.String getServerName() { return null; }
    public static java.lang.Object values() { return null; }
    public java.lang.Object getFileName() { return null; }
    public java.lang.Object getDisplayName() { return null; }
}
