package unnamed;

import java.util.*;

/** Stand-in for ImagePreviewDialog of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImagePreviewDialog {
    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }
    public ImagePreviewDialog(List<java.lang.String> a0, int a1) { }
    public void show(android.app.FragmentManager a0, java.lang.String a1) {  }
    public void setOnPageSelectedListener(OnPageSelectedListener a0) {  }
}
