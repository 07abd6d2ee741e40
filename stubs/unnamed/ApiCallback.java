package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ApiCallback (outside code, not served): only the members the print-shop screens call. */
public interface ApiCallback<T> {
    void onSuccess(T product1);
    void onComplete(boolean success, String response);
    void onResponse(T response);
}
