package unnamed;

import java.util.*;

/** Stand-in for ChoiceDialogUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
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
