package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's State (outside code, not served): only the members the print-shop screens call. */
public class State {
    public static List<print.io.beans.State> loadStates(print.io.ActivityPaymentMethod a0) { return null; }
    public java.lang.String getName() { return null; }
    public java.lang.String getCode() { return null; }
}
