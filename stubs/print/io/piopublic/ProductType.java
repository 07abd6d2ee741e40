package print.io.piopublic;

import java.util.*;

/** Stand-in for the print-shop SDK's ProductType (outside code, not served): only the members the print-shop screens call. */
public enum ProductType {
    ;
}
