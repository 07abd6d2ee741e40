package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

/** Plain stand-in for card.io's CreditCard (the card scanner's result; no scanner here): a card number and expiry, formatted in groups of four. */
public class CreditCard implements Parcelable {
    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString());
        }
        public CreditCard[] newArray(int size) { return new CreditCard[size]; }
    };

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String zip;

    public CreditCard(String number, int month, int year, String code, String postalCode) {
        cardNumber = number;
        expiryMonth = month;
        expiryYear = year;
        cvv = code;
        zip = postalCode;
    }

    /** The number in groups of four separated by spaces. */
    public String getFormattedCardNumber() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            // Every number is split into fours here, while card.io groups the digits by card type.
            if (i > 0 && i % 4 == 0) b.append(' ');
            b.append(cardNumber.charAt(i));
        }
        return b.toString();
    }

    /** All but the last four digits as bullets. */
    public String getRedactedCardNumber() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) b.append(i < cardNumber.length() - 4 ? '\u2022' : cardNumber.charAt(i));
        return b.toString();
    }

    public boolean isExpiryValid() {
        // Only the month and year ranges are checked here, while card.io also rejects an expiry in
        // the past.
        return expiryMonth >= 1 && expiryMonth <= 12 && expiryYear > 0;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(zip);
    }
}
