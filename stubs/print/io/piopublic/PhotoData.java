package print.io.piopublic;

import java.util.*;

/** Stand-in for PhotoData of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotoData {
    public static print.io.beans.GenericPhoto findByImageUrl(List<print.io.beans.GenericPhoto> a0, java.lang.String a1) { return null; }
}
