package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for PayPalPayment of the PayPal SDK (billing: a plain stand-in that answers unpaid) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PayPalPayment {
    public static int PAYMENT_INTENT_SALE;
    public PayPalPayment(android.icu.math.BigDecimal a0, java.lang.String a1, java.lang.String a2, int a3) { }
}
