package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for ShipOption of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ShipOption {
    public java.lang.String getName() { return null; }
    public double getPrice() { return 0; }
    public int getId() { return 0; }
}
