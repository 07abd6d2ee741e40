/*
 * Shows the product catalogue either as a list of featured products (featured first, then the
 * rest) or as a grid of all products, with a category drop-down filter, a search list and a
 * shipping-country label. onCreate wires the views and starts fetchProducts, and onResume loads
 * products on a background thread whenever featuredProducts is null or empty. Both paths post a
 * message to uiHandler, which builds the adapters on the UI thread. The loaded data lives in the
 * static allProducts and featuredProducts. showFeatured and selectedCategoryId decide which widget
 * and filter apply, and search swaps the list adapter, which onClickClose later restores.
 */
package print.io;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import print.io.beans.Product;
import print.io.beans.ProductCategory;

import unnamed.ProductGridAdapter;
import unnamed.ProductListAdapter;
import unnamed.ProductAdapter;
import unnamed.ViewUtils;
import unnamed.DialogUtils;

public class ActivityFeaturedProducts extends ActivitySideMenu {
	private ListView productList;
	private GridView productGrid;
	private EditText searchEdit;
	private View outsideDropDownMenu;
	private LinearLayout countryDropDown, dropDownMenu;
	private TextView countryDropDownLabel;
	private ImageView toggleImage;
	/**
	 * The unfiltered adapters are kept here so that filterByCategory with id 9 and onClickClose
	 * can reattach them; showFeaturedProducts and showAllProducts rebuild them each time.
	 */
	private ProductListAdapter productListAdapter;
	private ProductGridAdapter productGridAdapter;
	/**
	 * When true, productList shows featuredProducts; when false, productGrid shows allProducts. It
	 * is set from the "show_all_products" extra and flipped by onClickToggleFeaturedAllProducts.
	 */
	private boolean showFeatured = true;
	// 9 stands for "all products"
	private int selectedCategoryId = 9;

	/**
	 * The arg1 codes are: 1 when onResume's loader filled the lists, 2 when that load left
	 * allProducts null, and 3 when the fetchProducts callback delivered products.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message message) {
			// Messages that arrive while the activity is not resumed are dropped. onResume later
			// resends code 1 if the visible widget still has no adapter.
			if (!resumed) {
				return;
			}
			prepareUi();
			switch (message.arg1) {
				case 1:
					hideProgress();
					if (showFeatured) {
						// Only rebuilds when the list is empty or holds a product adapter, so an
						// open search list (ProductAdapter) is left in place. A category-filtered
						// list is a ProductListAdapter and does get rebuilt.
						if (productList.getAdapter() == null || productList.getAdapter() instanceof ProductListAdapter) {
							showFeaturedProducts();
						}
					} else {
						if (productGrid.getAdapter() == null || productGrid.getAdapter() instanceof ProductGridAdapter) {
							showAllProducts();
						}
					}
					// The help video plays after each load until onActivityResult clears
					// "play_video" on a RESULT_OK return.
					if (getPrefs().getBoolean("play_video", false)) {
						startHelpVideo();
					}
					break;
				case 2:
					hideProgress();
					DialogUtils.showLoadError(ActivityFeaturedProducts.this);
					break;
				case 3:
					// Unlike case 1, this rebuilds whatever adapter is attached, including an open
					// search list.
					if (showFeatured) {
						showFeaturedProducts();
					} else {
						showAllProducts();
					}
					break;
			}
		}
	};

	private View.OnClickListener categoryClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The tag is the Integer category id set in onClickDropDownMenu. Storing it lets later
			// rebuilds reapply the same filter.
			selectedCategoryId = (Integer) view.getTag();
			filterByCategory(selectedCategoryId);
			onClickDropDownMenu(null);
		}
	};

	public ActivityFeaturedProducts() {
		menuEnabled = true;
	}

	/**
	 * Any id other than 9 filters allProducts, even in featured mode. Each product is added at
	 * most once because of the break, and the order follows allProducts. For example, with
	 * A(categories 3, 5), B(5) and C(7), id 5 yields [A, B]. An id that matches nothing, such as
	 * 4, leaves the current adapter attached.
	 */
	private void filterByCategory(int categoryId) {
		if (categoryId != 9) {
			ArrayList<Product> products = new ArrayList<Product>();
			for (int t = 0; t < allProducts.size(); t++) {
				Product product = allProducts.get(t);
				for (ProductCategory category : product.getCategories()) {
					if (category.getId() == categoryId) {
						products.add(product);
						break;
					}
				}
			}
			if (products.size() > 0) {
				if (showFeatured) {
					productList.setAdapter(new ProductListAdapter(this, products, getListColor()));
				} else {
					productGrid.setAdapter(new ProductGridAdapter(this, products, getListColor()));
				}
			}
		} else {
			if (showFeatured) {
				productList.setAdapter(productListAdapter);
			} else {
				productGrid.setAdapter(productGridAdapter);
			}
		}
	}

