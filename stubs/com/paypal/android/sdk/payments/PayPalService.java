package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for the PayPal SDK (billing: a plain stand-in that answers unpaid)'s PayPalService (outside code, not served): only the members the print-shop screens call. */
public class PayPalService extends android.app.Service {
    public static int EXTRA_PAYPAL_CONFIGURATION;
}
