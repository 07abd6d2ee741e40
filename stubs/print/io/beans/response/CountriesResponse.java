package print.io.beans.response;

import java.util.*;

/** Stand-in for CountriesResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CountriesResponse {
    public List<print.io.beans.Country> getCountries() { return null; }
}
