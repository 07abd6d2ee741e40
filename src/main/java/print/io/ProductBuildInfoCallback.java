package print.io;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.piopublic.LayoutStepStrategy;

import unnamed.DialogUtils;
import unnamed.ProductTypeUtils;
import unnamed.ResponseCallback;
import unnamed.Step;
import unnamed.ViewUtils;

/*
 * All product variant options are selected. SKU is now chosen. 
 * Now the build options available for the chosen SKU are handled.
 */
class ProductBuildInfoCallback extends ResponseCallback<ProductBuildInfoResponse> {
	
	final StepsCallbackImpl stepsCallback;
	
	ProductBuildInfoCallback(StepsCallbackImpl stepsCallback) {
		this.stepsCallback = stepsCallback;
	}
	
	@Override
	public void onResponse(ProductBuildInfoResponse response) {
		// The filtered list replaces the full list only when it is non-empty. Otherwise every
		// build option stays available.
		stepsCallback.activity.buildOptions = response.getOptions();
		
		if (stepsCallback.activity.getConfig().getLayoutStepStrategy() == LayoutStepStrategy.FILTER_LAYOUTS_UP_TO_PASSED_IMAGES_COUNT) {
			int imageCount = ViewUtils.countItems(stepsCallback.activity.getConfig().getImageUris());
			List<ProductBuildOption> filtered = ProductTypeUtils.filterBuildOptions(stepsCallback.activity.buildOptions, imageCount, stepsCallback.activity.product.getId());
			if (!ViewUtils.isEmpty(filtered)) {
				stepsCallback.activity.buildOptions = filtered;
			}
		}
		
		// Because zero build options are handled here, the next branch sees at least one. It
		// therefore applies when no steps are required, or when there is exactly one build option
		// and at most one required step.
		if (stepsCallback.activity.buildOptions.size() == 0) { // No build options were received.
			DialogUtils.showLoadError(stepsCallback.activity);
			logger.error("Failed to fetch product layout templates.");

		} else if (stepsCallback.activity.stepsAdvisor.getRequiredStepCount() == 0 // There are no more steps in this product to go
				|| stepsCallback.activity.buildOptions.size() <= 1 && (stepsCallback.activity.buildOptions.size() != 1 || stepsCallback.activity.stepsAdvisor.getRequiredStepCount() <= 1)) {
			// The first build option is taken without showing the build option step.
			if (stepsCallback.activity.productVariants.size() == 1 && stepsCallback.activity.buildOptions.size() == 1) {
				// The screen is closed only with a single variant and a single build option.
				// Otherwise it stays on the back stack.
				stepsCallback.activity.finish(); // Finishes the options activity.
			}
			
			ArrayList<String> buildOptionNames = new ArrayList<String>(1);
			buildOptionNames.add(stepsCallback.activity.buildOptions.get(0).getName());
			stepsCallback.finishWithResult(buildOptionNames);

		} else { // There are build options to choose from and more steps to go.
			
			ProductBuildOption onlyAvailableBuildOption = null;
			// SKIP_BEST_FIT picks by the number of passed images. SKIP_FOR_SINGLE applies only
			// when exactly one image was passed.
			if (stepsCallback.activity.getConfig().getLayoutStepStrategy() == LayoutStepStrategy.SKIP_BEST_FIT_TO_PASSED_IMAGES_COUNT) {
				int imageCount = ViewUtils.countItems(stepsCallback.activity.getConfig().getImageUris());
				onlyAvailableBuildOption = ProductTypeUtils.pickBuildOption(stepsCallback.activity.buildOptions, imageCount, stepsCallback.activity.product.getId());
			} else if (stepsCallback.activity.getConfig().getLayoutStepStrategy() == LayoutStepStrategy.SKIP_FOR_SINGLE_PASSED_IMAGE
					&& ViewUtils.countItems(stepsCallback.activity.getConfig().getImageUris()) == 1) {
				onlyAvailableBuildOption = ProductTypeUtils.pickBuildOption(stepsCallback.activity.buildOptions, 1, stepsCallback.activity.product.getId());
			}
			
			if (onlyAvailableBuildOption == null) { // No build option was picked automatically, so the next step is shown.
				// A build step left from an earlier SKU is replaced, so only one build step is
				// pending at a time.
				stepsCallback.clearPendingSteps();
				
				Step nextStep = stepsCallback.activity.stepsAdvisor.getNextStep(0);
				stepsCallback.activity.pendingSteps.add(nextStep);
				stepsCallback.activity.addStep(nextStep, true);
			} else { // A build option was picked automatically.
				if (stepsCallback.activity.productVariants.size() == 1) {
					stepsCallback.activity.finish(); // Finishes the options activity.
				}
				
				ArrayList<String> buildOptionNames = new ArrayList<String>(1);
				buildOptionNames.add(onlyAvailableBuildOption.getName());
				stepsCallback.finishWithResult(buildOptionNames);
			}
		}
	}
}
