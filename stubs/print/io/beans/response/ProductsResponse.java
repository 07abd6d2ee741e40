package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ProductsResponse (outside code, not served): only the members the print-shop screens call. */
public class ProductsResponse {
    public print.io.beans.Product getProducts() { return null; }
}
