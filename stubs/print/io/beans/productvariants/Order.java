package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for Order of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Order {
    public Order(print.io.beans.productvariants.Address a0, Object a1, ArrayList<print.io.beans.productvariants.OrderItem> a2, print.io.beans.productvariants.Payment a3, boolean a4, java.lang.String a5, java.lang.String a6) { }
    public print.io.beans.productvariants.Payment getPayment() { return null; }
    public void addMetaData(java.lang.String a0, java.lang.String a1) {  }
}
