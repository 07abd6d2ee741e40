package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s DataFetcher (outside code, not served): only the members the print-shop screens call. */
public abstract class DataFetcher {
    public void onSuccess() {  }
    public void onFailure() {  }
    public DataFetcher(print.io.ActivityShoppingCart a0) { }
    public void start() {  }
}
