/*
 * Carries selections from the steps back into the activity's shared collections and decides what
 * comes next. Choosing an option or value first discards every step after the one answered, then
 * records the choice and asks the StepsAdvisor for the following step. A chosen SKU starts a
 * build-info request. Both finishing paths put the product id, SKU and a list of names into an
 * intent and pass it to PIOActivity.routeToPhotoSources.
 */
package print.io;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import print.io.beans.Country;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.piopublic.SingleOptionStepStrategy;

import unnamed.OptionStep;
import unnamed.ServerApi;
import unnamed.Step;
import unnamed.StepsCallback;
import unnamed.StringUtils;

class StepsCallbackImpl implements StepsCallback {
	
	final ActivityProductOptions activity;
	/**
	 * Scratch list for canSkipRemaining, cleared at the start of each attempt.
	 */
	List<Option> selectedOptions;
	
	StepsCallbackImpl(ActivityProductOptions activity) {
		this.activity = activity;
		this.selectedOptions = new ArrayList<Option>(10);
	}

	/**
	 * Notifies activity that this product's customization steps are finished.
	 * It passes data to activity over the intent.
	 */
	void finishWithResult(ArrayList<String> buildOptions) {
		Intent result = new Intent();
		result.putExtra("PRODUCT_ID", activity.product.getId());
		result.putExtra("PRODUCT_VARIANT_SKU", activity.variantSku);
		result.putExtra("PRODUCT_BUILD_OPTION_NAMES", buildOptions);
		
		PIOActivity.routeToPhotoSources(activity, result);
	}

	private void removeStepsAfter(Step step) {
		// Walks backwards from the last step to just after the given one, so removals do not shift
		// indexes still to be visited; e.g. with 5 steps and the step at 2, steps 4 then 3 go. A
		// step not in the list gives -1 and every step is removed.
		int start = activity.steps.size() - 1;
		int end = activity.steps.indexOf(step);
		
		for (int i = start; i > end; i--) {
			Step s = activity.steps.get(i);
			s.destroy();

			activity.stepOptions.remove(s);
			activity.stepValues.remove(s);
			activity.steps.remove(s);
			// stepViews.remove returns the view or wrapper that was added to the container.
			activity.stepsContainer.removeView(activity.stepViews.remove(s));
			
			// Remove this steps from groups.
			for (Integer groupIndex : activity.stepsByGroup.keySet()) {
				List<Step> steps = activity.stepsByGroup.get(groupIndex);
				if (steps.remove(s)) {
					break;
				}
			}
		}
	}
	
	final void clearPendingSteps() {
		// Same clean-up as removeStepsAfter for the steps added after build info; pendingSteps is
		// cleared only after the loop so it is not changed while being iterated.
		for (Step pending : activity.pendingSteps) {
			pending.destroy();

			activity.stepOptions.remove(pending);
			activity.stepValues.remove(pending);
			activity.steps.remove(pending);
			activity.stepsContainer.removeView(activity.stepViews.remove(pending));
			
			// Remove steps from groups
			for (Integer groupIndex : activity.stepsByGroup.keySet()) {
				List<Step> steps = activity.stepsByGroup.get(groupIndex);
				if (steps.remove(pending)) {
					break;
				}
			}
		}
		activity.pendingSteps.clear();
	}
	
	@Override
	public int indexOf(Step step) {
		return activity.steps.indexOf(step);
	}
	
	@Override
	public List<Option> getAllOptions() {
		// Flattens every option step's options in insertion order; the capacity assumes about two
		// options per step.
		List<Option> result = new ArrayList<Option>(activity.stepOptions.size() * 2);
		for (List<Option> options : activity.stepOptions.values()) {
			result.addAll(options);
		}
		return result;
	}
	
	@Override
	public List<Option> getOptionsAt(int index) {
		// Gives null for a step that has recorded no options.
		return activity.stepOptions.get(activity.steps.get(index));
	}
	
	@Override
	public void onSkuSelected(String sku) {
		// Stored before the request so the result intent carries this SKU; the reply is handled by
		// ProductBuildInfoCallback.
		activity.variantSku = sku;
		ServerApi.fetchBuildInfo(sku, activity, new ProductBuildInfoCallback(this));
	}
	
	@Override
	public void onValueSelected(Step step, String value) {
		// Answering a step again drops every later step before the new value is stored.
		removeStepsAfter(step);
		
		activity.stepValues.put(step, value);
		
		// With a single variant no value step follows. Otherwise steps are added while fewer than
		// required plus option steps exist, and the next is chosen by the number of recorded
		// values, e.g. 1 value asks for getNextStep(1).
		if (activity.productVariants.size() == 1) {
			// Nothing to do here, we reached to the end.
		} else if (activity.steps.size() < activity.stepsAdvisor.getRequiredStepCount() + activity.stepsAdvisor.getStepCount()) {
			// There are some more steps to go.
			activity.addStep(activity.stepsAdvisor.getNextStep(activity.stepValues.size()), true);
		}
	}
	
