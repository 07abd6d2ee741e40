package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's ProductsCallback (outside code, not served): only the members the print-shop screens call. */
public interface ProductsCallback {
    void onProductsLoaded(ArrayList<Product> products);
}
