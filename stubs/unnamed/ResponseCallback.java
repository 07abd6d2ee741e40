package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ResponseCallback (outside code, not served): only the members the print-shop screens call. */
public abstract class ResponseCallback<T> {
    public void onResponse(T response) {  }
    public void onSuccess(T response) {  }
    public boolean handlesErrors() { return false; }
    public void onError() {  }
    public void onFailure() {  }
    public ResponseCallback(boolean a0) { }
    public ResponseCallback() { }
}