	/**
	 * When no "cart_change_date" is stored, the default is now, so nothing is cleared. The window
	 * is 30 days, or 2,592,000,000 ms. The L suffixes keep this product above Integer.MAX_VALUE
	 * (2,147,483,647) from overflowing.
	 */
	private void clearExpiredCart() {
		long cartChangeDate = getPrefs().getLong("cart_change_date", Calendar.getInstance().getTimeInMillis());
		if (Calendar.getInstance().getTimeInMillis() > (cartChangeDate + 30L * 24L * 60L * 60L * 1000L)) {
			getShoppingCart().getItems().clear();
			syncShoppingCart();
			updateCartBadge();
		}
	}

	/**
	 * filterByCategory then either attaches this new adapter (id 9) or attaches a filtered one in
	 * its place. The toggle icon is set to offer the other mode.
	 */
	private void showFeaturedProducts() {
		productListAdapter = new ProductListAdapter(this, ActivityFeaturedProducts.featuredProducts, getListColor());
		filterByCategory(selectedCategoryId);
		productGrid.setVisibility(View.GONE);
		productList.setVisibility(View.VISIBLE);
		toggleImage.setImageResource(R.drawable.icon_show_all_products);
	}

	/**
	 * This mirrors showFeaturedProducts for the grid: a fresh unfiltered grid adapter over
	 * allProducts, then the saved category filter, then a visibility swap.
	 */
	private void showAllProducts() {
		productGridAdapter = new ProductGridAdapter(this, ActivityFeaturedProducts.allProducts, getListColor());
		filterByCategory(selectedCategoryId);
		productList.setVisibility(View.GONE);
		productGrid.setVisibility(View.VISIBLE);
		toggleImage.setImageResource(R.drawable.icon_show_featured_products);
	}

	/**
	 * Request code 56797 matches the check in onActivityResult. The video is addressed as an
	 * android.resource URI built from the package name and the raw resource id.
	 */
	private void startHelpVideo() {
		Intent intent = new Intent(this, ActivityAnimatedHelp.class);
		String pathToVideo = "android.resource://" + getPackageName() + "/" + R.raw.help_first;
		intent.putExtra("video_to_play", pathToVideo);
		startActivityForResult(intent, 56797);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * The label is built from the shipping_to_drop_down string, a space and the upper-cased
	 * country name. With no country set, the label is left as it is. It runs from onCreate and,
	 * through runOnUiThread, from the loader thread.
	 */
	protected void updateShippingLabel() {
		if (getCountry() != null) {
			countryDropDownLabel.setText(new StringBuilder().append(getResources().getString(R.string.shipping_to_drop_down)).append(" ").append(
					getCountry().getName().toUpperCase(Locale.getDefault())).toString());
			countryDropDownLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_caret_white, 0);
		}
	}

	/**
	 * The chosen Product travels in the "product" extra after the app-supplied product id is set
	 * to -1.
	 */
	public void openProductDetails(final Product product) {
		PIO.setProductIdFromApp(-1);
		Intent intent = new Intent(ActivityFeaturedProducts.this, ActivityProductDetails.class);
		intent.putExtra("product", product);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public boolean isFeaturedMode() {
		return showFeatured;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 56797 && resultCode == Activity.RESULT_OK) {
			getPrefs().edit().putBoolean("play_video", false).commit();
		}
	}

	/**
	 * The checks run in this order: an open search closes first, then an open drop-down. In grid
	 * mode, back switches to the featured list. Only in featured mode with nothing open does the
	 * activity finish.
	 */
	@Override
	public void onBackPressed() {
		if (searchEdit.isShown()) {
			onClickClose(null);
		} else if (dropDownMenu.isShown()) {
			onClickDropDownMenu(null);
		} else if (showFeatured) {
			super.onBackPressed();
		} else {
			onClickToggleFeaturedAllProducts(null);
		}
	}

