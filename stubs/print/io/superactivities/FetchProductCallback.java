package print.io.superactivities;

import java.util.*;

/** Stand-in for FetchProductCallback of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class FetchProductCallback {
    public FetchProductCallback(java.lang.Runnable a0) { }
}
