package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AddressAdapter (outside code, not served): only the members the print-shop screens call. */
public class AddressAdapter {
    public AddressAdapter(print.io.ActivityChooseShippingAddress a0, print.io.ActivityChooseShippingAddress a1, List<print.io.beans.Country> a2) { }
    public void setAddresses(List<print.io.beans.productvariants.Address> a0) {  }
    public void setSwipeEnabled(boolean a0) {  }
    public void closeAllItems() {  }
}
