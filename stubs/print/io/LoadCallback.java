package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's LoadCallback (outside code, not served): only the members the print-shop screens call. */
public interface LoadCallback {
    void onLoaded(boolean success);
    void onDataLoaded(boolean success);
}
