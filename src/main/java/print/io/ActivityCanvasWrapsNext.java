/*
 * Shows the color choices (wrap type or frame color) for a product whose shape and size were
 * picked on an earlier screen, then the build options for the chosen variant, and opens image
 * upload for the option the user taps. onCreate reads the product and the chosen shape and size
 * options from the intent and fills in the step labels. onResume rebuilds the variant row and
 * shows the price, asking the server to convert it when the currency differs. Tapping a variant
 * loads build info for its SKU into the grid. Tapping a grid item builds one customization page
 * and starts ActivityImageUpload for a result, and an OK result from it finishes this screen with
 * OK as well.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.PublicConstants.ProductIds;
import print.io.beans.ConvertedCurrency;
import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductOverlay;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfo.ProductBuildInfoType;
import print.io.beans.productvariants.ProductBuildInfoResponse;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.OptionGridAdapter;
import unnamed.PriceFormatter;
import unnamed.ImageLoader;
import unnamed.ViewUtils;
import unnamed.ResponseCallback;
import unnamed.ServerApi;

public class ActivityCanvasWrapsNext extends ActivitySideMenu {
	/**
	 * The variant row view that currently has the blue highlight, kept so the highlight can be
	 * moved to another view.
	 */
	private View selectedView;
	private GridView optionGrid;
	/**
	 * Set only when a build-info response is accepted; the grid click listener indexes its options
	 * by the clicked position.
	 */
	private ProductBuildInfoResponse buildInfoResponse;
	private Product product = null;
	private int imageSize;
	private ArrayList<ProductVariant> variants = null;
	private TextView stepOneText, stepTwoText;
	/**
	 * Name of the variant option that holds the color choice. It is set in onCreate, before
	 * onResume calls populateVariants, which needs it.
	 */
	private String colorOptionName;
	private double selectedPrice;
	private OptionGridAdapter optionAdapter;
	private ProductVariant selectedVariant;
	/**
	 * The most recent tap, set before the build-info request. selectedVariant is committed only
	 * when the response for that same tap arrives.
	 */
	private ProductVariant pendingVariant;
	private Option shapeOption, sizeOption;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This request code matches the one passed to startActivityForResult in the grid click
		// listener, so an upload that finishes OK also closes this screen with OK.
		if(requestCode == 48059 && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the reverse of the slide animation that is used when opening the upload screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	public void onClickBack(View view) {
		onBackPressed();
	}
	
	@Override
	public void onClickHelp(View view) {
		TextView helpText = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView helpTitle = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
		// Shows the canvas help text by default and replaces it with framed-print text when the
		// product is framed prints.
		if (helpText != null) {
			helpText.setText(getString(R.string.help_text_canvas_choose_options_2));
			helpTitle.setText(getString(R.string.canvas_title));
			if(product.getId() == ProductIds.FRAMED_PRINTS){
				helpText.setText(getString(R.string.help_product_frame_print_3_4));
				helpTitle.setText(getString(R.string.framed_prints_title));
			}
		}
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_case_grid);
		// Thumbnails are one third of the screen width, so a 1080 px screen gives 360 px, which is
		// passed to ImageLoader.
		imageSize = ViewUtils.getScreenWidth(ActivityCanvasWrapsNext.this) / 3;
		priceTextView = (TextView) findViewById(R.id.textview_price);
		stepOneText = (TextView) findViewById(R.id.textview_step_1);
		stepTwoText = (TextView) findViewById(R.id.textview_step_2);
		findViewById(R.id.layout_help).setVisibility(View.GONE);
		// The product extra is dereferenced right away, so the caller must supply it.
		product = getIntent().getParcelableExtra("product");

		Spanned stepOne;
		if(product.getId() == ProductIds.FRAMED_PRINTS){
			stepOne = Html.fromHtml(getResources().getString(R.string.step_3_framed_prints));
			colorOptionName = "Frame Color";
		}else{
			stepOne = Html.fromHtml(getResources().getString(R.string.step_3_canvas_wraps));
			colorOptionName = "Wrap Type";
		}
		stepOneText.setText(stepOne);

		Spanned stepTwo = Html.fromHtml(getResources().getString(R.string.step_4_canvas_wraps));
		stepTwoText.setText(stepTwo);

		optionGrid = (GridView) findViewById(R.id.gridview_phone_case);
		// Only variants that match both of these options by name and value, ignoring case, are
		// shown in populateVariants.
		shapeOption = getIntent().getParcelableExtra("option_canvas_shape_parcelable");
		sizeOption = getIntent().getParcelableExtra("option_canvas_size_parcelable");

		optionGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the first build-info space of the clicked option is used.
				ProductBuildInfoSpace productBuildInfoSpace = buildInfoResponse.getOptions().get(position).getProductBuildInfoSpaces().get(0);
				ProductBuildInfo productBuildInfoDesign = productBuildInfoSpace.getBuildInfoByType(ProductBuildInfoType.DESIGN);
				ProductBuildInfo productBuildInfoImage = productBuildInfoSpace.getBuildInfoByType(ProductBuildInfoType.IMAGE);
				// An option without DESIGN build info ignores the click.
				if (productBuildInfoDesign != null) {
					// The capacity comes from the page count, but only one page is added below.
					ArrayList<CustomizeProduct> customizeProducts = new ArrayList<CustomizeProduct>(selectedVariant.getPagesCount());

					CustomizeProduct customizeProduct = new CustomizeProduct("ID", productBuildInfoDesign.getWidth(), productBuildInfoDesign.getHeight(), productBuildInfoDesign.getBackgroundImageUrl(),
							productBuildInfoImage, productBuildInfoDesign);

					// Only one page is added
					customizeProducts.add(customizeProduct);

					customizeProduct.getSubimages().addAll(productBuildInfoSpace.createCustomizationSubimages());

					CustomizeProductOverlay customizeProductOverlay = new CustomizeProductOverlay(productBuildInfoDesign.getOverlayImageUrl());
					customizeProduct.getOverlays().add(customizeProductOverlay);

					Intent intent = new Intent(ActivityCanvasWrapsNext.this, ActivityImageUpload.class);
					// -2 means no color selected
					int selectedColor = -2;
					// For canvas wraps, the color comes from the first option named
					// colorOptionName. "Black Wrap" maps to Color.BLACK, "White Wrap" to
					// Color.WHITE, and any other value keeps -2. Framed prints always get white,
					// and other products keep -2.
					if(product.getId() == ProductIds.CANVAS_WRAPS){
						ArrayList<Option> options = selectedVariant.getOptions();
						for(int i = 0; i < options.size(); i++){
							if(options.get(i).getName().equalsIgnoreCase(colorOptionName)){
								if(options.get(i).getValue().equalsIgnoreCase("Black Wrap")){
									selectedColor = Color.BLACK;
								}else if(options.get(i).getValue().equalsIgnoreCase("White Wrap")){
									selectedColor = Color.WHITE;
								}
								break;
							}
						}
					}else if(product.getId() == ProductIds.FRAMED_PRINTS){
						selectedColor = Color.WHITE;
					}
					intent.putExtra("selected_color", selectedColor);
					intent.putExtra("selected_material_type", -1);
					intent.putExtra("product", product);
					intent.putExtra("product_variant", selectedVariant);
					intent.putExtra("customize_products_parcelable_array", customizeProducts);
					// Uses the same request code that onActivityResult checks.
					startActivityForResult(intent, 48059);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Take the matching product from the loaded product list, if any
		if(products != null){
			// When the product list is loaded, the entry with the same id replaces the intent's
			// product, so later code uses that instance.
			for(int i = 0; i < products.size(); i++)
				if(products.get(i).getId() == product.getId()){
					product = products.get(i);
					break;
				}
		}
		// Variants are re-read from the intent on every resume, and the row is rebuilt from them.
		variants = getIntent().getParcelableArrayListExtra("product_variants_parcelable_array");
		populateVariants();
		
		String selectedCanvasPriceCurrencyCode = getIntent().getStringExtra("selected_canvas_price_currency_code");
		// With no currency code, or one equal to the current currency, the intent price is shown
		// as it is. Otherwise the amount is sent for conversion, and selectedPrice and the price
		// text change only when the response arrives. A missing price extra counts as 0.
		if (selectedCanvasPriceCurrencyCode == null || selectedCanvasPriceCurrencyCode.equalsIgnoreCase(getCurrency().getCode())) {
			selectedPrice = getIntent().getDoubleExtra("selected_canvas_price", 0);
			setPriceText(PriceFormatter.format(getCurrency(), selectedPrice));
		} else {
			String formattedPrice = PriceFormatter.format(getIntent().getDoubleExtra("selected_canvas_price", 0));
			ServerApi.convertCurrency(selectedCanvasPriceCurrencyCode, getCurrency().getCode(), formattedPrice, ActivityCanvasWrapsNext.this, new ResponseCallback<ConvertedCurrency>() {
				@Override
				public void onResponse(ConvertedCurrency result) {
					selectedPrice = result.getPrice();
					String priceWithCurrency = PriceFormatter.format(getCurrency(), selectedPrice);
					setPriceText(priceWithCurrency);
				}
			});
		}
	}
	/**
	 * All variant views share this listener, and each view's tag holds its ProductVariant.
	 */
	View.OnClickListener variantClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final ProductVariant tapped = (ProductVariant) v.getTag();
			pendingVariant = tapped;
			if (tapped != null) {

				ServerApi.getProductBuildInfo(tapped.getSku(), ActivityCanvasWrapsNext.this,
						new ResponseCallback<ProductBuildInfoResponse>() {

							@Override
							public void onResponse(ProductBuildInfoResponse result) {
								// Drops responses for earlier taps. If the user taps A and then B,
								// and A's response arrives last, pendingVariant is B, so A's
								// result is ignored.
								if (pendingVariant != tapped) {
									return;
								}
								selectedVariant = tapped;
								buildInfoResponse = result;
								// Step two becomes visible only after build info for a variant has
								// loaded.
								findViewById(R.id.textview_step_2).setVisibility(View.VISIBLE);
								optionAdapter = new OptionGridAdapter(ActivityCanvasWrapsNext.this,
										buildInfoResponse.getOptions());
								optionGrid.setAdapter(optionAdapter);
								
								// With exactly one option, item 0 is clicked automatically, and
								// that click goes straight to the upload screen through the grid
								// listener.
								if (buildInfoResponse.getOptions().size() == 1) {
									optionGrid.performItemClick(optionGrid.getAdapter().getView(0, null, null), 0, optionGrid
											.getAdapter().getItemId(0));
								}
							}
						});
			}
			
			// The highlight is applied at tap time, before the build-info response arrives.
			ViewUtils.setBackgroundResource(v, R.drawable.bg_blue_phone_type);

			if (selectedView != null) {
				// Tapping the already highlighted view again leaves its highlight in place.
				if (selectedView != v) {
					// Clear the highlight of the previously chosen view
					selectedView.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			selectedView = v;
		}
	};

	private void populateVariants() {
		View preselectedView = null;
		// Counts the qualifying variants considered for auto-selection.
		int preselected = 0;
		LinearLayout photosLayout = (LinearLayout) findViewById(R.id.linearlayout_photos);

		// For these two products, the row wraps its content and is centered horizontally.
		if (product.getId() == ProductIds.FRAMED_PRINTS || product.getId() == ProductIds.CANVAS_WRAPS) {
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.CENTER_HORIZONTAL;
			photosLayout.setLayoutParams(fl);
		}

		// onResume calls this on every resume, so old rows are removed first; otherwise each
		// resume would add another copy.
		photosLayout.removeAllViews();
		if (variants != null) {
			for (ProductVariant variant : variants) {
				Option colorOption = null;
				boolean isRightSize = false, isRightShape = false;
				// A variant qualifies only when it has the chosen size, the chosen shape and a
				// color option. The continue statements stop an option that matched size or shape
				// from also being taken as the color.
				for (Option option : variant.getOptions()) {
					if (option.getName().equalsIgnoreCase(sizeOption.getName())
							&& option.getValue().equalsIgnoreCase(sizeOption.getValue())) {
						isRightSize = true;
						continue;
					} else if (option.getName().equalsIgnoreCase(shapeOption.getName())
							&& option.getValue().equalsIgnoreCase(shapeOption.getValue())) {
						isRightShape = true;
						continue;
					} else if (option.getName().equalsIgnoreCase(colorOptionName)) {
						colorOption = option;
					}
				}

				if (colorOption != null && isRightShape && isRightSize) {
					View variantView = inflater.inflate(R.layout.item_canvas_wrap_color, photosLayout, false);
					MyImageView imageView = (MyImageView) variantView.findViewById(R.id.imageview_phone_case);
					ImageLoader.load(ActivityCanvasWrapsNext.this, colorOption.getImageUrl(), imageView,
							R.drawable.icon_iphone, imageSize, null);
					TextView phoneTypeText = (TextView) variantView.findViewById(R.id.textview_phone_type);
					phoneTypeText.setText(colorOption.getValue());
					variantView.setTag(variant);
					variantView.setOnClickListener(variantClickListener);
					photosLayout.addView(variantView);
					// Keep the highlight on the variant chosen before the layout was rebuilt.
					if (selectedVariant != null && variant.getSku().equals(selectedVariant.getSku())) {
						ViewUtils.setBackgroundResource(variantView, R.drawable.bg_blue_phone_type);
						// The old views were removed above, so selectedView must point at the
						// newly inflated view for later taps to clear its highlight.
						selectedView = variantView;
					}

					// Canvas wraps preselect the first qualifying view. Other products let the
					// counter reach 2, so they preselect the second qualifying view, or the first
					// when only one qualifies.
					if (product.getId() == ProductIds.CANVAS_WRAPS) {
						// Auto-click the first variant.
						if (preselected < 1) {
							preselected++;
							preselectedView = variantView;
						}
					} else if (preselected < 2) {
						// Auto-click the second variant, or the first if there is only one.
						preselected++;
						preselectedView = variantView;
					}
				}

			}
		}
		// In step-by-step mode nothing is auto-selected, so the user must tap a variant first.
		// Once a variant has been chosen, it is kept rather than auto-selected again.
		if (preselectedView != null && !PIO.isStepByStep() && selectedVariant == null) {
			// performClick runs variantClickListener, which highlights the view and fetches build
			// info for that variant.
			preselectedView.performClick();
		}
	}
}