	@Override
	public void onOptionsSelected(Step step, Option... options) {
		// Answering a step again discards all later steps first.
		removeStepsAfter(step);
		
		activity.stepOptions.put(step, Arrays.asList(options));
		
		// The next advisor step has the index equal to the number of steps added, e.g. 2 steps
		// give getStep(2), until every option step exists.
		if (activity.steps.size() < activity.stepsAdvisor.getStepCount()) {
			Step newStep = activity.stepsAdvisor.getStep(activity.steps.size());

			// Under SKIP a step with a preselected option is added hidden and answered by a
			// recursive call, so runs of such steps pass in one go; the return skips the visible
			// add.
			if (SingleOptionStepStrategy.SKIP.equals(activity.getConfig().getSingleOptionStepStrategy()) && newStep instanceof OptionStep) {
				Option pre = ((OptionStep) newStep).getPreselectedOption();
				if (pre != null) {
					activity.addStep(newStep, false);
					onOptionsSelected(newStep, pre);
					return;
				}
			}
			activity.addStep(newStep, true);
		}
	}
	
	@Override
	public int countStepsUpTo(Step step) {
		// Counts shown steps from the first up to and including this one, giving its displayed
		// position; hidden steps are not counted and an unknown step gives 0.
		int upTo = activity.steps.indexOf(step);
		
		int counter = 0;
		for (int i = 0; i <= upTo; i++) {
			// Count all steps that are shown of the screen.
			if (activity.stepViews.get(activity.steps.get(i)) != null) {
				counter++;
			}
		}
		
		return counter;
	}
	
	@Override
	public List<String> getSelectedValues() {
		// Copy of the values in the order they were recorded.
		return new ArrayList<String>(activity.stepValues.values());
	}
	
	@Override
	public boolean canSkipRemaining(Step currentStep, Option[] additional) {
		// For the last step nothing is left to skip, so true; under PRESELECT any other step
		// returns false.
		boolean isCurrentLastStep = activity.stepsCallback.indexOf(currentStep) + 1 == activity.stepsCallback.getStepCount();
		if (isCurrentLastStep || activity.getConfig().getSingleOptionStepStrategy().equals(SingleOptionStepStrategy.PRESELECT)) { // If last, skipping does not make any sense.
			// With the preselect strategy skipping is not allowed.
			return isCurrentLastStep;
		} else { // Tries to complete the rest steps.
			// Starts from every option chosen so far plus the ones passed in.
			selectedOptions.clear();
			selectedOptions.addAll(activity.stepsCallback.getAllOptions());
			if (additional != null) {
				selectedOptions.addAll(Arrays.asList(additional));
			}
			
			// Each remaining advisor step must be an OptionStep that can choose an option given
			// everything selected before it; e.g. current index 1 of 4 checks steps 2 and 3, and
			// any failure means the user has to continue.
			int i = activity.stepsCallback.indexOf(currentStep) + 1;
			for (int last = activity.stepsCallback.getStepCount() - 1; i <= last; i++) {
				Step step = activity.stepsAdvisor.getStep(i);
				if (step instanceof OptionStep) {
					Option option = ((OptionStep) step).chooseOption(selectedOptions);
					if (option == null) {
						return false; // Failed to find all steps to complete skipping.
					}
					selectedOptions.add(option);
				} else {
					return false; // All the remaining steps have to be OptionSteps.
				}
			}
			// We truly found all the rest steps so we can skip!
			return true;
		}
	}
	
	@Override
	public int getStepCount() {
		return activity.stepsAdvisor.getStepCount();
	}
	
	@Override
	public void finishWithSelection() {
		// Only non-empty values are kept, in the order stepValues recorded them.
		Iterator<Map.Entry<Step, String>> i = activity.stepValues.entrySet().iterator();
		ArrayList<String> selections = new ArrayList<String>(activity.stepValues.size());
		while (i.hasNext()) {
			Map.Entry<Step, String> entry = i.next();
			if (StringUtils.isNotEmpty(entry.getValue())) {
				selections.add(entry.getValue());
			}
		}
		
		Intent result = new Intent();
		// Same extras as finishWithResult, with the selected values as the build option names.
		result.putExtra("PRODUCT_ID", activity.product.getId());
		result.putExtra("PRODUCT_VARIANT_SKU", activity.variantSku);
		result.putExtra("PRODUCT_BUILD_OPTION_NAMES", selections);
				
		PIOActivity.routeToPhotoSources(activity, result);
	}
	
	@Override
	public FragmentActivity getActivity() {
		return activity;
	}
	
	@Override
	public Country getCountry() {
		return activity.getCountry();
	}
	
	@Override
	public int getRequiredStepCount() {
		return activity.stepsAdvisor.getRequiredStepCount();
	}
	
	@Override
	public List<ProductVariant> getVariants() {
		return activity.productVariants;
	}
	
	@Override
	public List<ProductOption> getProductOptions() {
		return activity.productOptions;
	}
	
	@Override
	public List<ProductBuildOption> getBuildOptions() {
		return activity.buildOptions;
	}
}
