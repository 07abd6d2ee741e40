package unnamed;

import java.util.*;

/** Stand-in for PageTitlesAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PageTitlesAdapter {
    public PageTitlesAdapter(print.io.ActivityCustomizeProduct a0, List<java.lang.String> a1) { }
}
