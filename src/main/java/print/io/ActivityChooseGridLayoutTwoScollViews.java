/*
 * Lets the user pick build options for a product variant from two rows of tiles, then sends the
 * chosen customizations on to the image upload screen. onCreate reads the product and variant from
 * the intent. onResume clears the earlier choices and requests the variant's build info, and the
 * response callback fills both rows. A tap on either row stores a CustomizeProduct at index 0 or 1
 * of the shared customizeProducts list, or drops index 1 when the solid tile is tapped. Each tap
 * then calls proceedToUpload, which opens the upload screen only once both rows have a selection.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.beans.ConvertedCurrency;
import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductOverlay;
import print.io.beans.Product;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoResponse;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.PriceFormatter;
import unnamed.ImageLoader;
import unnamed.ViewUtils;
import unnamed.ResponseCallback;
import unnamed.ServerApi;

public class ActivityChooseGridLayoutTwoScollViews extends ActivitySideMenu{
	private LinearLayout firstGridLayout;
	private LinearLayout secondGridLayout;
	private Product product = null;
	private int gridImageSize;
	/**
	 * Highlighted tile of the first row. It is null until a tile is tapped and is set back to null
	 * in onResume, and proceedToUpload needs both selected views to be non-null.
	 */
	private View selectedFirstView;
	private View selectedSecondView;
	private ProductVariant productVariant;
	/**
	 * Set only by the build-info callback. The click listeners look up options in it by each
	 * tile's tag, and tiles exist only after the response has arrived.
	 */
	private ProductBuildInfoResponse buildInfoResponse;
	/**
	 * Slot 0 holds the first-row choice and slot 1 holds the second-row choice. Slot 1 is removed
	 * when the solid background is chosen.
	 */
	private ArrayList<CustomizeProduct> customizeProducts;
	private TextView stepTwoText;
	private TextView stepThreeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_grid_layout_two_scoll_views);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Tiles are one third of the screen width (1080 px gives 360 px), and this size is passed
		// to the image loader.
		gridImageSize = ViewUtils.getScreenWidth(this)/3;
		
		priceTextView = (TextView) findViewById(R.id.textview_price);
		stepTwoText = (TextView) findViewById(R.id.textview_step_2);
		stepThreeText = (TextView) findViewById(R.id.textview_step_3);
		findViewById(R.id.layout_help).setVisibility(View.GONE);
		// In step-by-step mode the third-step views stay hidden until a first-row tile is tapped.
		if(PIO.isStepByStep())
			hideStepViews();
		product = getIntent().getParcelableExtra("product");
		if (product != null) {
			// For throw pillows, the step texts are replaced with HTML-formatted strings.
			if(product.getId() == PublicConstants.ProductIds.THROW_PILLOWS) {
				Spanned stepTwo = Html.fromHtml(getResources().getString(R.string.step_2_throw_pillow));
				Spanned stepThree = Html.fromHtml(getResources().getString(R.string.step_3_throw_pillow));
				stepTwoText.setText(stepTwo);
				stepThreeText.setText(stepThree);
			}
		}
		
		firstGridLayout = (LinearLayout) findViewById(R.id.linearlayout_choose_shape_1);
		secondGridLayout = (LinearLayout) findViewById(R.id.linearlayout_choose_shape_2);
		
		// The variant extra is read without a null check. Its page count only sets the list's
		// initial capacity, so the list still starts empty.
		productVariant = getIntent().getParcelableExtra("product_variant");
		customizeProducts = new ArrayList<CustomizeProduct>(
				productVariant.getPagesCount());
	}

	private void populateGrids() {
		// Clearing both rows stops each onResume fetch from stacking a second set of tiles.
		firstGridLayout.removeAllViews();
		secondGridLayout.removeAllViews();
		final ArrayList<ProductBuildOption> options = buildInfoResponse
				.getOptions();
		for (int i = 0; i < options.size(); i++) {
			View view = inflater.inflate(R.layout.grid_phone_case,
					firstGridLayout, false);
			MyImageView imageView = (MyImageView) view
					.findViewById(R.id.imageview_phone_case);
			TextView photosCountTextView = (TextView) view
					.findViewById(R.id.textview_phone_photos_count);
			imageView.setLoadingView(view.findViewById(R.id.progress));
			ImageLoader.load(this, 
							options.get(i).getImageUrl(), imageView,
							R.drawable.icon_iphone, gridImageSize, null);

			// The label uses only the first space's layer count: 3 gives "3 photos", 1 gives "1
			// photo", and 0 also takes the singular branch.
			int layerCount = options.get(i).getProductBuildInfoSpaces().get(0)
					.getLayerCount();
			if (layerCount > 1)
				photosCountTextView.setText(new StringBuilder(layerCount + "")
						.append(" ")
						.append(getResources().getString(R.string.photos))
						.toString());
			else
				photosCountTextView.setText(new StringBuilder(layerCount + "")
						.append(" ")
						.append(getResources().getString(R.string.photo))
						.toString());

			// The tag carries the option index, which the click listener uses to find the option.
			view.setTag(i);
			view.setOnClickListener(firstGridClickListener);
			firstGridLayout.addView(view);
		}
		
		//solid color view:
		View ColorView = inflater.inflate(R.layout.grid_phone_case,
				secondGridLayout, false);
		ColorView.findViewById(R.id.progress).setVisibility(
				View.GONE);
		((ImageView) ColorView
				.findViewById(R.id.imageview_phone_case))
				.setImageResource(R.drawable.throw_pillow_solid);
		((TextView) ColorView
				.findViewById(R.id.textview_phone_photos_count))
				.setText(R.string.solid_background);

		// Tag -1 marks the solid background tile. secondGridClickListener tells it apart from
		// option tiles by checking selectedIndex >= 0.
		ColorView.setTag(-1);
		ColorView.setOnClickListener(secondGridClickListener);
		secondGridLayout.addView(ColorView);

		// The same options are repeated after the solid tile, so this row holds options.size() + 1
		// tiles.
		for (int i = 0; i < options.size(); i++) {
			View view = inflater.inflate(R.layout.grid_phone_case,
					secondGridLayout, false);
			MyImageView imageView = (MyImageView) view
					.findViewById(R.id.imageview_phone_case);
			TextView photosCountTextView = (TextView) view
					.findViewById(R.id.textview_phone_photos_count);
			imageView.setLoadingView(view.findViewById(R.id.progress));
			ImageLoader.load(this, 
							options.get(i).getImageUrl(), imageView,
							R.drawable.icon_iphone, gridImageSize, null);

			int layerCount = options.get(i).getProductBuildInfoSpaces().get(0)
					.getLayerCount();
			if (layerCount > 1)
				photosCountTextView.setText(new StringBuilder(layerCount + "")
						.append(" ")
						.append(getResources().getString(R.string.photos))
						.toString());
			else
				photosCountTextView.setText(new StringBuilder(layerCount + "")
						.append(" ")
						.append(getResources().getString(R.string.photo))
						.toString());

			view.setTag(i);
			view.setOnClickListener(secondGridClickListener);
			secondGridLayout.addView(view);
		}
	}

	private View.OnClickListener firstGridClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes the highlight from the previous choice before the new tile is marked.
			if (selectedFirstView != null) {
				selectedFirstView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			selectedFirstView = v;
			ViewUtils.setBackgroundResource(selectedFirstView, R.drawable.bg_blue_phone_type);
			final int selectedIndex = (Integer) v.getTag();
			if(PIO.isStepByStep())
				showStepViews();
			// DESIGN info supplies the size, background and overlay, and IMAGE info is passed
			// through as colorInfo. If DESIGN is missing, the highlight still moves but nothing is
			// stored and no navigation happens.
			ProductBuildInfoSpace space = buildInfoResponse.getOptions()
					.get(selectedIndex).getProductBuildInfoSpaces().get(0);
			ProductBuildInfo productInfo = space
					.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.DESIGN);
			ProductBuildInfo colorInfo = space
					.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.IMAGE);
			if (productInfo != null) {
				CustomizeProduct cp = new CustomizeProduct("ID",
						productInfo.getWidth(), productInfo.getHeight(),
						productInfo.getBackgroundImageUrl(),
						colorInfo, productInfo);
				cp.getSubimages().addAll(
						buildInfoResponse
								.getOptions()
								.get(selectedIndex)
								.getProductBuildInfoSpaces()
								.get(0)
								.createCustomizationSubimages());
				cp.getOverlays().add(
						new CustomizeProductOverlay(productInfo
								.getOverlayImageUrl()));
				// onResume makes sure slot 0 exists, so the add branch only covers an empty list.
				if(customizeProducts.size()>0) {
					customizeProducts.set(0, cp);
				} else {
					customizeProducts.add(cp);
				}
				proceedToUpload();
			}
		}
	};

	private View.OnClickListener secondGridClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedSecondView != null) {
				selectedSecondView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			selectedSecondView = v;
			ViewUtils.setBackgroundResource(selectedSecondView, R.drawable.bg_blue_phone_type);
			final int selectedIndex = (Integer) v.getTag();
			if(selectedIndex >= 0) {
				ProductBuildInfoSpace space = buildInfoResponse.getOptions()
						.get(selectedIndex).getProductBuildInfoSpaces().get(0);
				ProductBuildInfo productInfo = space
						.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.DESIGN);
				ProductBuildInfo colorInfo = space
						.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.IMAGE);
				if (productInfo != null) {
					CustomizeProduct cp = new CustomizeProduct("ID",
							productInfo.getWidth(), productInfo.getHeight(),
							productInfo.getBackgroundImageUrl(), colorInfo,
							productInfo);
					cp.getSubimages().addAll(
							buildInfoResponse
									.getOptions()
									.get(selectedIndex)
									.getProductBuildInfoSpaces()
									.get(0)
									.createCustomizationSubimages());
					cp.getOverlays().add(
							new CustomizeProductOverlay(productInfo
									.getOverlayImageUrl()));
					// With fewer than two entries, the choice is appended, and it lands at index 1
					// because onResume has filled slot 0. The page count then follows the list
					// size, for example 2.
					if(customizeProducts.size()>1) {
						customizeProducts.set(1, cp);
					} else {
						customizeProducts.add(cp);
					}
					productVariant.setPagesCount(customizeProducts.size());
				}
			} else {
				// The solid background means a single page, so the second customization is
				// dropped. proceedToUpload still runs afterwards.
				productVariant.setPagesCount(1);
				if(customizeProducts.size()>1)
					customizeProducts.remove(1);
			}
			proceedToUpload();
		}
	};

	private void proceedToUpload() {
		// It does not matter which row is picked first. Navigation starts as soon as the second of
		// the two selections exists.
		if (selectedSecondView != null && selectedFirstView != null) {
			Intent intent = new Intent(ActivityChooseGridLayoutTwoScollViews.this,
					ActivityImageUpload.class);
			// For throw pillows, the variant's price and the current currency code are forwarded,
			// with selected_color fixed at -1.
			if(product.getId() == PublicConstants.ProductIds.THROW_PILLOWS) {
				intent.putExtra("selected_color", -1);
				intent.putExtra("selected_canvas_price", productVariant.getPriceInfo().getPrice());
				intent.putExtra("selected_canvas_price_currency_code", getCurrency().getCode());
			}
			intent.putExtra("product", product);
			intent.putExtra("product_variant", productVariant);
			intent.putExtra("customize_products_parcelable_array",
					customizeProducts);
			// This request code is matched in onActivityResult.
			startActivityForResult(intent, 48059);
		}
	}
	
	private void hideStepViews() {
		findViewById(R.id.textview_step_3).setVisibility(View.GONE);
		findViewById(R.id.view_dummy_4).setVisibility(View.GONE);
		findViewById(R.id.layout_choose_shape_2).setVisibility(View.GONE);
	}
	
	private void showStepViews() {
		findViewById(R.id.textview_step_3).setVisibility(View.VISIBLE);
		findViewById(R.id.view_dummy_4).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_choose_shape_2).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful upload closes this screen and passes RESULT_OK back. Any other result
		// leaves it open, and onResume then clears the selections.
		if (requestCode == 48059) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse slide animation when going back.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Slot 0 is set to null (or added as null) and both selections are cleared, so after
		// returning from upload the user must pick again. Slot 1 is kept.
		if(customizeProducts.size()>0)
			customizeProducts.set(0, null);
		else
			customizeProducts.add(null);
		selectedFirstView = null;
		selectedSecondView = null;
		// Replaces product with the entry in the inherited products list that has the same id.
		// This dereferences product, so the product extra must have been present.
		if (products != null) {
			for (int i = 0; i < products.size(); i++)
				if (products.get(i).getId() == product.getId()) {
					product = products.get(i);
					break;
				}
		}
		// The request is asynchronous, and populateGrids only rebuilds the rows once the response
		// arrives.
		ServerApi.getProductBuildInfo(productVariant.getSku(), this,
				new ResponseCallback<ProductBuildInfoResponse>() {
					@Override
					public void onResponse(
							ProductBuildInfoResponse response) {
						buildInfoResponse = response;
						populateGrids();
					}
				});
		
		// If the intent carries a currency code different from the current one, the price is
		// converted on the server before it is shown. Otherwise it is formatted directly, and a
		// missing price defaults to 0.
		String selectedCurrencyCode = getIntent().getStringExtra("selected_canvas_price_currency_code");

        if(selectedCurrencyCode != null && (!selectedCurrencyCode.equalsIgnoreCase(getCurrency().getCode()))) {
        	final String amount = PriceFormatter.format(getIntent().getDoubleExtra("selected_canvas_price", 0));
        	ServerApi.convertCurrency(selectedCurrencyCode, getCurrency().getCode(), amount, this, new ResponseCallback<ConvertedCurrency>() {

				@Override
				public void onResponse(ConvertedCurrency result) {
					setPriceText(PriceFormatter.format(getCurrency(), result.getPrice()));
				}
        	});
        } else
        	setPriceText(PriceFormatter.format(getCurrency(), getIntent().getDoubleExtra("selected_canvas_price", 0)));
	}
	
	@Override
	public void onClickHelp(View v) {
		// Canvas help text is shown by default and replaced for throw pillows. Only helpTitle is
		// null-checked before both views are written.
		TextView helpTitle = (TextView) (findViewById(R.id.item_help).findViewById(R.id.textview_help));
		TextView helpBoldTitle = (TextView) (findViewById(R.id.item_help).findViewById(R.id.textview_help_bold));
		if(helpTitle != null) {
			helpTitle.setText(getString(R.string.help_text_canvas_choose_options_2));
			helpBoldTitle.setText(getString(R.string.canvas_title));
			if(product.getId() == PublicConstants.ProductIds.THROW_PILLOWS) {
				helpTitle.setText(getString(R.string.help_product_throw_pillow_3_4));
				helpBoldTitle.setText(getString(R.string.throw_pillow_title));
			}
		}
		
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}
}
