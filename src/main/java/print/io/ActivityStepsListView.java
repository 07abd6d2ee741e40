/*
 * Runs one step of a print-ordering flow in which the user picks a print type and then a size
 * variant before moving on to image upload. Each time the screen resumes, data loads on a
 * background thread and then, back on the UI thread, loadIntentData resolves the product, reads
 * the variants and options passed in the intent, and builds the row of type items. Tapping a type
 * item fills the size list with the variants that carry that value. Tapping a size builds the
 * upload intent, fetches build info by SKU, and starts the upload screen from the callback. A
 * successful upload result closes this screen with RESULT_OK.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.beans.CustomizeProduct;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoResponse;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.ImageLoader;
import unnamed.ViewUtils;
import unnamed.ResponseCallback;
import unnamed.ProductVariantAdapter;
import unnamed.ServerApi;
import unnamed.DialogUtils;

public class ActivityStepsListView extends ActivitySideMenu
{
	/**
	 * Lists the variants that match the tapped type; each filter replaces its adapter.
	 */
	private ListView sizeListView;

	private Product product = null;
	private int thumbnailSize;

	private ProductVariantAdapter variantAdapter;
	private ArrayList<ProductVariant> productVariants;
	private ArrayList<ProductOption> productOptions;

	private ProductVariant selectedVariant;

	/**
	 * Type item that is currently highlighted, kept so its highlight can be cleared when a
	 * different item is tapped.
	 */
	private View selectedView;

	/**
	 * Built by a size tap and completed later in the build-info callback, so the callback uses
	 * whichever intent the most recent tap created.
	 */
	private Intent resultIntent;

	/**
	 * Each type view carries its Option as a tag, set in populateShapeOptions.
	 */
	View.OnClickListener shapeClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			showProgress();
			Option option = (Option) v.getTag();
			hideProgress();

			// Filtering happens only while resumed and with a non-null tag, but the highlight
			// below is applied in every case.
			if (resumed)
			{
				if (option != null)
					filterVariantsByOption(option);
				else
					DialogUtils.showLoadError(ActivityStepsListView.this);
			}

			ViewUtils.setBackgroundResource(v, R.drawable.bg_blue_phone_type);

			// Re-tapping the same item leaves its highlight in place.
			if (selectedView != null && selectedView != v) selectedView.setBackgroundColor(0);

			selectedView = v;
		}
	};

	/**
	 * Keeps the variants that have an option whose value equals the chosen value, in
	 * productVariants order. A variant is added once for each of its options that match.
	 */
	private void filterVariantsByOption(Option o)
	{
		ArrayList<ProductVariant> productVariantsFiltered = new ArrayList<ProductVariant>();
		String printSizeId = null;

		for (int i = 0; i < productVariants.size(); i++)
		{
			ArrayList<Option> currentOptions = productVariants.get(i).getOptions();
			for (Option shapeOption : currentOptions)
			{
				if (!shapeOption.getValue().equals(o.getValue())) continue;
				productVariantsFiltered.add(productVariants.get(i));
			}
		}

		// The sort key is the option id of the first value of the option named Print Size, matched
		// case-insensitively. If no such option exists, the filtered list keeps its order.
		for (ProductOption productOption : productOptions)
		{
			if (productOption.getName().equalsIgnoreCase("Print Size"))
			{
				printSizeId = productOption.getValues().get(0).getOptionId();
				break;
			}
		}

		if (printSizeId != null) ViewUtils.sortByOption(productVariantsFiltered, printSizeId);

		variantAdapter = new ProductVariantAdapter(this, productVariantsFiltered);
		sizeListView.setAdapter(variantAdapter);
	}

	private AdapterView.OnItemClickListener sizeItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			view.setSelected(true);

			// Reads the clicked item from the adapter, so it always comes from the currently
			// filtered list.
			selectedVariant = (ProductVariant) parent.getItemAtPosition(position);
			resultIntent = null;
			double selectedPrice = selectedVariant.getPriceInfo().getPrice();
			resultIntent = new Intent(ActivityStepsListView.this, ActivityImageUpload.class);
			// Color and material extras are set to the fixed values -2 and -1.
			resultIntent.putExtra("selected_color", -2);
			resultIntent.putExtra("selected_material_type", -1);
			resultIntent.putExtra("product", product);
			resultIntent.putExtra("product_variant", selectedVariant);
			resultIntent.putExtra("selected_canvas_price", selectedPrice);
			resultIntent.putExtra("selected_canvas_price_currency_code", getCurrency().getCode());
			// The intent is not started here; startImageUpload adds the customize products and
			// launches it once build info arrives.
			startImageUpload(selectedVariant);
		}
	};

	/**
	 * Only the first build option and its first space are read. The DESIGN and IMAGE build infos
	 * are wrapped in a single CustomizeProduct, sized by the design width and height. The list's
	 * capacity is the page count, but it gets only one entry.
	 */
	private void startImageUpload(final ProductVariant variant)
	{
		ServerApi.getProductBuildInfo(variant.getSku(), ActivityStepsListView.this, new ResponseCallback<ProductBuildInfoResponse>()
		{

			@Override
			public void onResponse(ProductBuildInfoResponse response)
			{
				ProductBuildOption productBuildOption = response.getOptions().get(0);
				ProductBuildInfoSpace productBuildInfoSpace = productBuildOption.getProductBuildInfoSpaces().get(0);
				ProductBuildInfo productBuildInfoDesign = productBuildInfoSpace
						.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.DESIGN);
				ProductBuildInfo productBuildInfoImage = productBuildInfoSpace
						.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.IMAGE);

				ArrayList<CustomizeProduct> customizeProducts = new ArrayList<CustomizeProduct>(variant.getPagesCount());
				CustomizeProduct customizeProduct = new CustomizeProduct("ID",
						productBuildInfoDesign.getWidth(),
						productBuildInfoDesign.getHeight(),
						productBuildInfoDesign.getOverlayImageUrl(),
						productBuildInfoImage,
						productBuildInfoDesign);

				customizeProducts.add(customizeProduct);
				resultIntent.putExtra("customize_products_parcelable_array", customizeProducts);
				// The same request code is checked in onActivityResult.
				startActivityForResult(resultIntent, 48059);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Builds one item for each value of the first option named Print Type; if its value list is
	 * null, no items are built.
	 */
	private void populateShapeOptions()
	{
		View firstView = null;

		LinearLayout linearLayoutShapes = (LinearLayout) findViewById(R.id.linearlayout_choose_shape);
		linearLayoutShapes.removeAllViews();
		for (ProductOption option : productOptions)
		{
			if (!option.getName().equalsIgnoreCase("Print Type")) continue;

			ArrayList<Option> values = option.getValues();
			if (values == null) break;

			int i = 0;
			for (Option value : values)
			{
				View v = inflater.inflate(R.layout.item_canvas_wrap_shape, linearLayoutShapes, false);

				MyImageView imageViewShape = (MyImageView) v.findViewById(R.id.imageview_shape);

				// the first two options use bundled images, the rest are loaded from their url
				switch (i)
				{
				// Index 0 and index 1 use bundled drawables; later values load from their URL at
				// thumbnailSize.
				case 0:
					imageViewShape.setImageResource(R.drawable.bg_glossy);
					break;
				case 1:
					imageViewShape.setImageResource(R.drawable.bg_matte);
					break;
				default:
					ImageLoader.load(this, value.getImageUrl(), imageViewShape, R.drawable.placeholder_flag_new, thumbnailSize, null);
				}

				TextView textViewShape = (TextView) v.findViewById(R.id.textview_shape);
				textViewShape.setText(value.getValue());

				v.setTag(value);
				v.setOnClickListener(shapeClickListener);

				linearLayoutShapes.addView(v);

				// firstView ends as the item at index 1 when there are two or more values, or as
				// the single item when there is only one.
				if (i < 2) firstView = v;

				i++;
			}
			break;
		}

		// Auto-selects that item outside step-by-step mode, so the size list fills without a tap.
		if (firstView != null && !PIO.isStepByStep()) firstView.performClick();
	}

	/**
	 * Runs from the onResume callback after loadData succeeds. It prefers the entry in the loaded
	 * products list whose id matches the intent's product.
	 */
	protected void loadIntentData()
	{
		product = (Product) getIntent().getParcelableExtra("product");
		if (products != null)
		{
			for (int i = 0; i < products.size(); i++)
			{
				if (products.get(i).getId() == product.getId())
				{
					product = products.get(i);
					break;
				}
			}
		}

		productVariants = getIntent().getParcelableArrayListExtra("product_variants_parcelable_array");
		productOptions = getIntent().getParcelableArrayListExtra("product_options_parcelable_array");

		populateShapeOptions();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steps_listview);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// URL-loaded type images use a quarter of the screen width, e.g. 270 px on a 1080 px wide
		// screen.
		thumbnailSize = ViewUtils.getScreenWidth(this) / 4;

		sizeListView = (ListView) findViewById(R.id.listview_choose_size);
		sizeListView.setOnItemClickListener(sizeItemClickListener);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showProgress();
		// Runs on every resume, so the type row is rebuilt each time the screen returns. loadData
		// runs off the UI thread, and the result is applied only if the screen is still resumed
		// and the load succeeded.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				loadData(getIntent(), new LoadCallback()
				{
					@Override
					public void onLoaded(final boolean success)
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								hideProgress();
								if (resumed && success) loadIntentData();
							}
						});
					}
				});
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Passes a successful upload result back to the caller and closes this step too.
		if (requestCode == 48059 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	public void onClickBack(View v)
	{
		onBackPressed();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Reverses the slide animation used when moving forward.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClickHelp(View v)
	{
		TextView textViewHelp = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView textViewHelpTitle = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
		// Starts with the canvas help text and title, then replaces them for four known product
		// ids.
		if (textViewHelp != null)
		{
			textViewHelp.setText(getString(R.string.help_text_canvas_choose_options_1));
			textViewHelpTitle.setText(getString(R.string.canvas_title));

			// change text and title for specific products
			int productId = product.getId();
			if (productId == PublicConstants.ProductIds.WOOD_PRINTS)
			{
				textViewHelp.setText(getString(R.string.help_product_wood_prints_step_1_2));
				textViewHelpTitle.setText(getString(R.string.wood_prints_title));
			}
			else if (productId == PublicConstants.ProductIds.METAL_PRINTS)
			{
				textViewHelp.setText(getString(R.string.help_product_metal_prints_step_1_2));
				textViewHelpTitle.setText(getString(R.string.metal_prints_title));
			}
			else if (productId == PublicConstants.ProductIds.ACRYLIC_PRINTS)
			{
				textViewHelp.setText(getString(R.string.help_product_acrylic_print_1_2));
				textViewHelpTitle.setText(getString(R.string.acrylic_prints_title));
			}
			else if (productId == PublicConstants.ProductIds.FRAMED_PRINTS)
			{
				textViewHelp.setText(getString(R.string.help_product_frame_print_1_2));
				textViewHelpTitle.setText(getString(R.string.framed_prints_title));
			}
		}
		// The help panel is shown even when the help text view is not found.
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}
}
