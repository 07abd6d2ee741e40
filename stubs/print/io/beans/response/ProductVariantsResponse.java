package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ProductVariantsResponse (outside code, not served): only the members the print-shop screens call. */
public class ProductVariantsResponse {
    public List<print.io.beans.productvariants.ProductVariant> getProductVariants() { return null; }
    public List<print.io.beans.productvariants.ProductOption> getProductOptions() { return null; }
}
