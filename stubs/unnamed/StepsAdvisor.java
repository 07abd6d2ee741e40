package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the print-shop SDK's plan of a product's option steps (outside code, not served):
 * one option step per product option (page 0), then the layout step (page 1) once the variant is
 * known.
 */
public class StepsAdvisor {
    private final StepsCallback callback;
    private final List<Step> optionSteps = new ArrayList<Step>();

    StepsAdvisor(StepsCallback callback) {
        this.callback = callback;
    }

    private void plan() {
        if (optionSteps.isEmpty() && callback.getProductOptions() != null) {
            for (int i = 0; i < callback.getProductOptions().size(); i++) {
                optionSteps.add(new OptionStep(callback, callback.getProductOptions().get(i), i));
            }
        }
    }

    /** The option step at that position. */
    public Step getStep(int index) {
        plan();
        return index < optionSteps.size() ? optionSteps.get(index) : null;
    }

    /** A step after the option steps: the layout step. */
    public Step getNextStep(int index) {
        return new BuildOptionStep(callback);
    }

    public int getGroupIndex(int stepIndex) {
        return stepIndex < getStepCount() ? 0 : 1;
    }

    /** The number of option steps. */
    public int getStepCount() {
        plan();
        return optionSteps.size();
    }

    /** Steps after the variant is chosen: the layout. */
    public int getRequiredStepCount() {
        return 1;
    }
}
