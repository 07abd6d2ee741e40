package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's ActivityProductDetailsV2$3$2 (outside code, not served): only the members the print-shop screens call. */
public class ActivityProductDetailsV2$3$2 {
}
