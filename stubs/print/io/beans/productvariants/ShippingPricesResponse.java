package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for ShippingPricesResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ShippingPricesResponse {
    public List<print.io.beans.productvariants.ShipItem> getResult() { return null; }
}
