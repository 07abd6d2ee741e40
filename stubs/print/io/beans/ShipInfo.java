package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ShipInfo (outside code, not served): only the members the print-shop screens call. */
public class ShipInfo {
    public print.io.beans.productvariants.Address getShipToAddress() { return null; }
    public int getShippingPrice() { return 0; }
    public void setDiscount(double a0) {  }
    public java.lang.String getTotal() { return null; }
    public void setTotal(java.lang.Object a0) {  }
    public void setCouponCode(java.lang.String a0) {  }
}
