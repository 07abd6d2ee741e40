package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ConfirmDialog (outside code, not served): only the members the print-shop screens call. */
public class ConfirmDialog {
    public interface Listener {
        void onResult(boolean result);
        void onConfirm(boolean ok);
    }
}
