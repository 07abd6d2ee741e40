package unnamed;

import java.util.*;

/** Stand-in for ComingSoonDialog of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ComingSoonDialog {
    public interface OnEmailEnteredListener {
        void onEmailEntered(String email);
    }
    public void dismiss() {  }
    public void setOnEmailEnteredListener(OnEmailEnteredListener a0) {  }
    public void show(android.app.FragmentManager a0, java.lang.String a1) {  }
}
