package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ShippingPricesResponse (outside code, not served): only the members the print-shop screens call. */
public class ShippingPricesResponse {
    public List<print.io.beans.productvariants.ShipItem> getResult() { return null; }
}
