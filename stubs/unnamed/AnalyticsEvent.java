package unnamed;

import java.util.*;

/** Stand-in for AnalyticsEvent of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class AnalyticsEvent {
    public AnalyticsEvent(java.lang.String a0, java.lang.String a1, java.lang.String a2, Object a3) { }
}
