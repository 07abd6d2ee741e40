package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's CountriesResponse (outside code, not served): only the members the print-shop screens call. */
public class CountriesResponse {
    public List<print.io.beans.Country> getCountries() { return null; }
}
