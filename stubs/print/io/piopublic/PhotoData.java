package print.io.piopublic;

import java.util.*;

/** Stand-in for the print-shop SDK's PhotoData (outside code, not served): only the members the print-shop screens call. */
public class PhotoData {
    public static print.io.beans.GenericPhoto findByImageUrl(List<print.io.beans.GenericPhoto> a0, java.lang.String a1) { return null; }
}
