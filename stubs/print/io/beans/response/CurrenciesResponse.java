package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's CurrenciesResponse (outside code, not served): only the members the print-shop screens call. */
public class CurrenciesResponse {
    public java.lang.Object getCurrencies() { return null; }
}
