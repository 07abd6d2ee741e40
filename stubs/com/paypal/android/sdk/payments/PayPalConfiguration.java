package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/** Plain stand-in for the PayPal SDK's configuration (billing, not used here): the settings the payment screen passes to the PayPal service. */
public class PayPalConfiguration implements Parcelable {
    public static final String ENVIRONMENT_PRODUCTION = "live";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final Parcelable.Creator<PayPalConfiguration> CREATOR = new Parcelable.Creator<PayPalConfiguration>() {
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().environment(in.readString()).clientId(in.readString()).acceptCreditCards(in.readByte() == 1);
        }
        public PayPalConfiguration[] newArray(int size) { return new PayPalConfiguration[size]; }
    };

    private String environment;
    private String clientId;
    private boolean acceptCreditCards;

    public PayPalConfiguration environment(String environment) { this.environment = environment; return this; }
    public PayPalConfiguration clientId(String clientId) { this.clientId = clientId; return this; }
    public PayPalConfiguration acceptCreditCards(boolean accept) { acceptCreditCards = accept; return this; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
        dest.writeByte((byte) (acceptCreditCards ? 1 : 0));
    }
}
