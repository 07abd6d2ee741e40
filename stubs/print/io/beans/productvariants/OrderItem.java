package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's OrderItem (outside code, not served): only the members the print-shop screens call. */
public class OrderItem {
    public OrderItem(int a0, java.lang.String a1, java.lang.String a2, int a3) { }
}
