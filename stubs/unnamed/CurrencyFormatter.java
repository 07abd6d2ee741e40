package unnamed;

import java.util.*;

/** Stand-in for CurrencyFormatter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CurrencyFormatter {
    public static java.lang.Object formatPrice(print.io.beans.Currency a0, int a1) { return null; }
}
