package print.io.beans.producttemplate;

import java.util.*;

/** Stand-in for Font of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Font {
    public static print.io.beans.producttemplate.Font getFont(java.lang.String a0) { return null; }
    public java.lang.String getServerName() { return null; }
    public static java.lang.Object values() { return null; }
    public java.lang.Object getFileName() { return null; }
    public java.lang.Object getDisplayName() { return null; }
}
