package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's ActivityAddAddress (outside code, not served): only the members the print-shop screens call. */
public class ActivityAddAddress {
}
