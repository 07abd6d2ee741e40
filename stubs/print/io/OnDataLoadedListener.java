package print.io;

import java.util.*;

/** Stand-in for OnDataLoadedListener of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public interface OnDataLoadedListener {
    void onDataLoaded(boolean success);
}
