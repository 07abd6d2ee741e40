package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ShipOption (outside code, not served): only the members the print-shop screens call. */
public class ShipOption {
    public java.lang.String getName() { return null; }
    public double getPrice() { return 0; }
    public int getId() { return 0; }
}
