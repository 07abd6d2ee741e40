package unnamed;

import java.util.*;

/** Stand-in for PriceLoadTask of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PriceLoadTask {
    public interface Listener {
        void onPricesLoaded(boolean networkError, boolean unexpectedError, boolean itemsWereRemovedFromCart);
    }
}
