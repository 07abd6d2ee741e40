package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s NotifyMeDialog (outside code, not served): only the members the print-shop screens call. */
public class NotifyMeDialog {
    public interface Listener {
        void onEmailEntered(String email);
    }
    public void dismiss() {  }
    public void setListener(Listener a0) {  }
    public void show(android.app.FragmentManager a0, java.lang.String a1) {  }
}
