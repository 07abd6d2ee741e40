package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

/**
 * Stand-in for the print-shop SDK's step that picks one value of a product option (size, colour,
 * ...): only the values some variant still has with the earlier choices are offered, each with the
 * price it leads to ("from" while later options remain). The last option step selects the variant.
 */
public class OptionStep extends Step {
    private final ProductOption productOption;
    private final int index;
    private List<Option> offered;

    OptionStep(StepsCallback callback, ProductOption productOption, int index) {
        super(callback);
        this.productOption = productOption;
        this.index = index;
    }

    private List<Option> earlierChoices() {
        List<Option> chosen = new ArrayList<Option>();
        for (int i = 0; i < index && i < callback.getStepCount(); i++) {
            List<Option> options = callback.getOptionsAt(i);
            if (options != null) chosen.addAll(options);
        }
        return chosen;
    }

    private List<Option> available(List<Option> chosen) {
        List<Option> result = new ArrayList<Option>();
        for (Option value : productOption.getValues()) {
            List<Option> with = new ArrayList<Option>(chosen);
            with.add(value);
            if (!ProductVariant.filterProductVariants(callback.getVariants(), with).isEmpty()) result.add(value);
        }
        return result;
    }

    @Override
    protected String getTitle() {
        return productOption.getName();
    }

    @Override
    protected String[] getLabels() {
        List<Option> chosen = earlierChoices();
        offered = available(chosen);
        boolean last = index + 1 == callback.getStepCount();
        String[] labels = new String[offered.size()];
        for (int i = 0; i < labels.length; i++) {
            List<Option> with = new ArrayList<Option>(chosen);
            with.add(offered.get(i));
            List<ProductVariant> variants = ProductVariant.filterProductVariants(callback.getVariants(), with);
            ProductVariant cheapest = variants.get(0);
            for (ProductVariant variant : variants) {
                if (variant.getPriceInfo().getPrice() < cheapest.getPriceInfo().getPrice()) cheapest = variant;
            }
            String price = cheapest.getPriceInfo().getFormattedPrice();
            labels[i] = String.format(Locale.US, last ? "%s  %s" : "%s  from %s", offered.get(i).getValue(), price);
        }
        return labels;
    }

    @Override
    protected void onChosen(int choice) {
        Option option = offered.get(choice);
        callback.onOptionsSelected(this, option);
        if (index + 1 == callback.getStepCount()) {
            List<ProductVariant> variants = ProductVariant.filterProductVariants(callback.getVariants(), callback.getAllOptions());
            if (!variants.isEmpty()) callback.onSkuSelected(variants.get(0).getSku());
        }
    }

    /** The only value left, if just one is. */
    public Option getPreselectedOption() {
        List<Option> values = available(earlierChoices());
        return values.size() == 1 ? values.get(0) : null;
    }

    /** The only value left with these choices, else null. */
    public Option chooseOption(List<Option> selected) {
        List<Option> values = available(selected);
        return values.size() == 1 ? values.get(0) : null;
    }
}
