package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PlaceOrderResponse (outside code, not served): only the members the print-shop screens call. */
public class PlaceOrderResponse {
    public boolean isHadError() { return false; }
    public java.lang.String getId() { return null; }
    public java.util.List<java.lang.Object> getErrors() { return null; }
}
