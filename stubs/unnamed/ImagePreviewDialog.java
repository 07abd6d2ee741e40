package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ImagePreviewDialog (outside code, not served): only the members the print-shop screens call. */
public class ImagePreviewDialog {
    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }
    public ImagePreviewDialog(List<java.lang.String> a0, int a1) { }
    public void show(android.app.FragmentManager a0, java.lang.String a1) {  }
    public void setOnPageSelectedListener(OnPageSelectedListener a0) {  }
}
