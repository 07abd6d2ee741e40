package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's OnDataLoadedListener (outside code, not served): only the members the print-shop screens call. */
public interface OnDataLoadedListener {
    void onDataLoaded(boolean success);
}
