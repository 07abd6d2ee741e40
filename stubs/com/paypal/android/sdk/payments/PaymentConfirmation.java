package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for the PayPal SDK (billing: a plain stand-in that answers unpaid)'s PaymentConfirmation (outside code, not served): only the members the print-shop screens call. */
public class PaymentConfirmation {
    public java.lang.Object toJSONObject() { return null; }
}
