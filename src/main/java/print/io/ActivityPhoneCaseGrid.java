/*
 * Lets the user pick a model or size option for a product, then a build option, and opens the
 * image upload screen with the result. onResume loads data off the UI thread. If loading succeeds
 * and the screen is still resumed, setupProduct resolves the product, collects the distinct sorted
 * option values named by optionName, and has addOptionViews add one tappable view per value. A tap
 * fetches build info for that view's variant, and the response fills the grid. A grid tap builds
 * one CustomizeProduct from the first build space and starts the upload screen for a result; an OK
 * result finishes this screen with OK.
 */
package print.io;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import print.io.beans.CountryCode;
import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductOverlay;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoResponse;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.ServerApi;
import unnamed.ResponseCallback;
import unnamed.CartSession;
import unnamed.ImageLoader;
import unnamed.OptionGridAdapter;
import unnamed.PriceFormatter;
import unnamed.ViewUtils;

public class ActivityPhoneCaseGrid extends ActivitySideMenu {

	/**
	 * Starts as the intent's copy; setupProduct swaps in the loaded products entry with the same
	 * id when one exists.
	 */
	private Product product = null;

	/**
	 * Read from the intent in setupProduct; each option view is tagged with one of these variants.
	 */
	private ArrayList<ProductVariant> productVariants = null;
	private OptionGridAdapter adapter;
	private GridView gridView;
	private TextView step2;
	/**
	 * The option view tapped last, remembered so its blue background can be cleared when a
	 * different view is tapped.
	 */
	private View lastPickedView;
	private TextView step1;
	/**
	 * Target width handed to ImageLoader for option images, a quarter of the screen width; a 1080
	 * px wide screen gives 270.
	 */
	private int mDesiredItemWidthInPixels;
	/**
	 * Option name matched case-insensitively against variant options; it stays null for products
	 * other than the four handled, and since equalsIgnoreCase(null) is false, no option matches
	 * then.
	 */
	private String optionName;
	private ProductVariant variant;
	private ProductBuildInfoResponse buildInfoResponse;
	/**
	 * The variant from the most recent tap, compared by identity in the response callback so that
	 * only the latest request's answer is applied.
	 */
	private ProductVariant pendingVariant;

