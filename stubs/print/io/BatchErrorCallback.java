package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's BatchErrorCallback (outside code, not served): only the members the print-shop screens call. */
public class BatchErrorCallback {
    public BatchErrorCallback(java.lang.Runnable a0) { }
}
