package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s StepsAdvisorFactory (outside code, not served): only the members the print-shop screens call. */
public class StepsAdvisorFactory {
    public static unnamed.StepsAdvisor create(print.io.piopublic.ProductType a0, unnamed.StepsCallback a1) { return null; }
}
