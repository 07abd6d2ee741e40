package unnamed;

import print.io.piopublic.ProductType;

/** Stand-in for the print-shop SDK's choice of steps per product type (outside code, not served): every type takes its options, then its layout. */
public final class StepsAdvisorFactory {
    private StepsAdvisorFactory() {}

    public static StepsAdvisor create(ProductType type, StepsCallback callback) {
        return type == null ? null : new StepsAdvisor(callback);
    }
}
