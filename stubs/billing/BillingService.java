package billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the billing service that took the current version's payments for plan upgrades
 * (not rebuilt; PLAN decision 10). It takes no payment: every purchase is answered UNPAID, on the
 * main thread. Only a test's own call to setAnswer makes it answer otherwise.
 */
public final class BillingService {
    public enum Answer { UNPAID, PAID }

    public interface Callback {
        void onAnswer(Answer answer);
    }

    private static volatile Answer answer = Answer.UNPAID;
    private static volatile String lastPlanId;

    private BillingService() {
    }

    /** For tests only: the answer the next purchases get. */
    public static void setAnswer(Answer testAnswer) {
        answer = testAnswer;
    }

    /** The plan of the last purchase asked for, or null. */
    public static String lastPlanId() {
        return lastPlanId;
    }

    public static void purchase(String planId, double price, String currency, Callback callback) {
        lastPlanId = planId;
        final Answer given = answer;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAnswer(given));
    }
}
