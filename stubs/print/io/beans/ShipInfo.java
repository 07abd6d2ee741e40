package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import print.io.beans.productvariants.Address;

/**
 * Stand-in for the print-shop SDK's ShipInfo bean (outside code, not served): where and how the
 * order ships (address, chosen ship option and its price), and the totals the payment screen
 * writes into it for the completion screen.
 */
public class ShipInfo implements Parcelable {
    public static final Parcelable.Creator<ShipInfo> CREATOR = new Parcelable.Creator<ShipInfo>() {
        public ShipInfo createFromParcel(Parcel in) { return new ShipInfo(in); }
        public ShipInfo[] newArray(int size) { return new ShipInfo[size]; }
    };

    private final Address shipToAddress;
    private final int shipOptionId;
    private final double shippingPrice;
    private String total;
    private double discount;
    private String couponCode;

    public ShipInfo(Address shipToAddress, int shipOptionId, double shippingPrice) {
        this.shipToAddress = shipToAddress;
        this.shipOptionId = shipOptionId;
        this.shippingPrice = shippingPrice;
    }

    private ShipInfo(Parcel in) {
        shipToAddress = in.readParcelable(Address.class.getClassLoader());
        shipOptionId = in.readInt();
        shippingPrice = in.readDouble();
        total = in.readString();
        discount = in.readDouble();
        couponCode = in.readString();
    }

    public Address getShipToAddress() { return shipToAddress; }
    public int getShipOptionId() { return shipOptionId; }
    public double getShippingPrice() { return shippingPrice; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public void setDiscount(double discount) { this.discount = discount; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shipToAddress, flags);
        dest.writeInt(shipOptionId);
        dest.writeDouble(shippingPrice);
        dest.writeString(total);
        dest.writeDouble(discount);
        dest.writeString(couponCode);
    }
}
