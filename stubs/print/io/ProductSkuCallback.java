package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's ProductSkuCallback (outside code, not served): only the members the print-shop screens call. */
public class ProductSkuCallback {
    public ProductSkuCallback(print.io.ProductVariantsCallback a0) { }
}
