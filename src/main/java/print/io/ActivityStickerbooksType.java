/*
 * Lets the user pick a stickerbook type and then continue to image upload. After a background
 * load, loadIntentData resolves the product and shows one item for each variant that has options.
 * Tapping an item selects that variant, moves the highlight, and, if the help panel is hidden,
 * fills it with photo-count text and shows it. OK pressed while the panel is visible hides it and
 * starts the upload screen with the product, the selected variant and the incoming customize
 * products. A successful upload result finishes this screen with RESULT_OK.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.beans.CustomizeProduct;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.ViewUtils;

public class ActivityStickerbooksType extends ActivitySideMenu
{

	private Product product = null;
	private ArrayList<ProductVariant> productVariants;
	private ProductVariant selectedVariant;

	/**
	 * Help panel; its visibility gates both the text filled on a tap and the upload started from
	 * OK.
	 */
	private View helpView;
	private View selectedImageView;

	/**
	 * The tag is the ProductVariant set in populateTypeOptions. The highlight sits on the item's
	 * image view, not on the whole item.
	 */
	private View.OnClickListener variantClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			selectedVariant = (ProductVariant) v.getTag();

			if (selectedImageView != null) ViewUtils.setBackgroundResource(selectedImageView, 0);

			selectedImageView = v.findViewById(R.id.imageview_image);
			ViewUtils.setBackgroundResource(selectedImageView, R.drawable.bg_blue_phone_type);

			// Text is filled only while the panel is hidden, so further taps while it is visible
			// leave the earlier variant's count in place.
			if (helpView != null && helpView.getVisibility() == View.GONE)
			{
				String numberPhotoInfoString = getString(R.string.number_photo_info, product.getName(), selectedVariant.getMaxImages());
				((TextView) helpView.findViewById(R.id.textview_help_bold)).setVisibility(View.VISIBLE);
				((TextView) helpView.findViewById(R.id.textview_help_bold)).setText(numberPhotoInfoString);

				// The count argument is a fixed string, not taken from the variant.
				String numberImagesPrintPackages = getString(R.string.number_photo_info_stickerbooks, "126");
				((TextView) helpView.findViewById(R.id.textview_help)).setText(numberImagesPrintPackages);

				helpView.setVisibility(View.VISIBLE);
			}

		}
	};

	private void populateTypeOptions()
	{
		LinearLayout linearLayoutTypes = (LinearLayout) findViewById(R.id.linearlayout_stickerbooks_types);
		linearLayoutTypes.removeAllViews();

		// Variants with no options are skipped; the others use their first option for the title
		// and image.
		for (ProductVariant productVariant : productVariants)
		{
			if (productVariant.getOptions().isEmpty()) continue;

			Option typeOption = productVariant.getOptions().get(0);
			View v = inflater.inflate(R.layout.item_stickerbooks_type, linearLayoutTypes, false);

			TextView textViewTitle = (TextView) v.findViewById(R.id.textview_title);
			MyImageView imageViewTypeSingle = (MyImageView) v.findViewById(R.id.imageview_image);

			textViewTitle.setText(typeOption.getValue());

			// Only that one value id, compared case-insensitively, gets the double image; every
			// other value gets the single image.
			if (typeOption.getValueId().equalsIgnoreCase("f021cfa331c14dd58903e90b86a3aef1"))
			{
				imageViewTypeSingle.setImageResource(R.drawable.stickerbook_double);
			}
			else
			{
				imageViewTypeSingle.setImageResource(R.drawable.stickerbook_single);
			}

			v.setTag(productVariant);
			v.setOnClickListener(variantClickListener);
			linearLayoutTypes.addView(v);
		}
	}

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

		// Type items are built in the order the variants arrive in the intent.
		productVariants = getIntent().getParcelableArrayListExtra("product_variants_parcelable_array");

		populateTypeOptions();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stickerbooks_type);

		helpView = findViewById(R.id.item_help);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showProgress();
		// Repeats on every resume, rebuilding the type items each time.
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

	public void onClickBack(View v)
	{
		onBackPressed();
	}

	@Override
	public void onClickOk(View v)
	{

		// Upload starts only while the help panel is shown, which requires a prior variant tap;
		// otherwise only the superclass handler runs.
		if (helpView != null && helpView.isShown())
		{
			((TextView) helpView.findViewById(R.id.textview_help)).setText(R.string.help_text);
			helpView.setVisibility(View.GONE);

			Intent intent = new Intent(ActivityStickerbooksType.this, ActivityImageUpload.class);
			// Customize products are forwarded unchanged from the intent that opened this screen.
			ArrayList<CustomizeProduct> customizeProductsParcelableArray = getIntent().getParcelableArrayListExtra("customize_products_parcelable_array");
			intent.putExtra("product", product);
			intent.putExtra("product_variant", selectedVariant);
			intent.putExtra("customize_products_parcelable_array", customizeProductsParcelableArray);
			startActivityForResult(intent, 48059);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		super.onClickOk(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A successful upload closes this step and reports RESULT_OK to its caller.
		if (requestCode == 48059 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