	/**
	 * Each option view's tag is its ProductVariant. The variant field is set together with the
	 * build info when the response for the last tapped variant arrives, and the grid's item
	 * listener reads both later.
	 */
	View.OnClickListener mVariantChoiceHandler = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			final ProductVariant tapped = (ProductVariant) view.getTag();
			// Set before the request goes out, so a later tap replaces it and makes this
			// response's identity check fail.
			pendingVariant = tapped;
			if (tapped != null) {
				ServerApi.getProductBuildInfo(tapped.getSku(),
						ActivityPhoneCaseGrid.this,
						new ResponseCallback<ProductBuildInfoResponse>() {
							@Override
							public void onResponse(ProductBuildInfoResponse result) {
								// Another variant was tapped while this request was pending, so
								// this result is dropped to keep variant, buildInfoResponse and
								// the grid matching the latest tap.
								if (pendingVariant != tapped) {
									return;
								}
								variant = tapped;
								buildInfoResponse = result;
								findViewById(R.id.textview_step_2).setVisibility(View.VISIBLE);
								// A fresh adapter replaces any grid contents from a previously
								// chosen variant.
								adapter = new OptionGridAdapter(ActivityPhoneCaseGrid.this, buildInfoResponse.getOptions());
								gridView.setAdapter(adapter);
							}
						});
			}
			// Highlight is applied at once, before the build-info response arrives.
			ViewUtils.setBackgroundResource(view, R.drawable.bg_blue_phone_type);
			// Skipped when the same view is tapped again, so its highlight stays.
			if (lastPickedView != null && lastPickedView != view) {
				lastPickedView.setBackgroundColor(Color.TRANSPARENT);
			}
			lastPickedView = view;
		}
	};

	private void addOptionViews(ArrayList<Option> options) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearlayout_photos);
		// For the two blanket products the row of option views is centred horizontally through
		// FrameLayout params.
		if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS || product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS){
			FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			newParams.gravity = Gravity.CENTER_HORIZONTAL;
			ll.setLayoutParams(newParams);
		}



		LayoutInflater inflater = this.inflater;
		// one view per distinct option value, inflated into the linear layout
		View firstChild = null;
		// how many views have been considered for the automatic first click
		int unit = 0;
		// For each sorted option, every variant is scanned; the first variant whose option with
		// the wanted name equals opt creates the view, and later variants with the same value are
		// rejected by the label check below.
		for (int i = 0; i < options.size(); i++) {
			Option opt = options.get(i);
			if (productVariants != null) {
				for (ProductVariant productVariant : productVariants) {
					ArrayList<Option> variantOptions = productVariant
							.getOptions();
					// break opt leaves only this variant's option scan, so the loop goes on to the
					// next variant.
					opt:
					for (Option variantOption : variantOptions) {
						if (variantOption.getName().equalsIgnoreCase(optionName)) {
							if (variantOption.equals(opt)) {
								boolean match = false;
								// Duplicate check by visible text: the label this option would get
								// is compared, ignoring case, with each existing view's label.
								// Because views persist across onResume, a second setupProduct run
								// adds no duplicates this way.
								for (int j = 0; j < ll.getChildCount(); j++) {
									View child = ll.getChildAt(j);
									TextView tv = (TextView) child
											.findViewById(R.id.textview_phone_type);
									String text = "";
									// The cm value is used when the country measures in cm and the
									// option has a non-empty cm value; otherwise the plain value
									// is used.
									if (getCountry().getMeasurementCode().equalsIgnoreCase("cm")
											&& !opt.getCmValue().equals("")) {
										text = opt.getCmValue();
									} else {
										text = opt.getValue();
									}
									if (text.equalsIgnoreCase(tv.getText().toString())) {
										match = true;
										break;
									}
								}

								if (!match) {
									// Inflated with ll for layout params but not attached; it is
									// added explicitly once tag and listener are set.
									View phoneCaseView = inflater.inflate(R.layout.item_phone_case, ll, false);
									MyImageView iv = (MyImageView) phoneCaseView
											.findViewById(R.id.imageview_phone_case);

									ImageLoader
											.load(
													this,
													opt.getImageUrl(),
													iv,
													R.drawable.icon_iphone,
													mDesiredItemWidthInPixels,
													null);

									// Blanket items also show the variant price and take their
									// label from the country: the plain value for the US, the cm
									// value elsewhere.
									if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS || product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS) {
										TextView textView_canvas_wrap_price = (TextView) phoneCaseView.findViewById(R.id.textview_canvas_wrap_price);
										textView_canvas_wrap_price.setVisibility(View.VISIBLE);
										textView_canvas_wrap_price.setText(PriceFormatter.format(getCurrency(), productVariant.getPriceInfo().getPrice()));

										TextView textView_phone_case = (TextView) phoneCaseView.findViewById(R.id.textview_phone_type);

										if (CountryCode.US.equalsCode(getCountry().getCode())){
											textView_phone_case.setText(opt.getValue());
										}else{
											textView_phone_case.setText(opt.getCmValue());
										}

									}else{
										(((TextView) phoneCaseView.findViewById(R.id.textview_phone_type))).setText(opt.getValue());
									}



									// The click handler reads this tag to know which variant to
									// fetch build info for.
									phoneCaseView.setTag(productVariant);
									phoneCaseView
											.setOnClickListener(mVariantChoiceHandler);
									ll.addView(phoneCaseView);
									// Only the first view added can become the candidate here,
									// since firstChild is non-null afterwards.
									if (firstChild == null && unit < 2) {
										unit++;
										firstChild = phoneCaseView;
									}
									// a variant preselected by the host app wins the automatic click
									if (PIO.getProductSkuFromApp() != null
											&& PIO.getProductSkuFromApp()
											.equalsIgnoreCase(
													productVariant.getSku())) {
										firstChild = phoneCaseView;
									}
								}
								break opt;
							}
						}
					}
				}

			}
		}
		// The automatic click runs the same handler as a tap, so it highlights the view and
		// requests build info. It is skipped in step-by-step mode. For example, with views A and B
		// where B's SKU came from the app, B is clicked.
		if (firstChild != null && !PIO.isStepByStep()) {
			firstChild.performClick();
		}
	}

	/**
	 * Runs on the UI thread after loadData reports success; it needs the "product" and
	 * variant-array extras in the intent.
	 */
	protected void setupProduct() {
		Intent intent = getIntent();
		product = intent.getParcelableExtra("product");
		// prefer the loaded copy of the product, which carries price info
		if (products != null)
			for (int i = 0; i < products.size(); i++) {
				// Matched by id, and the first match replaces the intent copy so its price info is
				// used below.
				if (products.get(i).getId() == product.getId()) {
					product = products.get(i);
					break;
				}
			}

		// set the price
		setPriceText(product.getPriceInfo().getFormattedPrice());

		// Each branch sets the step-1 text from an HTML string resource and chooses optionName.
		// The blanket branch also sets step 2, hides the price and overlay buttons, and shows the
		// info icon.
		if (product.getId() == PublicConstants.ProductIds.PHONE_CASES) {
			Spanned textNew = Html.fromHtml(getResources().getString(R.string.step_1_phone));
			step1.setText(textNew);
			optionName = "Phone Model for Case";
		} else if (product.getId() == PublicConstants.ProductIds.TABLET_CASES) {
			Spanned textNew = Html.fromHtml(getResources().getString(R.string.step_1_tablet));
			step1.setText(textNew);
			optionName = "Tablet Model for Case";
		} else if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS || product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS) {
			Spanned textStep1 = Html.fromHtml(getResources().getString(R.string.step_1_flece_blanket));
			Spanned textStep2 = Html.fromHtml(getResources().getString(R.string.step_2_flece_blanket));
			step1.setText(textStep1);
			step2.setText(textStep2);
			findViewById(R.id.textview_price).setVisibility(View.INVISIBLE);
			findViewById(R.id.overlay_buttons_id).setVisibility(View.GONE);
			findViewById(R.id.imageview_info).setVisibility(View.VISIBLE);
			optionName = "Blanket Size";
		}



		intent = getIntent();
		productVariants = intent
				.<ProductVariant>getParcelableArrayListExtra("product_variants_parcelable_array");
		// collect the distinct options with the wanted name so they can be sorted

		ArrayList<Option> variantOptions = new ArrayList<Option>();
		for (ProductVariant var : productVariants) {
			for (Option option : var.getOptions()) {
				// contains relies on Option.equals, so an option shared by several variants is
				// kept once.
				if (option.getName().equalsIgnoreCase(optionName)
						&& !variantOptions.contains(option)) {
					variantOptions.add(option);
				}
			}
		}

		// Ordering follows Option's natural order, so views appear in that order rather than
		// variant order.
		Collections.sort(variantOptions);

		addOptionViews(variantOptions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Same request code the grid click uses to start the upload screen; success there
			// closes this screen too and passes OK back to its caller.
			case 48059:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slide animation that mirrors the forward transition used when opening the upload screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onClickHelp(View view) {


		// Both help text views live inside the item_help panel.
		TextView content = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView titleHelp = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);

		if (content != null && product != null) {
			// Canvas texts are the default and stay for any product id not listed below; the panel
			// is shown even when no text was set.
			content.setText(getString(R.string.help_text_canvas_select_photos));

			titleHelp.setText(getString(R.string.canvas_title));


			int productID = product.getId();
			if (productID == PublicConstants.ProductIds.WOVEN_BLANKETS) {
				content.setText(getString(R.string.help_product_woven_blanket_1_2));
				titleHelp.setText(getString(R.string.woven_blanket_title));
			} else if (productID == PublicConstants.ProductIds.TABLET_CASES) {
				content.setText(getString(R.string.help_product_tablet_cases_1_2));
				titleHelp.setText(getString(R.string.tablet_case_title));
			} else if (productID == PublicConstants.ProductIds.PHONE_CASES) {
				content.setText(getString(R.string.help_product_phone_case_1_2));
				titleHelp.setText(getString(R.string.phone_case_title));
			} else if (productID == PublicConstants.ProductIds.FLEECE_BLANKETS) {
				content.setText(getString(R.string.help_product_fleece_blanket_1_2));
				titleHelp.setText(getString(R.string.fleece_blanket_title));
			}


		}
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_case_grid);

		// item width is a quarter of the screen width
		mDesiredItemWidthInPixels = ViewUtils.getScreenWidth(this) / 4;

		// set priceTextView
		priceTextView = (TextView) findViewById(R.id.textview_price);

		step1 = (TextView) findViewById(R.id.textview_step_1);
		step2 = (TextView) findViewById(R.id.textview_step_2);

		gridView = (GridView) findViewById(R.id.gridview_phone_case);

		findViewById(R.id.layout_help).setVisibility(View.GONE);

		// picking a build option opens the image upload screen
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid only has an adapter after a build-info response, so buildInfoResponse
				// and variant are set here. position indexes the same options list given to the
				// adapter, and only the first build space is used.
				ProductBuildInfoSpace mySpace = buildInfoResponse.getOptions().get(position).getProductBuildInfoSpaces().get(0);
				ProductBuildInfo sheet = mySpace.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.DESIGN);
				ProductBuildInfo image = mySpace.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.IMAGE);

				// Without a DESIGN build info the tap does nothing.
				if (sheet != null) {
					// Capacity comes from the variant's page count, though only one page is added.
					ArrayList<CustomizeProduct> pages = new ArrayList<>(variant.getPagesCount());
					CustomizeProduct p = new CustomizeProduct("ID", sheet.getWidth(), sheet.getHeight(), sheet.getBackgroundImageUrl(), image, sheet);
					pages.add(p);
					p.getSubimages().addAll(mySpace.createCustomizationSubimages());
					p.getOverlays().add(new CustomizeProductOverlay(sheet.getOverlayImageUrl()));

					Intent intent = new Intent(ActivityPhoneCaseGrid.this, ActivityImageUpload.class)
							.putExtra("selected_color", -1);
					// The built page is also stored in the shared CartSession besides being passed
					// in the extras.
					CartSession.customizeProduct = p;
					intent.putExtra("product", product);
					intent.putExtra("product_variant", variant);
					intent.putExtra("customize_products_parcelable_array", pages);
					// Blankets also pass the variant's price and currency code to the upload
					// screen.
					if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS || product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS) {
						//for blanket to add the price of canvas-wrap
						intent.putExtra("selected_canvas_price", variant.getPriceInfo().getPrice());
						intent.putExtra("selected_canvas_price_currency_code", getCurrency().getCode());
					}
					startActivityForResult(intent,
							48059);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress is shown until the background load reports back; setupProduct then runs on the
		// UI thread only if the load succeeded and the base class still marks the activity
		// resumed.
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getIntent();
				loadData(intent, new LoadCallback() {
					@Override
					public void onLoaded(final boolean status) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								if (resumed)
									if (status)
										setupProduct();

							}
						});
					}
				});
			}
		}).start();
	}
}
