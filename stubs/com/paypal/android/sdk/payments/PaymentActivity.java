package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for PaymentActivity of the PayPal SDK (billing: a plain stand-in that answers unpaid) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PaymentActivity extends android.app.Activity {
    public static int EXTRA_PAYMENT;
    public static com.paypal.android.sdk.payments.PaymentConfirmation EXTRA_RESULT_CONFIRMATION;
    public static int RESULT_EXTRAS_INVALID;
}
