package unnamed;

import java.util.*;

/** Stand-in for BatchDataLoader of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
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
