package print.io.superactivities;

import java.util.*;

/** Stand-in for the print-shop SDK's FetchProductCallback (outside code, not served): only the members the print-shop screens call. */
public class FetchProductCallback {
    public FetchProductCallback(java.lang.Runnable a0) { }
}
