package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plain stand-in for the PayPal SDK's payment screen (billing): it answers unpaid. It closes at
 * once with RESULT_CANCELED, no confirmation; only a test may set {@link #answer} to a confirmation
 * (whose JSON is given back as EXTRA_RESULT_CONFIRMATION with RESULT_OK).
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    /** Null: unpaid. A test's own call may set a confirmation JSON. */
    public static volatile String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (answer == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(answer)));
        }
        finish();
    }
}
