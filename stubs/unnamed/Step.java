package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s Step (outside code, not served): only the members the print-shop screens call. */
public class Step {
    public void destroy() {  }
    public android.view.View createView(android.widget.LinearLayout a0) { return null; }
    public void onShown(boolean a0) {  }
}
