package print.io.beans.producttemplate;

import java.util.*;

/** Stand-in for LayerResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class LayerResponse {
    public java.lang.String toJson() { return null; }
}
