package print.io.beans;

import java.util.*;

/** Stand-in for ShipInfo of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ShipInfo {
    public print.io.beans.productvariants.Address getShipToAddress() { return null; }
    public int getShippingPrice() { return 0; }
    public void setDiscount(double a0) {  }
    public java.lang.String getTotal() { return null; }
    public void setTotal(java.lang.Object a0) {  }
    public void setCouponCode(java.lang.String a0) {  }
}
