package unnamed;

import java.util.*;

/** Stand-in for Step of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Step {
    public void destroy() {  }
    public android.view.View createView(android.widget.LinearLayout a0) { return null; }
    public void onShown(boolean a0) {  }
}
