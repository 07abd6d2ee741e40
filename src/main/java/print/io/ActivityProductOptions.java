/*
 * Drives a product customisation wizard: once the product, its variants and options are loaded, a
 * StepsAdvisor supplies steps that are added one at a time as the user answers, and a chosen SKU
 * starts a build-info request. Steps are tracked in several parallel collections: the ordered
 * steps list, per-step views, options and values, and a map from group index to steps. Every add
 * or removal has to update all of them together. Only one group of steps is on screen at a time.
 * Moving to a higher group slides the old views out and saves the scroll position, while going
 * back discards the later groups and restores the saved position. Steps report their selections
 * through the StepsCallbackImpl held here, which also reaches these collections.
 */
package print.io;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import print.io.beans.Product;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.piopublic.ProductType;
import print.io.piopublic.Screen;
import print.io.piopublic.ScreenVersion;
import print.io.piopublic.SingleOptionStepStrategy;

import unnamed.AnalyticsTracker;
import unnamed.BatchDataLoader;
import unnamed.ClassTagHolder;
import unnamed.OptionStep;
import unnamed.ProductTypeUtils;
import unnamed.SetupTask;
import unnamed.Step;
import unnamed.StepsAdvisor;
import unnamed.StepsAdvisorFactory;
import unnamed.StepsCallback;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public class ActivityProductOptions extends ActivitySideMenu {
	
	/**
	 * Shared with the loader and callback classes, which log through it.
	 */
	static final ClassTagHolder logger = new ClassTagHolder(ActivityProductOptions.class);

	/**
	 * Batch loading the product and variant data; set by ProductOptionsLoader and cancelled in
	 * onPause and before each new load.
	 */
	BatchDataLoader batchCall;
	/**
	 * Set only after a batch returns complete data, and while true onResume does not load again;
	 * clearProducts and onNewIntent reset it.
	 */
	boolean dataFetched;
	/**
	 * Scroll Y of each group, saved when leaving it for a later group and restored then removed
	 * when returning to it.
	 */
	AbstractMap<Integer, Integer> scrollOffsets;

	// Views
	private ScrollView stepsScrollView;
	/**
	 * Holds only the views of the current group's shown steps.
	 */
	LinearLayout stepsContainer;
	private LinearLayout countryDropDown;
	
	/**
	 * Forward moves slide out left and in right; going back slides out right and in left.
	 */
	private Animation slideOutLeftAnimation;
	private Animation slideInLeftAnimation;
	private Animation slideOutRightAnimation;
	private Animation slideInRightAnimation;
	
	// End of views
	
	StepsCallback stepsCallback = new StepsCallbackImpl(this);
	/**
	 * Built in onCreate and posted with a delay after each shown step.
	 */
	private Runnable scrollToBottomTask;
	/**
	 * Index of the group whose steps are on screen, not an index into steps; 0 is the first group.
	 */
	private int currentStepIndex;

	private TextView screenTitleView;
	private TextView cancelButton;
	private TextView countryDropDownView;
	
	/**
	 * Filled by ProductVariantsCallback; with exactly one variant the option steps are skipped and
	 * its SKU is selected directly.
	 */
	List<ProductVariant> productVariants;
	List<ProductOption> productOptions;
	/**
	 * Set by ProductBuildInfoCallback for the chosen SKU.
	 */
	List<ProductBuildOption> buildOptions;
	Product product;
	/**
	 * SKU last passed to onSkuSelected, sent back in the result intent.
	 */
	String variantSku;
	
	/**
	 * All steps added so far, shown or not.
	 */
	List<Step> steps;
	
	/**
	 * Steps added after the build info for the chosen SKU was fetched.
	 */
	List<Step> pendingSteps;
	
	/**
	 * All visited steps divided into groups.
	 * Going back moves to the previous group of steps.
	 */
	AbstractMap<Integer, List<Step>> stepsByGroup;

	/**
	 * Created per product type in setupSteps; supplies the steps, their group indexes and the step
	 * counts.
	 */
	StepsAdvisor stepsAdvisor;

	/**
	 * Only steps added with showIt have an entry, so a missing entry marks a hidden step; the
	 * stored view may be the separator wrapper rather than the step's own view.
	 */
	AbstractMap<Step, View> stepViews;
	/**
	 * Options chosen by each option step; insertion order is the order getAllOptions returns them
	 * in.
	 */
	AbstractMap<Step, List<Option>> stepOptions;
	/**
	 * Values chosen by value steps, in the order they were recorded.
	 */
	AbstractMap<Step, String> stepValues;

	
	/**
	 * Stacks a separator above the step view in a full-width vertical layout; the separator is
	 * inflated without attaching so the wrapper alone becomes its parent.
	 */
	private View wrapWithSeparator(View view) {
		LinearLayout wrapper = new LinearLayout(this);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		View separator = inflater.inflate(R.layout.item_custom_step_separator, stepsContainer, false);
		wrapper.addView(separator);
		wrapper.addView(view);
		
		return wrapper;
	}
	
	/**
	 * Removes all steps that are in group for given step index.
	 * To remove group index 3, value "3" needs to be passed as an argument.
	 * @param groupIndex group index
	 */
	private void removeStepGroup(int groupIndex) {
		for (Step step : stepsByGroup.get(groupIndex)) {
			step.destroy();
			steps.remove(step);
			stepOptions.remove(step);
			stepValues.remove(step);
			stepViews.remove(step);
		}
		// The list is emptied but the key stays in stepsByGroup, so callers can iterate its keys
		// while calling this.
		stepsByGroup.get(groupIndex).clear();
		scrollOffsets.remove(groupIndex);
	}

	/**
	 * Adds a new step to the end of the list of steps and, if showIt is set,
	 * its view to the LinearLayout that contains the views of the steps.
	 */
	final void addStep(Step step, boolean showIt) {
		if (step != null) {
			// The group is looked up for the index the new step will take; e.g. with 3 steps
			// already added, getGroupIndex(3) decides whether it opens a new group.
			int stepGroupIndex = stepsAdvisor.getGroupIndex(steps.size());
			
			// The group is switched before the step is stored, so the old group's views are
			// cleared and the new step lands in an empty container.
			if (currentStepIndex != stepGroupIndex) {
				showStepGroup(stepGroupIndex);
			}
			
			steps.add(step);
			List<Step> stepsInGroup = stepsByGroup.get(stepGroupIndex);
			if (stepsInGroup == null) {
				stepsInGroup = new ArrayList<Step>(5);
				stepsByGroup.put(stepGroupIndex, stepsInGroup);
			}
			stepsInGroup.add(step);
			
			if (showIt) {
				View stepLayout = step.createView(stepsContainer);
				// countVisibleSteps runs before stepViews gets this step, so the first shown step
				// of a group counts 0 and gets no separator, while later ones do.
				if (countVisibleSteps(stepGroupIndex) >= 1) {
					stepLayout = wrapWithSeparator(stepLayout);
				}
				stepViews.put(step, stepLayout);
				stepsContainer.addView(stepLayout);
				// onShown gets true here and false when showStepGroup re-adds an existing view.
				step.onShown(true);
				
				// After short delay it scrolls to bottom so user can see the new step.
				stepsScrollView.removeCallbacks(scrollToBottomTask);
				stepsScrollView.postDelayed(scrollToBottomTask, 100);
			}
		}
	}
	
	/**
	 * Returns number of visible steps in given group index.
	 */
	private int countVisibleSteps(int groupIndex) {
		// A step counts as visible when it has an entry in stepViews; a group with no list counts
		// 0.
		List<Step> steps = stepsByGroup.get(groupIndex);
		int counter = 0;
		
		if (steps != null) {
			for (Step step : steps) {
				if (stepViews.get(step) != null) {
					counter++;
				}
			}
		}
		return counter;
	}
	
	/**
	 * Replaces the container's views with the target group's shown steps and animates the change;
	 * going forward saves the left group's scroll, going back empties every later group.
	 */
	private void showStepGroup(int groupIndex) {
		boolean nextMove = groupIndex > currentStepIndex;
		
		if (!nextMove) {
			// Remove the groups that are no longer relevant.
			while (groupIndex > 0 && countVisibleSteps(groupIndex) == 0) {
				removeStepGroup(groupIndex);
				groupIndex--;
			}
		} else {
			// Saved under the group being left so returning to it can restore the position.
			scrollOffsets.put(currentStepIndex, stepsScrollView.getScrollY());
		}
		
		currentStepIndex = groupIndex;
		stepsContainer.startAnimation(nextMove ? slideOutLeftAnimation : slideOutRightAnimation);
		stepsContainer.removeAllViews();
		
		// Empties every group above the target and destroys its steps; keys stay, so this loop
		// over keySet is not disturbed.
		for (Integer stepIndex : stepsByGroup.keySet()) {
			if (stepIndex > groupIndex) {
				removeStepGroup(stepIndex);
			}
		}
		
		List<Step> steps = stepsByGroup.get(currentStepIndex);
		if (steps != null) {
			// Stored views are re-added as they were, separator wrappers included.
			for (Step step : steps) {
				View view = stepViews.get(step);
				if (view != null) {
					stepsContainer.addView(view);
					step.onShown(false);
				}
			}
		}

		if (!nextMove) {
			final int faGroupIndex = groupIndex;
			// Scrolling waits for the next layout pass, when the re-added views have their sizes;
			// the listener removes itself so it runs once.
			stepsScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override @SuppressLint("NewApi")
				public void onGlobalLayout() {
					ViewUtils.removeGlobalLayoutListener(stepsScrollView, this);
					stepsScrollView.scrollTo(0, scrollOffsets.get(faGroupIndex));
					scrollOffsets.remove(faGroupIndex);
				}
			});
		}
		stepsContainer.startAnimation(nextMove ? slideInRightAnimation : slideInLeftAnimation);
	}
	
	private void loadProductData() {
		// Nothing is loaded again once a batch has delivered complete data.
		if (!dataFetched) {
			ViewUtils.runInBackground(new ProductOptionsLoader(this));
		}
	}
	
	final void setupSteps() {
		// Determine which product type it is and create proper StepsAdvisor.
		ProductType productType = ProductTypeUtils.getProductType(this, product.getId());
		stepsAdvisor = StepsAdvisorFactory.create(productType, stepsCallback);
		
		if (stepsAdvisor == null) {
			logger.error("StepsAdvisor is not defined for product: " + productType.name());
			finish();
		} else { // Setup the steps
			showShippingCountry();
			
			// Clear all steps
			steps.clear();
			stepViews.clear();
			stepOptions.clear();
			stepValues.clear();
			stepsByGroup.clear();
			pendingSteps.clear();
			
			scrollOffsets.clear();
			stepsContainer.removeAllViews();
			// Start again at the first group.
			currentStepIndex = 0;
			if (productVariants.size() == 1) { // Only one variant, so its SKU is selected immediately.
				stepsCallback.onSkuSelected(productVariants.get(0).getSku());
			} else { // Multiple variants, choose what you want.
				Step firstStep = stepsAdvisor.getStep(0);
				
				// Under SKIP a first option step with a preselected option is added hidden and
				// answered at once, so the user starts at the step after it.
				if (SingleOptionStepStrategy.SKIP.equals(getConfig().getSingleOptionStepStrategy()) && firstStep instanceof OptionStep) {
					Option pre = ((OptionStep) firstStep).getPreselectedOption();
					if (pre != null) {
						addStep(firstStep, false);
						stepsCallback.onOptionsSelected(firstStep, pre);
						
						// If that hidden step was also the last one, the first variant matching
						// the options chosen so far gives the SKU.
						if (stepsCallback.indexOf(firstStep) + 1 == stepsCallback.getStepCount()) {
							List<ProductVariant> candidates = ProductVariant.filterProductVariants(productVariants, stepsCallback.getAllOptions());
							if (ViewUtils.isNotEmpty(candidates)) {
								stepsCallback.onSkuSelected(candidates.get(0).getSku());
							}
						}
					} else {
						addStep(firstStep, true);
					}
				} else {
					addStep(firstStep, true);
				}
			}
			
			ViewUtils.runInBackground(new SetupTask(this));
			
			// We track screen only if everything was successful.
			AnalyticsTracker.trackScreen(this, String.format("Steps - %s", product.getName()));
		}
	}
	
	private void showShippingCountry() {
		if (getCountry() != null) {
			// The country name is upper-cased in the device locale.
			countryDropDownView.setText(getResources().getString(R.string.shipping_to_drop_down) + " " + getCountry().getName().toUpperCase(Locale.getDefault()));
			// Drawable id 0 leaves the right side empty, so the arrow shows only when the country
			// can be changed.
			int right = getConfig().isChangeableCountry() ?
					R.drawable.icon_spinner_arrow_down : 0;
			countryDropDownView.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
		}
	}
	
	@Override
	protected void clearProducts() {
		super.clearProducts();
		// Makes the next onResume fetch the product data again.
		dataFetched = false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the activity started with request code 49153 returns OK, the OK result is passed on
		// and this activity closes as well.
		if (requestCode == 49153 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// At the first group back leaves the activity with a reversed slide; otherwise it shows
		// the previous group, which discards the later ones.
		if (currentStepIndex == 0) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else { // Needs to move to previous group.
			showStepGroup(currentStepIndex - 1);
		}
	}

	public void onClickBack(View view) {
		onBackPressed();
	}
	
	public void onClickCancel(View view) {
		// Returns to the configured host activity, clearing activities above it; with none
		// configured a RuntimeException is thrown.
		String hostAppActivity = getConfig().getHostAppActivity();
		if (StringUtils.isNotEmpty(hostAppActivity)) {
			Intent intent = new Intent();
			// The host activity is a class of this app (its package need not be the app's).
			ComponentName cName = new ComponentName(getPackageName(), hostAppActivity);
			intent.setComponent(cName);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			throw new RuntimeException("HostAppActivity not set. Set host app activity using PIOConfig.setHostAppActivity().");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_options);

		// Load views
		countryDropDown = (LinearLayout) findViewById(R.id.layout_country_drop_down);
		countryDropDownView = (TextView) findViewById(R.id.textview_country_drop_down);
		stepsContainer = (LinearLayout) findViewById(R.id.linerlayout_steps_container);
		stepsScrollView = (ScrollView) findViewById(R.id.scrollview_steps_container);
		slideOutLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slideOutRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

		// The country row shows only when OPTIONS is among the screens with country selection, and
		// takes clicks only when the country is changeable.
		if (ViewUtils.contains(getConfig().getScreensWithCountrySelection(), Screen.OPTIONS)) {
			showShippingCountry();
			countryDropDown.setVisibility(View.VISIBLE);
			findViewById(R.id.separator_1).setVisibility(View.VISIBLE);
		} else {
			countryDropDown.setVisibility(View.GONE);
		}
		
		countryDropDown.setClickable(getConfig().isChangeableCountry());
		
		screenTitleView = (TextView) findViewById(R.id.textview_screen_title);
		cancelButton = (TextView) findViewById(R.id.textview_cancel);
		ViewUtils.setVisible(getConfig().isCancelOptionsButtonVisibile(), cancelButton);
		
		// In V_2 the title starts from the SCREEN_TITLE extra; ProductCallback later sets it to
		// the product name.
		if (getConfig().getScreenVersion() == ScreenVersion.V_2) {
			String screenTitle = getIntent().getStringExtra("SCREEN_TITLE");
			screenTitleView.setText(screenTitle);
		}
		
		if (getConfig().isCancelOptionsButtonVisibile()) {
			ViewUtils.alignViews(screenTitleView, cancelButton);
		}
		
		// Initializing all collections
		steps = new ArrayList<Step>(10);
		pendingSteps = new ArrayList<Step>(2);
		stepsByGroup = new LinkedHashMap<Integer, List<Step>>(5);
		stepOptions = new LinkedHashMap<Step, List<Option>>(10);
		stepValues = new LinkedHashMap<Step, String>(5);
		stepViews = new LinkedHashMap<Step, View>(10);
		scrollOffsets = new LinkedHashMap<Integer, Integer>(5);
		
		// Scrolls to the bottom after showing a new step if that step is not fully visible.
		scrollToBottomTask = new Runnable() {
			// Reused on every run instead of allocating a new Rect.
			Rect visibleRect = new Rect();
			
			@Override @SuppressLint("NewApi")
			public void run() {
				stepsScrollView.getDrawingRect(visibleRect);
				List<Step> stepsForCurrentGroup = stepsByGroup.get(currentStepIndex);
				if (stepsForCurrentGroup == null || stepsForCurrentGroup.isEmpty()) {
					return;
				}
				// The current group's last step may have no view if it was added hidden after
				// the step was shown.
				View lastViewInCurrentGroup = stepViews.get(stepsForCurrentGroup.get(stepsForCurrentGroup.size() - 1));
				if (lastViewInCurrentGroup == null) {
					return;
				}
				// Top and bottom of the last view in container coordinates, compared with the
				// scroll view's visible rect.
				float stepTop = lastViewInCurrentGroup.getY();
				float stepBottom = stepTop + lastViewInCurrentGroup.getHeight();

				// Scrolls only when the last step is partly out of view and is shorter than the
				// scroll view; scrolling to getBottom goes as far as the scroll view allows.
				if ((visibleRect.top > stepTop || visibleRect.bottom < stepBottom)
					&& stepsScrollView.getHeight() > lastViewInCurrentGroup.getHeight()) {
					stepsScrollView.smoothScrollTo(0, stepsScrollView.getBottom());
				}
			}
		};
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Marks the data as not fetched so the following onResume loads again.
		dataFetched = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The batch is cancelled here; onResume starts a fresh load if the data was not fetched
		// yet.
		ViewUtils.cancelLoader(batchCall);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadProductData();
	}
}
