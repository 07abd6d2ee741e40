package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for the PayPal SDK (billing: a plain stand-in that answers unpaid)'s PayPalPayment (outside code, not served): only the members the print-shop screens call. */
public class PayPalPayment {
    public static int PAYMENT_INTENT_SALE;
    public PayPalPayment(android.icu.math.BigDecimal a0, java.lang.String a1, java.lang.String a2, int a3) { }
}
