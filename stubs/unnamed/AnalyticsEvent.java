package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AnalyticsEvent (outside code, not served): only the members the print-shop screens call. */
public class AnalyticsEvent {
    public AnalyticsEvent(java.lang.String a0, java.lang.String a1, java.lang.String a2, Object a3) { }
}
