package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PayPalResponse (outside code, not served): only the members the print-shop screens call. */
public class PayPalResponse {
    public java.lang.Object getId() { return null; }
}
