package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s MessageDialogFragment (outside code, not served): only the members the print-shop screens call. */
public class MessageDialogFragment {
    public void setListener(ChoiceListener a0) {  }
    public void show(android.app.FragmentManager a0, java.lang.String a1) {  }
    public void setMessage(java.lang.String a0) {  }
}
