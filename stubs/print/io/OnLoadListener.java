package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's OnLoadListener (outside code, not served): only the members the print-shop screens call. */
public interface OnLoadListener {
    void onLoaded(boolean status);
}
