package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's VariantSkuCallback (outside code, not served): only the members the print-shop screens call. */
public class VariantSkuCallback {
    public VariantSkuCallback(unnamed.ResponseCallback<print.io.beans.response.ProductVariantsResponse> a0) { }
}
