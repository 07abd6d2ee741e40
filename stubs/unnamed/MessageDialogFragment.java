package unnamed;

import java.util.*;

/** Stand-in for MessageDialogFragment of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class MessageDialogFragment {
    public void setListener(ChoiceListener a0) {  }
    public void show(android.app.FragmentManager a0, java.lang.String a1) {  }
    public void setMessage(java.lang.String a0) {  }
}
