package print.io.beans;

import java.util.*;

/** Stand-in for State of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class State {
    public static List<print.io.beans.State> loadStates(print.io.ActivityPaymentMethod a0) { return null; }
    public java.lang.String getName() { return null; }
    public java.lang.String getCode() { return null; }
}
