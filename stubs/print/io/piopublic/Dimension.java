package print.io.piopublic;

import java.util.*;

/** Stand-in for the print-shop SDK's Dimension (outside code, not served): only the members the print-shop screens call. */
public enum Dimension {
    ;
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
