package unnamed;

import androidx.fragment.app.FragmentActivity;
import java.util.List;
import print.io.beans.Country;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

/** Stand-in for the print-shop SDK's link between the option steps and their screen (outside code, not served). */
public interface StepsCallback {
    int indexOf(Step step);

    List<Option> getAllOptions();

    List<Option> getOptionsAt(int index);

    void onSkuSelected(String sku);

    void onValueSelected(Step step, String value);

    void onOptionsSelected(Step step, Option... options);

    int countStepsUpTo(Step step);

    List<String> getSelectedValues();

    boolean canSkipRemaining(Step currentStep, Option[] additional);

    int getStepCount();

    void finishWithSelection();

    FragmentActivity getActivity();

    Country getCountry();

    int getRequiredStepCount();

    List<ProductVariant> getVariants();

    List<ProductOption> getProductOptions();

    List<ProductBuildOption> getBuildOptions();
}
