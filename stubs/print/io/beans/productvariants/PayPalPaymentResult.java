package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for PayPalPaymentResult of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PayPalPaymentResult {
    public print.io.beans.productvariants.PayPalResponse getResponse() { return null; }
    public PayPalPaymentResult(java.lang.Object a0) { }
}
