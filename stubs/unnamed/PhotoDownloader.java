package unnamed;

import java.util.*;

/** Stand-in for PhotoDownloader of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotoDownloader {
    public interface Callback {
        void onFailed();
        void onProgress(GenericPhoto photo, int progress);
        void onComplete(GenericPhoto photo, boolean success);
    }
    public interface Listener {
        void onProgress(GenericPhoto genericPhoto, int size);
        void onComplete(GenericPhoto photo, boolean success);
        void onError();
    }
    public PhotoDownloader(Context a0, File a1) { }
    public void download(Object a0) {  }
    public void setCallback(android.net.connectivity.org.chromium.base.Callback a0) {  }
    public void setListener(Listener a0) {  }
    public void cancel() {  }
}
