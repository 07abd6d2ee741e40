package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

/** Plain stand-in for the PayPal SDK's payment confirmation (billing): the JSON of a payment that went through. */
public class PaymentConfirmation implements Parcelable {
    public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
        public PaymentConfirmation createFromParcel(Parcel in) { return new PaymentConfirmation(in.readString()); }
        public PaymentConfirmation[] newArray(int size) { return new PaymentConfirmation[size]; }
    };

    private final String json;

    public PaymentConfirmation(String json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(json); }
}
