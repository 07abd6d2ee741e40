package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s BuildInfoCallback (outside code, not served): only the members the print-shop screens call. */
public interface BuildInfoCallback<T> {
    void onResult(T convertedCurrency);
    void onLoaded(T variants);
    void onSuccess(T response);
}
