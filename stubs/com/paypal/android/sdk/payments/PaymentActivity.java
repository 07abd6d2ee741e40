package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for the PayPal SDK (billing: a plain stand-in that answers unpaid)'s PaymentActivity (outside code, not served): only the members the print-shop screens call. */
public class PaymentActivity extends android.app.Activity {
    public static int EXTRA_PAYMENT;
    public static com.paypal.android.sdk.payments.PaymentConfirmation EXTRA_RESULT_CONFIRMATION;
    public static int RESULT_EXTRAS_INVALID;
}
