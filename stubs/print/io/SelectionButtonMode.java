package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's SelectionButtonMode (outside code, not served): only the members the print-shop screens call. */
public enum SelectionButtonMode {
    ;
    public static int SELECT_ALL;
    public static int DESELECT_ALL;
    public static int NONE;
}
