package print.io.beans.response;

import java.util.*;

/** Stand-in for PlaceOrderResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PlaceOrderResponse {
    public boolean isHadError() { return false; }
    public java.lang.String getId() { return null; }
    public java.util.List<java.lang.Object> getErrors() { return null; }
}
