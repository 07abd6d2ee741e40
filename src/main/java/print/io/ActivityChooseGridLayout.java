/*
 * Shows a grid of build options for one product variant and, when one is tapped, opens the image
 * upload screen for it. onCreate wires the views and the grid's click listener. onResume loads
 * data off the UI thread and then, on the UI thread, calls loadProduct only if loading succeeded
 * and the activity is resumed. loadProduct resolves the product, sets the step caption and the
 * price, and requests build info from the server, whose response fills the grid. A tapped option
 * becomes a one-element CustomizeProduct list passed to ActivityImageUpload, started with a
 * request code that onActivityResult checks so an OK result closes this screen too.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.PublicConstants.ProductIds;
import print.io.beans.ConvertedCurrency;
import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductOverlay;
import print.io.beans.Product;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoResponse;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductVariant;

import unnamed.ResponseCallback;
import unnamed.OptionGridAdapter;
import unnamed.PriceFormatter;
import unnamed.ServerApi;
import unnamed.ViewUtils;

import static print.io.PublicConstants.ProductIds.*;

public class ActivityChooseGridLayout extends ActivitySideMenu 
{
	/**
	 * Product from the intent, swapped for the entry in products with the same id when there is
	 * one; read by the step caption, the help text and the click handler.
	 */
	private Product product = null;
	/**
	 * Variant from the intent; its SKU keys the build info request and it is forwarded to the
	 * upload screen.
	 */
	private ProductVariant productVariant;
    /**
     * Server response whose option list both backs the adapter and is indexed by grid position on
     * click, so the two stay aligned.
     */
    private ProductBuildInfoResponse buildInfoResponse;
    
    private GridView gridView;
    private TextView stepTextView;
    private OptionGridAdapter optionsAdapter;    
    
    /**
     * Called only from the build info callback, after buildInfoResponse is assigned; until then
     * the grid has no adapter, shows no items and cannot fire item clicks.
     */
    private void setUpAdapter()
    {
        optionsAdapter = new OptionGridAdapter(this, buildInfoResponse.getOptions());
        gridView.setAdapter(optionsAdapter);
    }
    
    protected void loadProduct()
    {
        product = getIntent().getParcelableExtra("product");
        
        // Replaces the parceled product with the object from products that has the same id, so
        // later code uses that list's instance; the loop stops at the first match.
        if ( products != null )
        {
            for ( int i = 0 ; i < products.size(); i++ ) 
            {
                if ( products.get( i ).getId() == product.getId() )
                {
                    product = products.get( i );
                    break;
                }
            }
        }
        
        if ( product != null )
        {
        	Spanned spanned = null;
        	
        	// Only the listed product ids get a step caption; for any other id spanned stays null
        	// and that null is what setText receives.
        	if ( product.getId() == ProductIds.ACRYLIC_PRINTS ||
        			product.getId() == ProductIds.METAL_PRINTS  ||
        			product.getId() == ProductIds.WOOD_PRINTS ) spanned = Html.fromHtml( getResources().getString( R.string.step_3_acrylic ) );
        	else if ( product.getId() == SHOWER_CURTAINS || 
        			product.getId() == BEACH_BAGS || 
        			product.getId() == MOUSEPADS ) spanned = Html.fromHtml( getResources().getString( R.string.step_1_design ) );
        	else if ( product.getId() == THROW_PILLOWS ) spanned = Html.fromHtml( getResources().getString( R.string.step_2 ) );
        	else if ( product.getId() == ACRYLIC_BLOCKS ) spanned = Html.fromHtml( getResources().getString( R.string.step_2 ) );
        		         
        	stepTextView.setText( spanned );        
        }
        
        // The build info request is asynchronous, so loadProduct returns before the grid is
        // filled.
        productVariant = getIntent().getParcelableExtra("product_variant");
        ServerApi.getProductBuildInfo(productVariant.getSku(), this, new ResponseCallback<ProductBuildInfoResponse>()
        {
            @Override
            public void onResponse(ProductBuildInfoResponse buildInfoResponse)
            {
                ActivityChooseGridLayout.this.buildInfoResponse = buildInfoResponse;
                setUpAdapter();
            }
        });
        
		// The price is converted only when a currency code was passed and it differs, ignoring
		// case, from the current currency: EUR against USD goes to the server, while usd against
		// USD, or no code at all, is formatted directly.
		final String selectedCanvasPriceCurrencyCode = getIntent().getStringExtra("selected_canvas_price_currency_code");
		if ( selectedCanvasPriceCurrencyCode != null && !selectedCanvasPriceCurrencyCode.equalsIgnoreCase( getCurrency().getCode() ) )
		{
			// The price came in another currency, so convert it before showing it
			String amount = PriceFormatter.format( getIntent().getDoubleExtra("selected_canvas_price", 0.0) );
			
			// The amount is sent as a formatted string; a missing price extra defaults to 0.0 and
			// is still sent for conversion.
			ServerApi.convertCurrency( selectedCanvasPriceCurrencyCode, getCurrency().getCode(), amount, this, new ResponseCallback<ConvertedCurrency>()
			{
				@Override
				public void onResponse( ConvertedCurrency convertedCurrency ) 
				{
					// The converted price is formatted with the current currency, the same way as
					// the direct branch below.
					String value = PriceFormatter.format( getCurrency(), convertedCurrency.getPrice() );
					setPriceText( value );
				}
			} );
		}
		else
		{
			String value = PriceFormatter.format( getCurrency(), getIntent().getDoubleExtra("selected_canvas_price", 0.0) );
			setPriceText( value );
		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 48059 is the request code used when starting ActivityImageUpload; an OK result from it
        // is passed up with setResult and this screen closes, so the whole flow unwinds.
        if ( requestCode == 48059 && resultCode == Activity.RESULT_OK ) 
        {
            setResult( Activity.RESULT_OK );
            finish();
        }
    }

    @Override
    public void onBackPressed() 
    {
        super.onBackPressed();
        // Applied after super so the closing transition slides right, the reverse of the slide
        // used when the upload screen is opened.
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }
    
    public void onClickBack(View view)
    {
        // Lets a layout button reuse the back behaviour, including the reverse slide.
        onBackPressed();
    }
    
    @Override
    public void onClickHelp(View view)
    {    
        // Both help views are looked up inside item_help; only tvhelp is null-checked, and the
        // bold title is set next to it in every branch.
        TextView tvhelp = (TextView)findViewById(R.id.item_help).findViewById(R.id.textview_help);
        TextView tvhelpbold = (TextView)findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
        if ( tvhelp != null )
        {
            // Canvas texts are the default and the chain below overwrites them for the listed ids,
            // so PHONE_CASES gets the phone case texts while THROW_PILLOWS keeps the canvas ones.
            tvhelp.setText(getString(R.string.help_text_canvas_choose_options_2));
            tvhelpbold.setText(getString(R.string.canvas_title));
            if (product.getId() == ProductIds.WOOD_PRINTS)
            {
                tvhelp.setText(getString(R.string.help_product_wood_prints_step_3_4));
                tvhelpbold.setText(getString(R.string.wood_prints_title));
            }
            else if (product.getId() == SHOWER_CURTAINS)
            {
                tvhelp.setText(getString(R.string.help_product_shower_curtain_1_2));
                tvhelpbold.setText(getString(R.string.shower_curtain_title));
            }
            else if (product.getId() == PHONE_CASES)
            {
                tvhelp.setText(getString(R.string.pop_up_choose_options_1_2));
                tvhelpbold.setText(getString(R.string.phone_case_title));
            }
            else if (product.getId() == ACRYLIC_BLOCKS) 
            {
                tvhelp.setText(getString(R.string.help_product_acrilic_block_3_4));
                tvhelpbold.setText(getString(R.string.acrylic_block_title));
            }
            else if (product.getId() == BEACH_BAGS) 
            {
                tvhelp.setText(getString(R.string.help_product_beach_bag_1_2));
                tvhelpbold.setText(getString(R.string.beach_bag_title));
            }
            else if (product.getId() == METAL_PRINTS) 
            {
                tvhelp.setText(getString(R.string.help_product_metal_print_3_4));
                tvhelpbold.setText(getString(R.string.metal_prints_title));
            }
            else if (product.getId() == ACRYLIC_PRINTS) 
            {
                tvhelp.setText(getString(R.string.help_product_acrylic_print_3_4));
                tvhelpbold.setText(getString(R.string.acrylic_prints_title));
            }
            else if (product.getId() == MOUSEPADS) 
            {
                tvhelp.setText(getString(R.string.help_product_mousepad_1_2));
                tvhelpbold.setText(getString(R.string.mousepad_title));
            }            
        }
    
        // The help item is made visible whether or not the text views were found.
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
    }
    
    @Override
	public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_choose_grid_layout );
        // priceTextView is not declared in this class; these lookups must run before loadProduct,
        // which writes to stepTextView and the grid.
        priceTextView = (TextView)findViewById( R.id.textview_price );
        stepTextView = (TextView)findViewById( R.id.textview_step_2 ); 
        gridView = (GridView)findViewById( R.id.gridview_phone_case );
        
        // layout_help starts hidden when the screen is created.
        findViewById( R.id.layout_help ).setVisibility( View.GONE ); 
        
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
                // position indexes the same option list the adapter was built from; only the first
                // build info space of the option is used.
                ProductBuildOption productBuildOption = buildInfoResponse.getOptions().get(position);
                ProductBuildInfoSpace productBuildInfoSpace = productBuildOption.getProductBuildInfoSpaces().get(0);
                
                ProductBuildInfo productBuildInfoDesign = productBuildInfoSpace.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.DESIGN);
                ProductBuildInfo productBuildInfoImage = productBuildInfoSpace.getBuildInfoByType(ProductBuildInfo.ProductBuildInfoType.IMAGE);
                
                // Options without a DESIGN build info are ignored, so tapping them does nothing.
                if (productBuildInfoDesign != null)
                {
                	// getPagesCount only sets the initial capacity; the list holds exactly one
                	// element.
                	ArrayList<CustomizeProduct> customizeProducts = new ArrayList<CustomizeProduct>(productVariant.getPagesCount());
                    CustomizeProduct customizeProduct = new CustomizeProduct("ID", productBuildInfoDesign.getWidth(), productBuildInfoDesign.getHeight(), productBuildInfoDesign.getBackgroundImageUrl(), productBuildInfoImage, productBuildInfoDesign);
                    customizeProducts.add(customizeProduct);

                    // Subimages come from the space, and a single overlay comes from the design's
                    // overlay image URL.
                    customizeProduct.getSubimages().addAll(productBuildInfoSpace.createCustomizationSubimages());
                    customizeProduct.getOverlays().add(new CustomizeProductOverlay(productBuildInfoDesign.getOverlayImageUrl()));

                    // Every branch below targets ActivityImageUpload and they differ only in
                    // extras: WOOD_PRINTS and unlisted ids get no colour, metal and acrylic
                    // prints, shower curtains and throw pillows get white, and acrylic blocks,
                    // mousepads and beach bags get black.
                    Intent intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class ); 

                    if ( product.getId() == PublicConstants.ProductIds.WOOD_PRINTS ) 
                    {
                    	intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class );
                    }
                    else if ( product.getId() == METAL_PRINTS || product.getId() == ACRYLIC_PRINTS ) 
                    {
                    	intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class );
                        intent.putExtra( "selected_color", Color.WHITE );
                    }
                    else if ( product.getId() == ACRYLIC_BLOCKS || product.getId() == MOUSEPADS ) 
                    {
                    	intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class );
                    	intent.putExtra( "selected_color", Color.BLACK );
                    }
                    else if ( product.getId() == BEACH_BAGS ) 
                    {
                    	intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class );
                        intent.putExtra( "selected_color", Color.BLACK );
                    }
                    else if ( product.getId() == SHOWER_CURTAINS ) 
                    {
                    	intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class );
                        intent.putExtra( "selected_color", Color.WHITE );
                        // Shower curtains and throw pillows also pass the variant price tagged
                        // with the current currency code, so the next screen receives a code
                        // matching its current currency.
                        intent.putExtra( "selected_canvas_price", productVariant.getPriceInfo().getPrice() );
                        intent.putExtra( "selected_canvas_price_currency_code", getCurrency().getCode() );
                    }
                    else if ( product.getId() == THROW_PILLOWS ) 
                    {
                        intent = new Intent( ActivityChooseGridLayout.this, ActivityImageUpload.class );
                        intent.putExtra( "selected_color", Color.WHITE );
                        intent.putExtra( "selected_canvas_price", productVariant.getPriceInfo().getPrice() );
                        intent.putExtra( "selected_canvas_price_currency_code", getCurrency().getCode() );
                    }
                    
                    // These extras are added for every product; the product and variant keys match
                    // the ones read in loadProduct.
                    intent.putExtra( "product", product );
                    intent.putExtra( "product_variant", productVariant );
                    intent.putExtra( "customize_products_parcelable_array", (ArrayList<? extends Parcelable>)customizeProducts );
                    // Started for result with 48059 so onActivityResult can recognise the return.
                    startActivityForResult( intent, 48059 );
                    overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );  
                }
            }
        });        
    }
        
	@Override
    protected void onResume() 
    {
        super.onResume();
        // Progress is shown before loading and hidden in the UI-thread callback whether the load
        // succeeded or not.
        showProgress();
        
        // Loading runs off the UI thread; the product is shown once it succeeded
        ViewUtils.runInBackground(new Runnable() 
        {
            @Override
            public void run() 
            {
                // loadData runs on the background thread; onLoaded posts its work to the UI thread
                // because hiding progress and loadProduct touch views.
                ActivityChooseGridLayout.this.loadData(getIntent(), new LoadCallback() 
                {
                    @Override
                    public void onLoaded(final boolean success)
                    {
                        ActivityChooseGridLayout.this.runOnUiThread(new Runnable() 
                        {
                            @Override
                            public void run() 
                            {
                                ActivityChooseGridLayout.this.hideProgress();
                                
                                // The product is shown only when the load succeeded and resumed
                                // is set.
                                if ( ActivityChooseGridLayout.this.resumed && success )
                                {
                                	// Runs on every successful resume, so the build info and price
                                	// requests repeat each time the screen comes back to the
                                	// front.
                                	loadProduct();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

}
