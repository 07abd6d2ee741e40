package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ChoiceDialogUtils (outside code, not served): only the members the print-shop screens call. */
public class ChoiceDialogUtils {
    public interface Callback {
        void onChoice(DialogHandle dialog, boolean ok);
    }
    public interface ChoiceCallback {
        void onChoice(DialogHandle handle, boolean isYes);
    }
    public interface ChoiceListener {
        void onChoice(DialogHandle fragment, boolean result);
    }
    public interface Listener {
        void onChoice(DialogHandle dialogHandle, boolean positiveButtonSelected);
    }
    public interface OnChoiceListener {
        void onChoice(DialogHandle dialog, boolean ok);
    }
}
