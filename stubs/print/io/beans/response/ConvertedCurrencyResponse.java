package print.io.beans.response;

import java.util.*;

/** Stand-in for ConvertedCurrencyResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ConvertedCurrencyResponse {
    public double getPrice() { return 0; }
}
