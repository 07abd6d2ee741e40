package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's CountryCode (outside code, not served): only the members the print-shop screens call. */
public class CountryCode {
    public static int US;
    public static int CA;
}
