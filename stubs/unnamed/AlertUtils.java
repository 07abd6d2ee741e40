package unnamed;

import java.util.*;

/** Stand-in for AlertUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class AlertUtils {
    public static void showLoadError(print.io.ActivityCountry a0) {  }
    public static void showConfirm(Context a0, java.lang.String a1, Object a2) {  }
    public static void showMessage(print.io.ActivityChooseShippingAddress a0, java.lang.String a1) {  }
}
