package print.io.beans;

import java.util.*;

/** Stand-in for CountryCode of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CountryCode {
    public static int US;
    public static int CA;
}
