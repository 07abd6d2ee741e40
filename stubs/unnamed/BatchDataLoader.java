package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s BatchDataLoader (outside code, not served): only the members the print-shop screens call. */
public abstract class BatchDataLoader {
    public void onLoadSuccess() {  }
    public void onLoadFailure() {  }
    public void load() {  }
    public void onCancel() {  }
    public void onSuccess() {  }
    public void onFailure() {  }
    public void onLoaded() {  }
    public void onFailed() {  }
    public BatchDataLoader(Context a0) { }
    public void cancel() {  }
    public void start() {  }
}
