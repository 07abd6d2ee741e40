package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ShipItem (outside code, not served): only the members the print-shop screens call. */
public class ShipItem {
    public java.lang.Object getShipOptions() { return null; }
}
