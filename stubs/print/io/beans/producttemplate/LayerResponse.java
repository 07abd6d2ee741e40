package print.io.beans.producttemplate;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's LayerResponse (outside code, not served): only the members the print-shop screens call. */
public class LayerResponse {
    public java.lang.String toJson() { return null; }
}
