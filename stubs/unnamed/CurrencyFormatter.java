package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s CurrencyFormatter (outside code, not served): only the members the print-shop screens call. */
public class CurrencyFormatter {
    public static java.lang.Object formatPrice(print.io.beans.Currency a0, int a1) { return null; }
}
