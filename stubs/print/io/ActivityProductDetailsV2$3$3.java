package print.io;

import java.util.*;

/** Stand-in for ActivityProductDetailsV2$3$3 of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ActivityProductDetailsV2$3$3 {
}
