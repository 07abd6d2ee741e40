/*
 * Lets the user pick a shape or print type, then a size, for a wall-print product, and opens the
 * next ordering screen with the chosen options and price. Each onResume runs loadData on a worker
 * thread; on success setupProduct runs on the UI thread, picks the product, step label and option
 * names, reads the variants from the intent and builds the shape row. Tapping a shape rebuilds
 * availableSizes on another worker thread, and populateSizes then fills the size row. Tapping a
 * size parses the shown price, chooses the next activity by product id and starts it for a result;
 * an OK result closes this screen with OK too.
 */
package print.io;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import print.io.beans.CountryCode;
import print.io.beans.Product;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;

import unnamed.PriceFormatter;
import unnamed.ImageLoader;
import unnamed.ViewUtils;
import unnamed.StringUtils;
import unnamed.DialogUtils;

public class ActivityCanvasWrapsGrid extends ActivitySideMenu {
    /**
     * Set in onCreate to a third of the screen width (a 1080 px screen gives 360) and passed to
     * ImageLoader as the size for every shape and size thumbnail.
     */
    private int columnWidth; 	// We will calculate this based on screen size
	
	private TextView stepOneLabel;
	private View selectedShapeView;
	private View selectedSizeView;
	/**
	 * Both options come from the tag of the tapped item view; the size tag is the Option from the
	 * variant that first supplied that size.
	 */
	private Option selectedShape;
	private Option selectedSize;
	/**
	 * Replaced with a new list on each shape tap by the worker thread, and read only by
	 * populateSizes after the thread posts back to the UI thread.
	 */
	private ArrayList<Option> availableSizes;
	/**
	 * Set in setupProduct per product id; they must be set before populateShapes or any click,
	 * because every option lookup compares names against them.
	 */
	private String shapeOptionName;
	private String sizeOptionName;
	
	private Product product = null;
	private ArrayList<ProductVariant> productVariants = null; 
	/**
	 * Assigned only in the acrylic, metal and wood branch of the size click; if no variant
	 * matches, it keeps its earlier value, which may be null.
	 */
	private ProductVariant selectedVariant;
	
	View.OnClickListener shapeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showProgress();
			
			selectedShape = (Option) v.getTag();
						
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					boolean success = false;
	
					// A fresh list is built on each run, so sizes from an earlier shape never
					// carry over.
					availableSizes = new ArrayList<Option>();
					
					// With no variants, success stays false and the UI thread shows the load error
					// dialog instead of sizes.
					if (selectedShape != null && productVariants != null) {
						for (ProductVariant productVariant : productVariants) {								
							for (Option option : productVariant.getOptions()) {
								// For each variant whose shape option matches the chosen value
								// (case-insensitive), its first option named sizeOptionName is
								// added once; the inner break stops after that size, the outer
								// break after the shape match.
								if (option.getName().equalsIgnoreCase(shapeOptionName)) {
									if (option.getValue().equalsIgnoreCase(selectedShape.getValue())) {
										for (Option sizeOption : productVariant.getOptions()) {
											if (sizeOption.getName().equalsIgnoreCase(sizeOptionName)) {
												if (!availableSizes.contains(sizeOption)) {
													availableSizes.add(sizeOption);
												}
												
												break;
											}
										}
										
										break;
									}
								}
							}
						}

						// Sorting uses Option's natural order, which decides the order in which
						// size items appear.
						Collections.sort(availableSizes);
						
						success = true;
					}
					
					final boolean succeeded = success;
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgress();
							
