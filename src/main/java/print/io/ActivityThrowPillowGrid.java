/*
 * Lists throw pillow variants grouped by pillow type, two per row, and sends the tapped one on to
 * the layout chooser. After the background load in onResume, loadProductData reads variants and
 * options from the intent. It makes an empty list for each value of the Pillow Type option in
 * variantsByPillowType and files each variant under its own Pillow Type value.
 * buildPillowTypeSections then walks the same option values in order, adding a separator, a header
 * and the item grid for each. A tap stores selectedVariant and opens
 * ActivityChooseGridLayoutTwoScollViews, whose OK result finishes this screen.
 */
package print.io;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import print.io.beans.CountryCode;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;
import print.io.view.TextViewFontLight;

import unnamed.ImageLoader;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public class ActivityThrowPillowGrid extends ActivitySideMenu {

	private Product product = null;

	private ArrayList<ProductVariant> variants;

	private ArrayList<ProductOption> options;

	private LinearLayout scrollLayout;

	/**
	 * Keyed by the Pillow Type option's values; variants whose type is not among them are dropped,
	 * and a type with no variants keeps an empty list.
	 */
	private HashMap<String, ArrayList<ProductVariant>> variantsByPillowType;

	/**
	 * A quarter of the screen width in pixels, set in onCreate and passed to ImageLoader.load with
	 * each pillow image.
	 */
	private int columnWidth;

	private ProductVariant selectedVariant;


	/**
	 * Builds a white caption on the step header colour for one pillow type; dp values go through
	 * ViewUtils.dpToPx so spacing scales with screen density.
	 */
	private View createPillowTypeHeader(String pillowType) {
		TextViewFontLight label = new TextViewFontLight(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = ViewUtils.dpToPx(this, 6);
		label.setLayoutParams(layoutParams);
		label.setBackgroundColor(getResources().getColor(R.color.step_header_background));
		label.setGravity(Gravity.CENTER);
		label.setMinWidth(ViewUtils.dpToPx(this, 160));
		label.setPadding(ViewUtils.dpToPx(this, 20), ViewUtils.dpToPx(this, 4), ViewUtils.dpToPx(this, 20),
				ViewUtils.dpToPx(this, 4));
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal));
		label.setText(pillowType);

		return label;
	}

	/**
	 * Lays items out two per horizontal row: an even index j starts a new row, and the row is
	 * added when j is odd or the last index. For example, 3 variants give rows [0,1] and [2], with
	 * the lone item taking half the width under weight sum 2.
	 */
	private View createVariantRow(ArrayList<ProductVariant> currentSizeVariations) {
		LinearLayout layoutVariants = new LinearLayout(this);
		layoutVariants.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = ViewUtils.dpToPx(this, 30);
		layoutVariants.setLayoutParams(layoutParams);

		LinearLayout rowLayout = null;
		for (int j = 0; j < currentSizeVariations.size(); j++) {
			if (j % 2 == 0) {
				rowLayout = createRowLayout();
			}

			View item = inflater.inflate(R.layout.grid_item_throw_pillow, rowLayout, false);

			MyImageView imageview = (MyImageView) item.findViewById(R.id.imageview_pillow);
			TextView textViewSize = (TextView) item.findViewById(R.id.textview_pillow_size);
			TextView textViewPrice = (TextView) item.findViewById(R.id.textview_pillow_price);

			imageview.setLoadingView(item.findViewById(R.id.progress));

			/* Load the image into item
			 */
			Option pillowSizeOption = findPillowSizeOption(currentSizeVariations.get(j));
			if (pillowSizeOption != null) {

				ImageLoader.load(this, pillowSizeOption.getImageUrl(), imageview, ImageView.ScaleType.CENTER_CROP, R.drawable.icon_iphone, ImageView.ScaleType.CENTER_INSIDE, columnWidth, null);

				String size = pillowSizeOption.getValue();
				// Outside the US the cm label replaces the inch value when it is non-empty.
				if (!CountryCode.US.equalsCode(getCountry().getCode()) && !StringUtils.isEmpty(pillowSizeOption.getCmValue())) {
					size = pillowSizeOption.getCmValue();
				}

				textViewSize.setText(size);
			}
			// The price is set even when the variant has no Pillow Size option, in which case no
			// image is loaded and the size text stays unset.
			textViewPrice.setText(currentSizeVariations.get(j).getPriceInfo().getFormattedPrice());

			/* Sets the width of the element on the screen
			 */
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			item.setLayoutParams(params);

			// The variant rides on the view tag so the shared listener knows which one was tapped.
			item.setTag(currentSizeVariations.get(j));
			item.setOnClickListener(variantClickListener);

			rowLayout.addView(item);

			// Completed rows go straight into the scroll layout
			if (j % 2 == 1 || j == currentSizeVariations.size() - 1) {
				scrollLayout.addView(rowLayout);
			}
		}
		return layoutVariants;
	}

	/**
	 * A full-width line, 1 pixel tall, drawn between pillow type sections.
	 */
	private View createSeparator() {
		View separator = new View(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		separator.setLayoutParams(layoutParams);
		separator.setBackgroundColor(getResources().getColor(R.color.step_separator));
		return separator;
	}

	/**
	 * A weight sum of 2, with each item at weight 1, makes every item half the row width.
	 */
	private LinearLayout createRowLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setWeightSum(2.0f);
		return layout;
	}

	/**
	 * Clears and rebuilds the whole list, so each successful load from onResume redraws it rather
	 * than appending.
	 */
	private void buildPillowTypeSections() {
		scrollLayout.removeAllViews();

		TextViewFontLight firstLabel = new TextViewFontLight(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		firstLabel.setLayoutParams(lp);
		firstLabel.setGravity(Gravity.CENTER);
		firstLabel.setPadding(0, ViewUtils.dpToPx(this, 10), 0, ViewUtils.dpToPx(this, 10));
		// The step text is parsed as HTML so markup in the string resource is rendered as styling.
		Spanned firstTextSpan = Html.fromHtml(getResources().getString(R.string.step_1_throw_pillow));

		firstLabel.setTextColor(0xff333333);
		firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
		firstLabel.setText(firstTextSpan);

		scrollLayout.addView(firstLabel);

		// Only the first option named Pillow Type is used, and its value order sets the section
		// order; loadProductData built a list for each of these values, so the map lookup below
		// finds one.
		for (ProductOption option : options) {
			if (option.getName().equalsIgnoreCase("Pillow Type")) {
				for (Option pillowType : option.getValues()) {
					scrollLayout.addView(createSeparator());
					scrollLayout.addView(createPillowTypeHeader(pillowType.getValue()));

					/* Layouts containing the pillows
					 */
					ArrayList<ProductVariant> currentSizeVariations = variantsByPillowType.get(pillowType.getValue());
					scrollLayout.addView(createVariantRow(currentSizeVariations));
				}

				break;
			}
		}
	}

	/**
	 * Returns the first option named Pillow Size, ignoring case, or null when the variant has
	 * none.
	 */
	public Option findPillowSizeOption(ProductVariant productVariant) {
		for (Option option : productVariant.getOptions()) {
			if (option.getName().equalsIgnoreCase("Pillow Size")) {
				return option;
			}
		}
		return null;
	}

	private View.OnClickListener variantClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedVariant = (ProductVariant) v.getTag();

			ViewUtils.setBackgroundResource(v, R.drawable.bg_blue_phone_type);
			openChooseLayout();
		}
	};

	/**
	 * Needs selectedVariant to be set. It passes the product, the variant, and the variant's price
	 * with the current currency code; 48059 is the request code onActivityResult watches.
	 */
	public void openChooseLayout() {
		Intent intent = new Intent(this, ActivityChooseGridLayoutTwoScollViews.class);
		intent.putExtra("product", product);
		intent.putExtra("product_variant", selectedVariant);
		intent.putExtra("selected_canvas_price", selectedVariant.getPriceInfo().getPrice());
		intent.putExtra("selected_canvas_price_currency_code", getCurrency().getCode());
		startActivityForResult(intent, 48059);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/* **********************************************************
	 * Activity lifecycle
	 * ********************************************************** */

	protected void loadProductData() {
		// Called on the UI thread after a successful load; it prefers the loaded products entry
		// with the same id over the intent's copy.
		product = getIntent().getParcelableExtra("product");

		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				if (products.get(i).getId() == product.getId()) {
					product = products.get(i);
					break;
				}
			}
		}
		variants = getIntent().<ProductVariant>getParcelableArrayListExtra("product_variants_parcelable_array");
		options = getIntent().<ProductOption>getParcelableArrayListExtra("product_options_parcelable_array");

		/* Preparing the data to be displayed on the screen
		 */
		variantsByPillowType = new HashMap<String, ArrayList<ProductVariant>>();
		for (ProductOption option : options) {
			if (option.getName().equalsIgnoreCase("Pillow Type")) {
				for (Option pillowType : option.getValues()) {
					variantsByPillowType.put(pillowType.getValue(), new ArrayList<ProductVariant>());
				}
				break;
			}
		}

		// Each variant is filed under the value of its first Pillow Type option.
		for (ProductVariant productVariant : variants) {
			for (Option option : productVariant.getOptions()) {

				if (option.getName().equalsIgnoreCase("Pillow Type")) {
					ArrayList<ProductVariant> currentProductTypeVariations = variantsByPillowType.get(option.getValue());
					if (currentProductTypeVariations != null) {
						currentProductTypeVariations.add(productVariant);
					}
					break;
				}
			}
		}

		/* Prepare the view for the sections
		 */
		buildPillowTypeSections();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passing RESULT_OK up and finishing unwinds this screen once the next step completes.
		if (requestCode == 48059 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	public void onClickHelp(View v) {
		// Shows canvas help text by default and throw pillow text only for that product id; the
		// panel is made visible even if the text view is missing.
		TextView descTextView = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView titleTextView = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
		if (descTextView != null) {
			descTextView.setText(getString(R.string.help_text_canvas_choose_options_2));
			titleTextView.setText(getString(R.string.canvas_title));

			if (product.getId() == PublicConstants.ProductIds.THROW_PILLOWS) {
				descTextView.setText(getString(R.string.help_product_throw_pillow_1_2));
				titleTextView.setText(getString(R.string.throw_pillow_title));
			}
		}

		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_throw_pillow_grid);

		// Integer division, so a 1080 px wide screen gives 270.
		columnWidth = ViewUtils.getScreenWidth(this)/4;

		scrollLayout = (LinearLayout) findViewById(R.id.linearLayoutMainScroll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads data on a new thread; hideProgress always runs on the UI thread, but views are
		// built only if the screen is still resumed and the load succeeded.
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData(getIntent(), new LoadCallback() {
					@Override
					public void onLoaded(final boolean status) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();

								if (!resumed || !status) return;
								loadProductData();
							}
						});
					}
				});
			}
		}).start();
	}
}
