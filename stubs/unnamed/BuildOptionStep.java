package unnamed;

import java.util.List;
import print.io.beans.productvariants.ProductBuildOption;

/**
 * Stand-in for the print-shop SDK's step that picks the layout (build option) of the chosen
 * variant; once the required values are chosen, the options screen finishes with them.
 */
class BuildOptionStep extends Step {
    private List<ProductBuildOption> options;

    BuildOptionStep(StepsCallback callback) {
        super(callback);
    }

    @Override
    protected String getTitle() {
        return "Layout";
    }

    @Override
    protected String[] getLabels() {
        options = callback.getBuildOptions();
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = options.get(i).getName();
        return labels;
    }

    @Override
    protected void onChosen(int index) {
        callback.onValueSelected(this, options.get(index).getName());
        if (callback.getSelectedValues().size() >= callback.getRequiredStepCount()) callback.finishWithSelection();
    }
}