							// Skipping the UI work when the activity is no longer resumed keeps
							// results from being applied to a paused screen.
							if (resumed) {
								if (succeeded) {
									populateSizes();
								} else {
									DialogUtils.showLoadError(ActivityCanvasWrapsGrid.this);
								}
							}
						}
					});
				}
			});
			
			thread.start();
			
			// The highlight is applied at once on the UI thread while sizes are still being
			// computed.
			ViewUtils.setBackgroundResource(v, R.drawable.bg_blue_phone_type);
			
			if (selectedShapeView != null && selectedShapeView != v) {
				selectedShapeView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			selectedShapeView = v;
		}
	};
	
	View.OnClickListener sizeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedSize = (Option) v.getTag();
			
			ViewUtils.setBackgroundResource(v, R.drawable.bg_blue_phone_type);
			
			if (selectedSizeView != null && selectedSizeView != v) {
				selectedSizeView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			selectedSizeView = v;
			
			// The currency format with its "{1}" placeholder removed leaves the symbol text, which
			// is stripped from the shown price; with a format of "${1}", the text "$12.50" becomes
			// 12.50.
			String currencyFormat = getCurrency().getFormat().replace("{1}", "");
			
			String priceString = ((TextView) v.findViewById(R.id.textview_canvas_wrap_price)).getText().toString();
			
			double selectedCanvasPrice;
			
			try {
				selectedCanvasPrice = Double.parseDouble(priceString.replace(currencyFormat, ""));
			} catch (NumberFormatException e) {
				// Fallback for prices shown with a decimal comma: "12,50" is parsed as 12.50.
				selectedCanvasPrice = Double.parseDouble(priceString.replace(currencyFormat, "").replace(",", "."));
			}
			
			Intent intent = null;
			
			// Canvas wraps and framed prints hand the whole variant list to
			// ActivityCanvasWrapsNext, which picks the variant itself.
			if (product.getId() == PublicConstants.ProductIds.CANVAS_WRAPS || product.getId() == PublicConstants.ProductIds.FRAMED_PRINTS) {
				intent = new Intent(ActivityCanvasWrapsGrid.this, ActivityCanvasWrapsNext.class);
				intent.putParcelableArrayListExtra("product_variants_parcelable_array", productVariants);
			} else if (product.getId() == PublicConstants.ProductIds.ACRYLIC_PRINTS || product.getId() == PublicConstants.ProductIds.METAL_PRINTS || product.getId() == PublicConstants.ProductIds.WOOD_PRINTS) {
				// Finds the first variant that holds both the chosen size and the chosen shape,
				// each matched by name and value, case-insensitive.
				if (productVariants != null) {
					for (ProductVariant productVariant : productVariants) {
						boolean hasSizeOption = false;
						boolean hasCanvasSizeOption = false;
						
						for (Option option : productVariant.getOptions()) {
							if (option.getName().equalsIgnoreCase(selectedSize.getName()) && option.getValue().equalsIgnoreCase(selectedSize.getValue())) {
								hasSizeOption = true;
							} else if (option.getName().equalsIgnoreCase(selectedShape.getName()) && option.getValue().equalsIgnoreCase(selectedShape.getValue())) {
								hasCanvasSizeOption = true;
							}
						}
						
						if (hasCanvasSizeOption && hasSizeOption) {
							selectedVariant = productVariant;
							
							break;
						}
					}
				}
				
				intent = new Intent(ActivityCanvasWrapsGrid.this, ActivityChooseGridLayout.class);
				intent.putExtra("product_variant", selectedVariant);
			}
				
			intent.putExtra("selected_canvas_price", selectedCanvasPrice);

			intent.putExtra("selected_canvas_price_currency_code", getCurrency().getCode());
			intent.putExtra("product", product);
			intent.putExtra("option_canvas_shape_parcelable", selectedShape);
			intent.putExtra("option_canvas_size_parcelable", selectedSize);
			
			// The same request code is checked in onActivityResult.
			startActivityForResult(intent, 48059);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	};
	
	/**
	 * Only the first product option named shapeOptionName is used (the break below); each of its
	 * values becomes a tappable item tagged with its Option.
	 */
	private void populateShapes() {
		View lastItem = null;
		
		LinearLayout linearLayoutChooseShape = (LinearLayout) findViewById(R.id.linearlayout_choose_shape);
		
		linearLayoutChooseShape.removeAllViews();
		
		ArrayList<ProductOption> productOptions = getIntent().getParcelableArrayListExtra("product_options_parcelable_array");
		
		for (ProductOption productOption : productOptions) {
			if (productOption.getName().equalsIgnoreCase(shapeOptionName)) {
				ArrayList<Option> canvasWrapsShapeOptions = productOption.getValues();
				
				if (canvasWrapsShapeOptions != null) {
					int i = 0;
					
					for (Option option : canvasWrapsShapeOptions) {
						View canvasWrapShape = inflater.inflate(R.layout.item_canvas_wrap_shape, linearLayoutChooseShape, false);
						
						MyImageView imageView = (MyImageView) canvasWrapShape.findViewById(R.id.imageview_shape);

						ImageLoader.load(ActivityCanvasWrapsGrid.this, option.getImageUrl(), imageView, R.drawable.placeholder_flag_new, columnWidth, null);
						
						((TextView) canvasWrapShape.findViewById(R.id.textview_shape)).setText(option.getValue());
						
						canvasWrapShape.setTag(option);
						canvasWrapShape.setOnClickListener(shapeClickListener);
						
						linearLayoutChooseShape.addView(canvasWrapShape);
						
						// Only the first two items are recorded, so lastItem ends as the second
						// shape, or the only one; with three shapes, the second is auto-selected.
						if (i < 2) {
							lastItem = canvasWrapShape;
							
							++i;
						}
					}
				}
				
				break;
			}
		}
		
		if (lastItem != null && !PIO.isStepByStep()) { // Select the second option (or the only one) if step by step process is not enabled
			lastItem.performClick();
		}
	}
	
	/**
	 * For each available size, scans the variants that carry the selected shape and adds one item
	 * per distinct size value; the price comes from the first such variant in list order.
	 */
	private void populateSizes() {
		findViewById(R.id.textview_step_2).setVisibility(View.VISIBLE);
		
		LinearLayout linearLayoutChooseSize = (LinearLayout) findViewById(R.id.linearlayout_choose_size);
		
		linearLayoutChooseSize.removeAllViews();
		
		for (int i=0; i < availableSizes.size(); ++i) {
			Option option = availableSizes.get(i);
			
			variants:
			for (ProductVariant productVariant : productVariants) {
				for (Option shapeOption : productVariant.getOptions()) {
					if (shapeOption.getName().equalsIgnoreCase(shapeOptionName) && shapeOption.getValue().equalsIgnoreCase(selectedShape.getValue())) {
						for (Option variantOption : productVariant.getOptions()) {
							// Relies on Option.equals, the same test contains used when
							// availableSizes was built.
							if (variantOption.equals(option)) {
								boolean visible = false;
								
								// Skip sizes that already have an item in the list
								for (int j=0; j < linearLayoutChooseSize.getChildCount(); ++j) {
									Option shownOption = (Option) linearLayoutChooseSize.getChildAt(j).getTag();
									
									if (variantOption.getValue().equalsIgnoreCase(shownOption.getValue())) {
										visible = true;
										
										break;
									}
								}
								
								if (!visible) {
									View canvasWrapSize = inflater.inflate(R.layout.item_canvas_wrap_size, linearLayoutChooseSize, false);
									
									MyImageView imageView = (MyImageView) canvasWrapSize.findViewById(R.id.imageview_canvas_wrap_size);
									
									ImageLoader.load(ActivityCanvasWrapsGrid.this, variantOption.getImageUrl(), imageView, R.drawable.placeholder_canvas_wraps, columnWidth, null);
									
									// Imperial values are shown for the US or when a size has no
									// centimetre value; otherwise the cm value is shown.
									boolean shouldShowImperialUnits = CountryCode.US.equalsCode(getCountry().getCode()) || StringUtils.isEmpty(variantOption.getCmValue());
									
									if (product.getId() == PublicConstants.ProductIds.FRAMED_PRINTS) {
										String sizeValue;
										
										if (!shouldShowImperialUnits) {
											sizeValue = variantOption.getCmValue();
										} else {
											sizeValue = variantOption.getValue();
										}
										
										// The size text must start with integer dimensions joined
										// by "x"; otherwise Integer.valueOf or the array index
										// throws.
										String[] sizeValueArray = sizeValue.split(" ");
										String[] dimensions = sizeValueArray[0].split("x");
								
										int sizes[] = new int[2];
										sizes[0] = Integer.valueOf(dimensions[0]);
										sizes[1] = Integer.valueOf(dimensions[1]);
								
										TextView textViewCanvasWrapsSize = (TextView) canvasWrapSize.findViewById(R.id.textview_canvas_wrap_size_1);
										textViewCanvasWrapsSize.setVisibility(View.VISIBLE);
										// The frame size adds 6 to each imperial dimension or 15
										// to each metric one: "8x10 in" shows "14x16 in" plus the
										// frame label, and "20x25 cm" shows "35x40 cm".
										textViewCanvasWrapsSize.setText(
												String.valueOf(sizes[0] + (shouldShowImperialUnits ? 6 : 15)) + "x" + 
												String.valueOf(sizes[1] + (shouldShowImperialUnits ? 6 : 15)) + " " + 
												(sizeValueArray.length > 1 ? sizeValueArray[1] + " " : "") + 
												getString(R.string.frame));
										
										((TextView) canvasWrapSize.findViewById(R.id.textview_canvas_wrap_size)).setText((shouldShowImperialUnits ? variantOption.getValue() : variantOption.getCmValue()) + " " + getString(R.string.print));
									} else {
										((TextView) canvasWrapSize.findViewById(R.id.textview_canvas_wrap_size)).setText(shouldShowImperialUnits ? variantOption.getValue() : variantOption.getCmValue());
									}
									
									// The price comes from this variant; later variants with the
									// same size value are skipped by the duplicate check above.
									final double price = productVariant.getPriceInfo().getPrice();
											
									((TextView) canvasWrapSize.findViewById(R.id.textview_canvas_wrap_price)).setText(PriceFormatter.format(getCurrency(), price));
									
									// The tag is read back by sizeClickListener and by the
									// duplicate check for later items.
									canvasWrapSize.setTag(variantOption);
									canvasWrapSize.setOnClickListener(sizeClickListener);
									
									linearLayoutChooseSize.addView(canvasWrapSize);
									
									// Without this jump, a variant that matched would fall through
									// to the break below and still end its scan.
									continue variants;
								}
							}
						}
						
						// Reached when this variant has the shape but none of its options equals
						// the size; stops scanning its options after the first shape match.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Runs on the UI thread after a successful load; the step label stays null for any product id
	 * not listed.
	 */
	protected void setupProduct() {
		product = getIntent().getParcelableExtra("product");
		
		// If products has an entry with the same id, it replaces the product passed in the
		// intent.
		if (products != null) {
			// The first entry with the same id wins.
			for (int i=0; i < products.size(); ++i) {
				if (products.get(i).getId() == product.getId()) {
					product = products.get(i);
					
					break;
				}
			}
		}
		
		Spanned stepOneLabelSpanned = null;
		
		if (product.getId() == PublicConstants.ProductIds.CANVAS_WRAPS) {
			stepOneLabelSpanned = Html.fromHtml(getResources().getString(R.string.step_1_canvas_wraps));
		} else if (product.getId() == PublicConstants.ProductIds.ACRYLIC_PRINTS || product.getId() == PublicConstants.ProductIds.METAL_PRINTS || product.getId() == PublicConstants.ProductIds.WOOD_PRINTS) {
			stepOneLabelSpanned = Html.fromHtml(getResources().getString(R.string.step_1_acrylic_metal));
		} else if (product.getId() == PublicConstants.ProductIds.FRAMED_PRINTS) {
			stepOneLabelSpanned = Html.fromHtml(getResources().getString(R.string.step_1_framed_prints));
		}
		
		stepOneLabel.setText(stepOneLabelSpanned);
			
		shapeOptionName = "Shape";
		sizeOptionName = "Canvas Size";
		
		if (product.getId() == PublicConstants.ProductIds.FRAMED_PRINTS) {
			shapeOptionName = "Print Type";
			sizeOptionName = "Print Size";
		} else if (product.getId() == PublicConstants.ProductIds.ACRYLIC_PRINTS) {
			sizeOptionName = "Print Size";
		} else if (product.getId() == PublicConstants.ProductIds.METAL_PRINTS) {
			sizeOptionName = "Metal Print Size";
		} else if (product.getId() == PublicConstants.ProductIds.WOOD_PRINTS) {
			sizeOptionName = "Wood Size";
		}
		
		// Read again on each setup, so every resume rebuilds the shape row from the intent's
		// variants.
		productVariants = getIntent().getParcelableArrayListExtra("product_variants_parcelable_array");
				
		populateShapes();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An OK result from the next screen is passed up, and this screen closes so the flow
		// returns past it.
		if (requestCode == 48059 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Reverse slide, mirroring the forward transition used when the size is chosen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	public void onClickBack(View view) {
		onBackPressed();
	}
	
	@Override
	public void onClickHelp(View view) {
		TextView helpTextView = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
		TextView helpTextViewBold = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);

		// Canvas text is the default; the branches below replace it for the other known products.
		if (helpTextView != null) {
			helpTextView.setText(getString(R.string.help_text_canvas_choose_options_1));
			helpTextViewBold.setText(getString(R.string.canvas_title));
			
			if (product.getId() == PublicConstants.ProductIds.WOOD_PRINTS) {
				helpTextView.setText(getString(R.string.help_product_wood_prints_step_1_2));
				helpTextViewBold.setText(getString(R.string.wood_prints_title));
			} else if (product.getId() == PublicConstants.ProductIds.METAL_PRINTS) {
				helpTextView.setText(getString(R.string.help_product_metal_prints_step_1_2));
				helpTextViewBold.setText(getString(R.string.metal_prints_title));
			} else if (product.getId() == PublicConstants.ProductIds.ACRYLIC_PRINTS) {
				helpTextView.setText(getString(R.string.help_product_acrylic_print_1_2));
				helpTextViewBold.setText(getString(R.string.acrylic_prints_title));
			} else if (product.getId() == PublicConstants.ProductIds.FRAMED_PRINTS) {
				helpTextView.setText(getString(R.string.help_product_frame_print_1_2));
				helpTextViewBold.setText(getString(R.string.framed_prints_title));
			}
		}
				
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_canvas_wraps_grid);
		
		// Keeps the soft keyboard hidden on this screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		
		columnWidth = ViewUtils.getScreenWidth(this) / 3;
		
		stepOneLabel = (TextView) findViewById(R.id.textview_step_1);
	}

	@Override
	protected void onResume() {
		super.onResume();
				
		// Each resume reloads data and calls setupProduct, which clears and rebuilds the shape
		// row; the size row is refilled when a shape is selected.
		showProgress();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				loadData(getIntent(), new LoadCallback() {
					@Override
					public void onLoaded(final boolean success) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								
								// Setup is skipped if the load failed or the activity left the
								// resumed state before the load finished.
								if (resumed && success) {									
									setupProduct();
								}
							}
						});
					}
				});
			} 
		});
		
		thread.start();
	}
}
