package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s MessageDialogs (outside code, not served): only the members the print-shop screens call. */
public class MessageDialogs {
    public static void showMessage(print.io.ActivityPaymentMethod a0, java.lang.String a1) {  }
    public static void showChoice(print.io.ActivityPaymentMethod a0, java.lang.String a1, ChoiceCallback a2) {  }
    public static void showMessage(print.io.ActivityPaymentMethod a0, java.lang.String a1, DialogCallback a2) {  }
    public static void showMessage(print.io.ActivityPaymentMethod a0, java.lang.String a1, java.lang.String a2, DialogCallback a3) {  }
    public static void showLoadError(print.io.ActivityPaymentMethod a0) {  }
    public static void showCountryPicker(print.io.ActivityPaymentMethod a0, Listener a1) {  }
    public static void showHelp(print.io.ActivityPaymentMethod a0, java.lang.String a1) {  }
}
