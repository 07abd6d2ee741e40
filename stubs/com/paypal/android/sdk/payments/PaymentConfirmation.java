package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for PaymentConfirmation of the PayPal SDK (billing: a plain stand-in that answers unpaid) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PaymentConfirmation {
    public java.lang.Object toJSONObject() { return null; }
}
