package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AlertUtils (outside code, not served): only the members the print-shop screens call. */
public class AlertUtils {
    public static void showLoadError(print.io.ActivityCountry a0) {  }
    public static void showConfirm(Context a0, java.lang.String a1, Object a2) {  }
    public static void showMessage(print.io.ActivityChooseShippingAddress a0, java.lang.String a1) {  }
}
