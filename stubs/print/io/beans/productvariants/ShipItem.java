package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for ShipItem of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ShipItem {
    public java.lang.Object getShipOptions() { return null; }
}
