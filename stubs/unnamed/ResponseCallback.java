package unnamed;

import java.util.*;

/** Stand-in for ResponseCallback of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public abstract class ResponseCallback<T> {
    public void onResponse(T response) {  }
    public void onSuccess(T response) {  }
    public boolean handlesErrors() { return false; }
    public void onError() {  }
    public void onFailure() {  }
    public ResponseCallback(boolean a0) { }
    public ResponseCallback() { }
}
