package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for ProductOption of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductOption {
    public static ArrayList<print.io.beans.productvariants.ProductOption> CREATOR;
    public ProductOption(org.json.JSONObject a0) { }
    public java.lang.String getName() { return null; }
    public ArrayList<print.io.beans.productvariants.Option> getValues() { return null; }
}
