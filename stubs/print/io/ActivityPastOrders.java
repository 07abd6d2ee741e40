package print.io;

import java.util.*;

/** Stand-in for ActivityPastOrders of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ActivityPastOrders {
}
