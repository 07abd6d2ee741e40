package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ProductOption (outside code, not served): only the members the print-shop screens call. */
public class ProductOption {
    public static ArrayList<print.io.beans.productvariants.ProductOption> CREATOR;
    public ProductOption(org.json.JSONObject a0) { }
    public java.lang.String getName() { return null; }
    public ArrayList<print.io.beans.productvariants.Option> getValues() { return null; }
}
