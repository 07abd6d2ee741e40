package unnamed;

import java.util.*;

/** Stand-in for AddressStorage of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class AddressStorage {
    public static void saveAddresses(print.io.ActivityChooseShippingAddress a0, List<print.io.beans.productvariants.Address> a1) {  }
    public static List<print.io.beans.productvariants.Address> loadAddresses(print.io.ActivityChooseShippingAddress a0) { return null; }
}
