package print.io.beans.response;

import java.util.*;

/** Stand-in for ProductVariantsResponse of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductVariantsResponse {
    public List<print.io.beans.productvariants.ProductVariant> getProductVariants() { return null; }
    public List<print.io.beans.productvariants.ProductOption> getProductOptions() { return null; }
}
