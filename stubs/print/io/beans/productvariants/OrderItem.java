package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for OrderItem of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class OrderItem {
    public OrderItem(int a0, java.lang.String a1, java.lang.String a2, int a3) { }
}
