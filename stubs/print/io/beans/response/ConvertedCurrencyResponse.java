package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ConvertedCurrencyResponse (outside code, not served): only the members the print-shop screens call. */
public class ConvertedCurrencyResponse {
    public double getPrice() { return 0; }
}
