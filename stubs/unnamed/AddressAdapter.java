package unnamed;

import java.util.*;

/** Stand-in for AddressAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class AddressAdapter {
    public AddressAdapter(print.io.ActivityChooseShippingAddress a0, print.io.ActivityChooseShippingAddress a1, List<print.io.beans.Country> a2) { }
    public void setAddresses(List<print.io.beans.productvariants.Address> a0) {  }
    public void setSwipeEnabled(boolean a0) {  }
    public void closeAllItems() {  }
}
