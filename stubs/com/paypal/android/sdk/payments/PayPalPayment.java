package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;
import java.math.BigDecimal;

/** Plain stand-in for the PayPal SDK's payment (billing): the amount, currency and description to pay. */
public class PayPalPayment implements Parcelable {
    public static final String PAYMENT_INTENT_SALE = "sale";
    public static final Parcelable.Creator<PayPalPayment> CREATOR = new Parcelable.Creator<PayPalPayment>() {
        public PayPalPayment createFromParcel(Parcel in) {
            return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString());
        }
        public PayPalPayment[] newArray(int size) { return new PayPalPayment[size]; }
    };

    private final BigDecimal amount;
    private final String currencyCode;
    private final String description;
    private final String intent;

    public PayPalPayment(BigDecimal amount, String currencyCode, String description, String intent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.description = description;
        this.intent = intent;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount.toPlainString());
        dest.writeString(currencyCode);
        dest.writeString(description);
        dest.writeString(intent);
    }
}
