package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AddressStorage (outside code, not served): only the members the print-shop screens call. */
public class AddressStorage {
    public static void saveAddresses(print.io.ActivityChooseShippingAddress a0, List<print.io.beans.productvariants.Address> a1) {  }
    public static List<print.io.beans.productvariants.Address> loadAddresses(print.io.ActivityChooseShippingAddress a0) { return null; }
}
