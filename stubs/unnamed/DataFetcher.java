package unnamed;

import java.util.*;

/** Stand-in for DataFetcher of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public abstract class DataFetcher {
    public void onSuccess() {  }
    public void onFailure() {  }
    public DataFetcher(print.io.ActivityShoppingCart a0) { }
    public void start() {  }
}