	/**
	 * This undoes onClickSearch: the toggle and filter bar return, and in grid mode the grid
	 * reappears. The keyboard is hidden.
	 */
	public void onClickClose(View view) {
		searchEdit.setVisibility(View.GONE);
		findViewById(R.id.imageview_close).setVisibility(View.GONE);
		findViewById(R.id.imageview_toggle_featured_all_products).setVisibility(View.VISIBLE);
		findViewById(R.id.relativelayout_product_categories_filter).setVisibility(View.VISIBLE);
		if (!showFeatured) {
			productList.setVisibility(View.GONE);
			productGrid.setVisibility(View.VISIBLE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		// Cleared while the ProductAdapter is still attached, so the watcher resets its filter
		// before the adapter is replaced below.
		searchEdit.setText("");

		// Restore the product adapters that the search list replaced.
		if (showFeatured) {
			productList.setAdapter(productListAdapter);
			productList.setDividerHeight(5);
		} else {
			productGrid.setAdapter(productGridAdapter);
		}
	}

	/**
	 * The category rows are built only on the first open after categories are loaded, and later
	 * opens reuse them. While categories is null, tapping does nothing. The first row gets no top
	 * padding, and each row's tag carries its category id for categoryClickListener.
	 */
	public void onClickDropDownMenu(View view) {
		if (!dropDownMenu.isShown()) {
			if (categories != null) {
				if (dropDownMenu.getChildCount() == 0) {
					for (int i = 0; i < categories.size(); i++) {
						TextView category = new TextView(this);
						category.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						category.setClickable(true);
						if (i == 0) {
							category.setPadding(10, 0, 10, 10);
						} else {
							category.setPadding(10, 10, 10, 10);
						}
						category.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
						category.setTextColor(0xFF222222);
						category.setBackgroundResource(R.drawable.bg_selector_white);
						category.setOnClickListener(categoryClickListener);
						category.setTag(categories.get(i).getId());
						category.setText(categories.get(i).getName());
						dropDownMenu.addView(category);
					}
				}
				ViewUtils.showAnimated(this, dropDownMenu);
				// The outside layer catches taps beyond the menu, and onClickOutsideDropDownMenu
				// closes the menu from there.
				outsideDropDownMenu.setVisibility(View.VISIBLE);
			}
		} else {
			ViewUtils.hideAnimated(this, dropDownMenu);
			outsideDropDownMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickHelp(View view) {
		startHelpVideo();
	}

	public void onClickOutsideDropDownMenu(View view) {
		ViewUtils.hideAnimated(this, dropDownMenu);
		outsideDropDownMenu.setVisibility(View.GONE);
	}

	/**
	 * This acts only when search is hidden. Search results always use productList, so in grid mode
	 * the grid is hidden and the list is shown.
	 */
	public void onClickSearch(View view) {
		if (!searchEdit.isShown()) {
			findViewById(R.id.relativelayout_product_categories_filter).setVisibility(View.GONE);
			findViewById(R.id.imageview_toggle_featured_all_products).setVisibility(View.GONE);
			// A new ProductAdapter over allProducts replaces the list adapter; an empty filter
			// shows every product until text is typed.
			productList.setAdapter(new ProductAdapter(this, allProducts, 0xFF222222));
			productList.setDividerHeight(2);
			((ProductAdapter) productList.getAdapter()).getFilter().filter("");
			if (!showFeatured) {
				productGrid.setVisibility(View.GONE);
				productList.setVisibility(View.VISIBLE);
			}
			searchEdit.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_close).setVisibility(View.VISIBLE);
			ViewUtils.hideAnimated(this, dropDownMenu);
			outsideDropDownMenu.setVisibility(View.GONE);
			searchEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEdit, 0);
		}
	}

	/**
	 * selectedCategoryId survives the switch, so the new mode opens already filtered.
	 */
	public void onClickToggleFeaturedAllProducts(View view) {
		showFeatured = !showFeatured;
		if (showFeatured) {
			showFeaturedProducts();
		} else {
			showAllProducts();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_featured_products);

		outsideDropDownMenu = findViewById(R.id.outside_drop_down_menu);
		dropDownMenu = (LinearLayout) findViewById(R.id.drop_down_menu);
		countryDropDown = (LinearLayout) findViewById(R.id.layout_country_drop_down);
		countryDropDownLabel = (TextView) findViewById(R.id.textview_country_drop_down);
		toggleImage = (ImageView) findViewById(R.id.imageview_toggle_featured_all_products);
		// The list is the default, and the grid is used only when the extra is true.
		showFeatured = !getIntent().getBooleanExtra("show_all_products", false);

		// Top bar buttons
		if (PIO.isThreeButtonsBarStyle()) {
			View backButton = findViewById(R.id.layout_back_button);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
			if (PIO.getApplicationIconId() != 0) {
				ImageView logo = (ImageView) findViewById(R.id.imageview_top_left_logo);
				if (logo != null) {
					logo.setImageResource(PIO.getApplicationIconId());
				}
			}
		}
		if (PIO.isSideMenuEnabled()) {
			if (PIO.isRightSideMenu()) {
				View rightMenuLogoButton = findViewById(R.id.imageview_menu_right);
				rightMenuLogoButton.setOnClickListener(this);
				rightMenuLogoButton.setVisibility(View.VISIBLE);
			} else {
				View menuLogoButton = findViewById(R.id.imageview_menu);
				menuLogoButton.setOnClickListener(this);
				menuLogoButton.setVisibility(View.VISIBLE);
			}
		}

		if (PIO.isCountryOnFeaturedProducts()) {
			updateShippingLabel();
			countryDropDown.setVisibility(View.VISIBLE);
		} else {
			countryDropDown.setVisibility(View.GONE);
		}
		searchEdit = (EditText) findViewById(R.id.edittext_search);
		if (PIO.isHideCategorySearchBar()) {
			findViewById(R.id.layout_categories).setVisibility(View.GONE);
		}

		// Until the categories load, onClickDropDownMenu has nothing to build.
		if (!hasCategories()) {
			loadCategories();
		}

		productList = (ListView) findViewById(R.id.listview_product);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Product product = (Product) productList.getAdapter().getItem(position);
				openProductDetails(product);
				// Clearing the query after opening a search result resets the ProductAdapter
				// filter through the text watcher.
				if (productList.getAdapter() instanceof ProductAdapter) {
					searchEdit.setText("");
				}
			}
		});
		productGrid = (GridView) findViewById(R.id.gridview_product);
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Product product = (Product) productGrid.getAdapter().getItem(position);
				openProductDetails(product);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Typing filters only while a ProductAdapter is attached. onClickClose relies on
				// this by clearing the text before it swaps adapters.
				if (productList != null && productList.getAdapter() != null && productList.getAdapter() instanceof ProductAdapter) {
					((ProductAdapter) productList.getAdapter()).getFilter().filter(s);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// The callback splits the products so that featuredProducts holds the featured ones, then
		// the rest, each group in its loaded order. For example, [A, B*, C, D*] becomes [B, D, A,
		// C]. Code 3 then hands the rebuild to uiHandler.
		fetchProducts(new ProductsCallback() {

			@Override
			public void onProductsLoaded(ArrayList<Product> products) {
				ActivityFeaturedProducts.allProducts = products;
				setProducts(allProducts);
				ActivityFeaturedProducts.featuredProducts = new ArrayList<Product>();
				ArrayList<Product> generalList = new ArrayList<Product>();
				for (int t = 0; t < allProducts.size(); t++) {
					Product product = allProducts.get(t);
					if (product.isFeatured()) {
						ActivityFeaturedProducts.featuredProducts.add(product);
					} else {
						generalList.add(product);
					}
				}
				ActivityFeaturedProducts.featuredProducts.addAll(generalList);
				Message message = new Message();
				message.arg1 = 3;
				uiHandler.sendMessage(message);
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// The mode is toggled only when the new intent asks for a different one, so a repeated
		// intent keeps the current view.
		final boolean intentToShowFeatured = !getIntent().getBooleanExtra("show_all_products", false);
		if (ActivityFeaturedProducts.this.showFeatured != intentToShowFeatured) {
			this.onClickToggleFeaturedAllProducts(null);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the loader path the message starts as code 2 and becomes 1 only if loadProducts left
		// allProducts non-null. An empty result still sends 1 but leaves featuredProducts empty,
		// so the next resume loads again.
		if (ActivityFeaturedProducts.featuredProducts == null || ActivityFeaturedProducts.featuredProducts.isEmpty()) {
			showProgress();
			new Thread() {
				@Override
				public void run() {
					android.os.Message message = new android.os.Message();
					message.arg1 = 2;
					loadProducts(); // Force to load all products.
					ActivityFeaturedProducts.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateShippingLabel();
						}
					});

					if (ActivityFeaturedProducts.allProducts != null) {
						ActivityFeaturedProducts.featuredProducts = new ArrayList<Product>();
						ArrayList<Product> nonFeatured = new ArrayList<Product>();
						for (int t = 0; t < ActivityFeaturedProducts.allProducts.size(); t++) {
							Product product = ActivityFeaturedProducts.allProducts.get(t);
							if (product.isFeatured()) {
								ActivityFeaturedProducts.featuredProducts.add(product);
							} else {
								nonFeatured.add(product);
							}
						}
						ActivityFeaturedProducts.featuredProducts.addAll(nonFeatured);
						// Arg 1 is sent once loading has filled allProducts; otherwise arg 2 reports the error.
						message.arg1 = 1;
					}

					uiHandler.sendMessage(message);
				}
			}.start();
		} else {
			// With the data already loaded, code 1 is sent only when the visible widget has no
			// adapter, for example after a message was dropped while paused.
			boolean showList = false;
			if (showFeatured) {
				if (productList.getAdapter() == null) {
					showList = true;
				}
			} else {
				if (productGrid.getAdapter() == null) {
					showList = true;
				}
			}
			if (showList) {
				android.os.Message message = new android.os.Message();
				message.arg1 = 1;
				uiHandler.sendMessage(message);
			}
		}
		// The expired-cart check runs on every resume, on either path.
		clearExpiredCart();
	}

}
