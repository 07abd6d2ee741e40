package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PayPalPaymentResult (outside code, not served): only the members the print-shop screens call. */
public class PayPalPaymentResult {
    public print.io.beans.productvariants.PayPalResponse getResponse() { return null; }
    public PayPalPaymentResult(java.lang.Object a0) { }
}
