package com.paypal.android.sdk.payments;

import java.util.*;

/** Stand-in for PayPalService of the PayPal SDK (billing: a plain stand-in that answers unpaid) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PayPalService extends android.app.Service {
    public static int EXTRA_PAYPAL_CONFIGURATION;
}
