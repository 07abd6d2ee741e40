package print.io;

import java.util.*;

/** Stand-in for ProductsCallback of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public interface ProductsCallback {
    void onProductsLoaded(ArrayList<Product> products);
}
