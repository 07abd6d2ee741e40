package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ProductViewTask (outside code, not served): only the members the print-shop screens call. */
public class ProductViewTask {
    public ProductViewTask(print.io.ActivityProductDetails a0) { }
}
