/*
 * Shows a product's variants split into square and rectangle size sections and leads the chosen
 * one into image upload. onResume loads data on a background thread. Back on the UI thread,
 * loadProductData sorts the intent's variants by their Size option and calls showVariantSections,
 * which inflates one clickable item per variant. A click stores the variant in selectedVariant:
 * for thick prints it opens the help panel with the print count and OK then calls openImageUpload,
 * while for magnetgrams the click goes straight there. openImageUpload fetches build info for the
 * SKU and starts the upload screen, whose OK result finishes this screen too.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.beans.CountryCode;
import print.io.beans.CustomizeProduct;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoResponse;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductVariant;

import unnamed.ResponseCallback;
import unnamed.ServerApi;
import unnamed.StringUtils;
import unnamed.ViewUtils;

public class ActivityThickPrintGrid extends ActivitySideMenu {

	/**
	 * Set from the intent in loadProductData, then swapped for the entry of products with the same
	 * id; the click and help handlers read its id, so they rely on data having loaded.
	 */
	private Product product = null;

	/**
	 * Both lists are created in loadProductData; showVariantSections calls isEmpty on each, so it
	 * must run after they exist.
	 */
	private ArrayList<ProductVariant> squareVariants = null;
	private ArrayList<ProductVariant> rectangleVariants = null;
	/**
	 * The help panel (R.id.item_help); it also serves as the print-count prompt after a
	 * thick-print click.
	 */
	private View helpView;


	private LinearLayout squaresSection;
	private LinearLayout rectanglesSection;

	/**
	 * Last clicked variant, or null after onClickHelp so that OK on plain help does not start an
	 * upload.
	 */
	private ProductVariant selectedVariant;

	View.OnClickListener variantClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag was set in showVariantSections to the variant of the tapped item.
			selectedVariant = (ProductVariant) v.getTag();
			ViewUtils.setBackgroundResource(v, R.drawable.bg_blue);
			if (selectedVariant != null){
				if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
					// The panel is filled and shown only while it is hidden, so a second click
					// while it is open changes selectedVariant but not the text.
					if (helpView != null && helpView.getVisibility() == View.GONE) {

						// The count was stored by setMaxImages in showVariantSections from the
						// item's Set Count or Count option, so an option value of "12" gives 12
						// here.
						String  message = getString(R.string.number_prints_info, Integer.toString(selectedVariant.getMaxImages()));
						String  message2 = getString(R.string.number_prints_info_pt2, selectedVariant.getMaxImages());

						((TextView) helpView.findViewById(R.id.textview_help_bold)).setVisibility(View.VISIBLE);
						((TextView) helpView.findViewById(R.id.textview_help_bold)).setText(message);
						((TextView) helpView.findViewById(R.id.textview_help)).setVisibility(View.VISIBLE);
						((TextView) helpView.findViewById(R.id.textview_help)).setText(message2);

						helpView.setVisibility(View.VISIBLE);
					}
				} else if (product.getId() == PublicConstants.ProductIds.MAGNETGRAM) {
					// Magnetgrams skip the prompt and go straight to fetching build info.
					openImageUpload();
				}
			}
		}
	};

	/**
	 * Picks the preview drawable from the inch-based size label, ignoring case; any other label
	 * leaves the image view's current drawable unchanged.
	 */
	private void setSizeImage(ImageView imageView, String sizeName) {
		if (sizeName.equalsIgnoreCase("2x2 inch") || sizeName.equalsIgnoreCase("2 inch Square")) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_2x2));
		} else if (sizeName.equalsIgnoreCase("2x3 inch")) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_2x3));
		} else if (sizeName.equalsIgnoreCase("3x3 inch") || sizeName.equalsIgnoreCase("3 inch Square")) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_3x3));
		} else if (sizeName.equalsIgnoreCase("4x6 inch")) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_4x6));
		}
	}

	/**
	 * Hides each section whose list is empty; otherwise it rebuilds the section's container from
	 * scratch with removeAllViews, so repeated loads on each onResume do not stack duplicate
	 * items.
	 */
	private void showVariantSections() {

		if (squareVariants.isEmpty()) {
			squaresSection.setVisibility(View.GONE);
		} else {
			squaresSection.setVisibility(View.VISIBLE);

			LinearLayout variantsLayout = (LinearLayout) findViewById(R.id.linearlayout_choose_size_set_squares);
			variantsLayout.removeAllViews();
			for (ProductVariant productVariant : squareVariants) {

				View item = inflater.inflate(R.layout.item_thick_prints, variantsLayout, false);

				ImageView imageview = (ImageView) item.findViewById(R.id.imageview_thick_print);
				TextView textViewSize = (TextView) item.findViewById(R.id.textview_size_inch);
				TextView textViewSet = (TextView) item.findViewById(R.id.textview_set);

				// Options other than Size and Set Count/Count are ignored.
				for (Option option : productVariant.getOptions()) {

					if (option.getName().equalsIgnoreCase("Size")) {
						String size = option.getValue();
						// Outside the US the cm label is displayed when one is present, but the
						// image is still chosen from the inch value, because setSizeImage only
						// matches inch labels.
						if (!CountryCode.US.equalsCode(getCountry().getCode()) && !StringUtils.isEmpty(option.getCmValue())) {
							size = option.getCmValue();
						}
						setSizeImage(imageview, option.getValue());

						textViewSize.setText(size);
					} else if (option.getName().equalsIgnoreCase("Set Count")
							|| option.getName().equalsIgnoreCase("Count")) {

						textViewSet.setText(getString(R.string.set_of, option.getValue()));

						// Integer.parseInt throws NumberFormatException if the count is not a
						// plain integer; the stored number feeds the help message on click.
						productVariant.setMaxImages(Integer.parseInt(option.getValue()));
					}
				}

				// The variant rides on the view tag so the one shared listener can tell items
				// apart.
				item.setTag(productVariant);
				item.setOnClickListener(variantClickListener);

				/* Add the item to layout
				 */
				variantsLayout.addView(item);
			}

		}

		// Same steps as the square section, into the rectangles container.
		if (rectangleVariants.isEmpty()) {
			rectanglesSection.setVisibility(View.GONE);
		} else {
			rectanglesSection.setVisibility(View.VISIBLE);

			LinearLayout variantsLayout = (LinearLayout) findViewById(R.id.linearlayout_choose_size_set_rectangles);
			variantsLayout.removeAllViews();
			for (ProductVariant productVariant : rectangleVariants) {

				View item = inflater.inflate(R.layout.item_thick_prints, variantsLayout, false);

				ImageView imageview = (ImageView) item.findViewById(R.id.imageview_thick_print);
				TextView textViewSize = (TextView) item.findViewById(R.id.textview_size_inch);
				TextView textViewSet = (TextView) item.findViewById(R.id.textview_set);

				for (Option option : productVariant.getOptions()) {

					if (option.getName().equalsIgnoreCase("Size")) {
						String size = option.getValue();
						if (!CountryCode.US.equalsCode(getCountry().getCode()) && !StringUtils.isEmpty(option.getCmValue())) {
							size = option.getCmValue();
						}
						setSizeImage(imageview, option.getValue());

						textViewSize.setText(size);
					} else if (option.getName().equalsIgnoreCase("Set Count")
							|| option.getName().equalsIgnoreCase("Count")) {

						textViewSet.setText(getString(R.string.set_of, option.getValue()));

						productVariant.setMaxImages(Integer.parseInt(option.getValue()));
					}
				}

				item.setTag(productVariant);
				item.setOnClickListener(variantClickListener);

				/* Add the item to layout
				 */
				variantsLayout.addView(item);
			}
		}
	}

	private void openImageUpload() {
		// Copied into a final local so the callback uses the variant chosen when the request was
		// made, even if the field is reset to null before the response arrives.
		final ProductVariant variant = selectedVariant;
		ServerApi.getProductBuildInfo(variant.getSku(), this, new ResponseCallback<ProductBuildInfoResponse>() {
			@Override
			public void onResponse(ProductBuildInfoResponse response) {
				// Only the first build option and its first space are used; the design and image
				// build infos from that space define the single upload slot.
				ProductBuildOption productBuildOption = response.getOptions().get(0);
				ProductBuildInfoSpace productBuildInfoSpace = productBuildOption.getProductBuildInfoSpaces().get(0);
				ProductBuildInfo buildInfoDesign = productBuildInfoSpace.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.DESIGN);
				ProductBuildInfo buildInfoImage = productBuildInfoSpace.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.IMAGE);

				// getPagesCount only sets the list's initial capacity; one entry is added below.
				ArrayList<CustomizeProduct> customProducts = new ArrayList<CustomizeProduct>(variant.getPagesCount());

				customProducts.add(new CustomizeProduct("ID",
						buildInfoDesign.getWidth(),
						buildInfoDesign.getHeight(),
						buildInfoDesign.getOverlayImageUrl(),
						buildInfoImage,
						buildInfoDesign));

				Intent intent = new Intent(ActivityThickPrintGrid.this, ActivityImageUpload.class);
				// Forwards all of this screen's extras so the upload screen gets the same product
				// data, then adds the variant and the one-entry list.
				intent.putExtras(getIntent().getExtras());
				intent.putExtra("product_variant", variant);
				intent.putExtra("customize_products_parcelable_array", customProducts);
				// 48059 is the request code that onActivityResult checks before finishing this
				// screen.
				startActivityForResult(intent, 48059);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/* **********************************************************
	 * Activity lifecycle
	 * ********************************************************** */

	protected void loadProductData() {
		// Runs on the UI thread from onResume after loadData succeeds; the intent's product is
		// replaced by the matching entry in products when one exists, so later code sees the
		// loaded copy.
		product = getIntent().getParcelableExtra("product");

		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				if (products.get(i).getId() == product.getId()) {
					product = products.get(i);
					break;
				}
			}
		}
		/**
		 * Show the product's base price
		 */
		setPriceText(product.getPriceInfo().getFormattedPrice());

		ArrayList<ProductVariant> allVariants = getIntent().getParcelableArrayListExtra("product_variants_parcelable_array");
		squareVariants = new ArrayList<ProductVariant>();
		rectangleVariants = new ArrayList<ProductVariant>();

		for (ProductVariant productVariant : allVariants) {
			for (Option option : productVariant.getOptions()) {

				if (option.getName().equalsIgnoreCase("Size")) {
					if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
						// For thick prints the size is parsed from text like "2x3 inch": the first
						// word "2x3" splits into "2" and "3", and unequal sides make it a
						// rectangle, while "3x3 inch" gives a square; a label without an x or with
						// non-numeric sides throws.
						String[] sizeSplit = option.getValue().split(" ")[0].split("x");

						if (Integer.parseInt(sizeSplit[0]) ==
								Integer.parseInt(sizeSplit[1])) {
							squareVariants.add(productVariant);
						} else {
							rectangleVariants.add(productVariant);
						}
					} else {
						// Other products sort by the word Square in the size label, so "2 inch
						// Square" goes to squares.
						if (option.getValue().contains("Square")) {
							squareVariants.add(productVariant);
						} else {
							rectangleVariants.add(productVariant);
						}
					}

					// Only the first Size option of each variant counts; variants with no Size
					// option land in neither list.
					break;
				}
			}
		}

		showVariantSections();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful upload passes RESULT_OK back to this screen's caller and closes it, so the
		// chain of screens unwinds.
		if (requestCode == 48059 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);

			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverse slide, mirroring the forward transition used when this screen opens the upload
		// screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	public void onClickHelp(View v) {
		// The same panel shows the help, whose OK must not go on to upload.
		selectedVariant = null;
		// Both text views are looked up inside the help panel; if the description view is missing
		// the texts stay as they were, but the panel is still shown.
		TextView descTextView = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView titleTextView = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
		if (descTextView != null) {
			// Canvas text is the default and is overwritten for the two known product ids.
			descTextView.setText(getString(R.string.help_text_canvas_choose_options_2));
			titleTextView.setText(getString(R.string.canvas_title));

			if (product.getId() == PublicConstants.ProductIds.THICK_PRINTS) {
				descTextView.setText(getString(R.string.help_product_thick_print_1_2));
				titleTextView.setText(getString(R.string.thick_prints_title));
			} else if (product.getId() == PublicConstants.ProductIds.MAGNETGRAM) {
				descTextView.setText(getString(R.string.help_product_magnetgram_1_2));
				titleTextView.setText(getString(R.string.magnetgram_title));
			}
		}

		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickOk(View v) {
		// OK hides the shown help panel and continues to upload once a variant has been clicked.
		if (helpView.isShown()) {
			// Hiding the panel first means a repeated OK skips this block, because isShown is then
			// false.
			helpView.setVisibility(View.GONE);
			if (selectedVariant != null) {
				openImageUpload();
			}
		}
		// The base handler runs in every case, after any upload request has been started.
		super.onClickOk(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thick_print_grid);

		squaresSection = (LinearLayout) findViewById(R.id.linearlayout_section_1);
		rectanglesSection = (LinearLayout) findViewById(R.id.linearlayout_section_2);
		helpView = findViewById(R.id.item_help);
		priceTextView = (TextView) findViewById(R.id.textview_price);
		// Hides layout_help at start; the help opened by clicks is the separate item_help panel.
		findViewById(R.id.layout_help).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data loads off the UI thread. hideProgress runs before the resumed check, so the spinner
		// is cleared even if the screen is gone.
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

								// resumed is read on the UI thread, so a screen paused while
								// loading builds no views; a failed load leaves the screen empty.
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
