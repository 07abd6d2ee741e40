package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for PayPalResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PayPalResponse {
    public java.lang.Object getId() { return null; }
}
