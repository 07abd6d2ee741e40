package unnamed;

import java.util.*;

/** Stand-in for MessageDialogs of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class MessageDialogs {
    public static void showMessage(print.io.ActivityPaymentMethod a0, java.lang.String a1) {  }
    public static void showChoice(print.io.ActivityPaymentMethod a0, java.lang.String a1, ChoiceCallback a2) {  }
    public static void showMessage(print.io.ActivityPaymentMethod a0, java.lang.String a1, DialogCallback a2) {  }
    public static void showMessage(print.io.ActivityPaymentMethod a0, java.lang.String a1, java.lang.String a2, DialogCallback a3) {  }
    public static void showLoadError(print.io.ActivityPaymentMethod a0) {  }
    public static void showCountryPicker(print.io.ActivityPaymentMethod a0, Listener a1) {  }
    public static void showHelp(print.io.ActivityPaymentMethod a0, java.lang.String a1) {  }
}
