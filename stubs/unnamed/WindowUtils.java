package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s WindowUtils (outside code, not served): only the members the print-shop screens call. */
public class WindowUtils {
    public static void hideStatusBar(print.io.ActivityPaymentMethod a0) {  }
    public static void setup(print.io.superactivities.SuperActivityCustomize a0) {  }
}
