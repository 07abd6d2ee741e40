package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.beans.CountryCode;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.ImageLoader;
import unnamed.ViewUtils;
import unnamed.StringUtils;

/**
 * Lists acrylic block variants in two sections: 3/4 inch thickness first, then 1 inch.
 */
public class ActivityAcrylicBlocksGrid extends ActivitySideMenu {

	private ProductVariant selectedVariant;
	private ArrayList<ProductVariant> oneInchVariants;
	private ArrayList<ProductVariant> threeQuarterVariants;
	private Product product = null;

	private LinearLayout sectionOneLayout;
	private LinearLayout sectionTwoLayout;
	private TextView sectionOneTitle;
	private TextView sectionTwoTitle;
	private LinearLayout sectionOneVariants;
	private LinearLayout sectionTwoVariants;
	private View.OnClickListener itemClickListener;
	private int imageSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acrylic_blocks_grid);

		// Images are requested at a third of the screen width, e.g. 1080 px gives 360. Integer
		// division drops any remainder.
		imageSize = ViewUtils.getScreenWidth(this) / 3;

		sectionOneLayout = (LinearLayout) findViewById(R.id.linearlayout_section_1);
		sectionOneTitle = (TextView) findViewById(R.id.textview_section_1_title);
		sectionOneVariants = (LinearLayout) findViewById(R.id.linearlayout_section_1_product_variants);
		sectionTwoLayout = (LinearLayout) findViewById(R.id.linearlayout_section_2);
		sectionTwoTitle = (TextView) findViewById(R.id.textview_section_2_title);
		sectionTwoVariants = (LinearLayout) findViewById(R.id.linearlayout_section_2_product_variants);
		// Each tile's tag holds the ProductVariant set in populateGrid. selectedVariant must be
		// assigned before openChooseGridLayout reads it.
		itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.setBackgroundResource(v, R.drawable.bg_blue_phone_type);
				selectedVariant = (ProductVariant) v.getTag();
				openChooseGridLayout();
			}
		};
	}
	
	/**
	 * Needs both variant lists built by loadProductAndVariants. Views are cleared first because
	 * this runs after every resume, and old tiles would otherwise pile up.
	 */
	private void populateGrid() {

		sectionOneVariants.removeAllViews();
		sectionTwoVariants.removeAllViews();

		// An empty list hides the whole section, title included.
		if (threeQuarterVariants.size() != 0) {
			sectionOneLayout.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < threeQuarterVariants.size(); i++) {
				// Variants with no "Block Size" option get no tile.
				Option blockOption = getBlockSizeOption(threeQuarterVariants.get(i));
				if (blockOption != null) {
					View view = inflater.inflate(R.layout.grid_item_throw_pillow, sectionOneVariants,
							false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 10;
					params.rightMargin = 10;
					params.topMargin = 5;
					params.bottomMargin = 5;
					view.setLayoutParams(params);
					MyImageView imageView = (MyImageView) view.findViewById(R.id.imageview_pillow);
					TextView textViewSmall = (TextView) view.findViewById(R.id.textview_pillow_size);
					TextView textViewValue = (TextView) view.findViewById(R.id.textview_pillow_price);
					imageView.setLoadingView((ProgressBar) view.findViewById(R.id.progress));
					ImageLoader.load(this, blockOption.getImageUrl(),
		                    imageView, R.drawable.placeholder_flag_new, imageSize,
		                    null);

					// The inch value shows for the US, or when no cm value exists. Otherwise the
					// cm value shows.
					if (CountryCode.US.equalsCode(getCountry().getCode())
							|| StringUtils.isEmpty(blockOption.getCmValue())) {
						textViewSmall.setText(blockOption.getValue());
					} else {
						textViewSmall.setText(blockOption.getCmValue());
					}
					textViewValue.setText(threeQuarterVariants.get(i).getPriceInfo().getFormattedPrice());
					// The click listener reads this tag back as the selected variant.
					view.setTag(threeQuarterVariants.get(i));
					view.setOnClickListener(itemClickListener);
					sectionOneVariants.addView(view);
				}
			}
		} else {
			sectionOneLayout.setVisibility(View.GONE);
		}

		if (oneInchVariants.size() != 0) {
			sectionTwoLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < oneInchVariants.size(); i++) {
				Option blockOption = getBlockSizeOption(oneInchVariants.get(i));
				if (blockOption != null) {
					View view = inflater.inflate(R.layout.grid_item_throw_pillow,
							sectionTwoVariants, false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 10;
					params.rightMargin = 10;
					params.topMargin = 5;
					params.bottomMargin = 5;
					view.setLayoutParams(params);
					MyImageView imageView = (MyImageView) view.findViewById(R.id.imageview_pillow);
					TextView textViewSmall = (TextView) view.findViewById(R.id.textview_pillow_size);
					TextView textViewValue = (TextView) view.findViewById(R.id.textview_pillow_price);
					imageView.setLoadingView((ProgressBar) view.findViewById(R.id.progress));
					ImageLoader.load(this, blockOption.getImageUrl(),
		                    imageView, R.drawable.placeholder_flag_new, imageSize,
		                    null);
					if (CountryCode.US.equalsCode(getCountry().getCode())
							|| StringUtils.isEmpty(blockOption.getCmValue())) {
						textViewSmall.setText(blockOption.getValue());
					} else {
						textViewSmall.setText(blockOption.getCmValue());
					}
					textViewValue.setText(oneInchVariants.get(i).getPriceInfo().getFormattedPrice());
					view.setTag(oneInchVariants.get(i));
					view.setOnClickListener(itemClickListener);
					sectionTwoVariants.addView(view);
				}
			}
		} else {
			sectionTwoLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Matches the option name case-insensitively and returns the first match, or null if there is
	 * none.
	 */
	public Option getBlockSizeOption(ProductVariant variant) {
		Option option = null;

		for (Option curOption : variant.getOptions()) {
			if (curOption.getName().equalsIgnoreCase("Block Size")) {
				option = curOption;
				break;
			}
		}

		return option;
	}

	protected void loadProductAndVariants() {
		
		if (PIO.isShowHelp()) {
			findViewById(R.id.imageview_info).setVisibility(View.VISIBLE);
		}

		// The intent's product is swapped for the entry in products with the same id, if one
		// exists.
		product = getIntent().getParcelableExtra("product");
		
		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				if (products.get(i).getId() == product.getId()) {
					product = products.get(i);
					break;
				}

			}
		}

		if (CountryCode.US.equalsCode(getCountry().getCode())) {
			sectionOneTitle.setText(R.string.thick_blocks_3_4);
			sectionTwoTitle.setText(R.string.thick_blocks_1);
		} else {
			sectionOneTitle.setText(R.string.thick_blocks_3_4_metric);
			sectionTwoTitle.setText(R.string.thick_blocks_1_metric);
		}
		
		ArrayList<ProductVariant> allVariants = getIntent().getParcelableArrayListExtra("product_variants_parcelable_array");

		oneInchVariants = new ArrayList<ProductVariant>();
		threeQuarterVariants = new ArrayList<ProductVariant>();
		
		// Each variant is sorted by its first "Acrylic Block Thickness" option. Values other than
		// 3/4 inch and 1 inch are dropped. A variant with no such option is skipped.
		for (ProductVariant variant : allVariants) {
			for (Option option: variant.getOptions()) {
				if (option.getName().equalsIgnoreCase("Acrylic Block Thickness")) {
					if (option.getValue().equalsIgnoreCase("3/4 inch")) {
						threeQuarterVariants.add(variant);
					}
					else if (option.getValue().equalsIgnoreCase("1 inch")) {
						oneInchVariants.add(variant);
					}
					break;
				}
			}
		}

		// Must run after both lists are rebuilt above.
		populateGrid();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// Same request code as openChooseGridLayout. A successful result is passed back up, and
		// this screen closes as well.
		case 48059:
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		showProgress();

		// Run in new thread so don't block the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData(getIntent(),
						new LoadCallback() {
							@Override
							public void onLoaded(final boolean successful) {

								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										hideProgress();

										// Skips rebuilding if loading failed or the screen left
										// the foreground meanwhile.
										if (resumed && successful) {
											loadProductAndVariants();
										}
									}
								});
							}
						});
			}
		}).start();
	}

	public void openChooseGridLayout() {
		Intent i = new Intent(this, ActivityChooseGridLayout.class);
		i.putExtra("product", product);
		i.putExtra("product_variant", selectedVariant);
		// Sends the selected variant's price and the current currency code for the next screen.
		i.putExtra("selected_canvas_price", selectedVariant.getPriceInfo().getPrice());
		i.putExtra("selected_canvas_price_currency_code", getCurrency().getCode());
		startActivityForResult(i, 48059);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Slides in the reverse direction of the transition used when opening the grid layout
		// screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(View v)
	{
		onBackPressed();
	}
	
	@Override
	public void onClickHelp(View v) {
		TextView helpTextView = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView helpTextViewBold = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
		if (helpTextView != null) {
			helpTextView.setText(getString(R.string.pop_up_acrylic_block_1));
			helpTextViewBold.setText(getString(R.string.acrylic_block_title));
		}
		
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
    }
}
