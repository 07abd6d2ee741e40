/*
 * Lets the user pick a case color and a matte or glossy finish, then returns both, plus the
 * matching product variant, to the calling activity. onCreate binds the icon views. onResume reads
 * the product, the current variant and any earlier choices from the launching intent, then either
 * shows a passed-in price, converting its currency if needed, or requests the product's variant
 * list. Each color tap or finish tap records a value and calls finishSelection, which returns a
 * result only once both a color and a material are set. A finish tap that changes the case style
 * swaps productVariant for the fetched variant with the same device model and the new style.
 */
package print.io;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import print.io.beans.ConvertedCurrency;
import print.io.beans.Product;
import print.io.beans.ProductVariants;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductVariant;

import unnamed.ResponseCallback;
import unnamed.ColorPickerDialog;
import unnamed.PriceFormatter;
import unnamed.ServerApi;

public class ActivityCaseColorStyle extends ActivitySideMenu
{
    /**
     * Inline panel shown by onClickPlus; onClickOk opens the color picker only while this panel is
     * visible.
     */
    private View dialogView;
    /**
     * Kept in a field so the picker's own callback can dismiss it once a color is chosen.
     */
    private ColorPickerDialog colorDialog;

    /**
     * -2 means no color chosen yet. No listed color constant equals -2: 0XFFFFFFFF is -1 as an
     * int, and the others are further below. Any other value counts as a custom color from the
     * picker.
     */
    private int selectedColor = -2;
    /**
     * Cached in onCreate. resetColorIcons and every click handler read it, so they must not run
     * before onCreate.
     */
    private Resources resources;

    private ImageView whiteIcon;
    private ImageView grayIcon;
    private ImageView blackIcon;
    private ImageView purpleIcon;
    private ImageView greenLightIcon;
    private ImageView blueLightIcon;
    private ImageView yellowLightIcon;
    private ImageView orangeIcon;
    private ImageView blueIcon;
    private ImageView redLightIcon;
    private ImageView yellowIcon;
    private ImageView redDarkIcon;
    private ImageView greenIcon;
    private ImageView blueDarkIcon;
    private ImageView plusIcon;
    /**
     * -1 means no finish chosen, 0 means matte and 1 means glossy, as set by onClickMatte and
     * onClickGlossy. onResume forces 0 for products that skip the finish step.
     */
    private int selectedMaterialType = -1;
    private Product product = null;
    /**
     * Price string shown for the products whose price comes from the intent. It holds the
     * unconverted amount until a conversion response replaces it.
     */
    private String formattedPrice;
    /**
     * Starts as the variant passed in the intent. selectVariant may replace it, and
     * finishSelection returns it under "product_variant".
     */
    private ProductVariant productVariant = null;
    /**
     * Filled in asynchronously by fetchProductVariants in onResume. It stays null until that
     * callback runs, and selectVariant does nothing while it is null.
     */
    private ProductVariants productVariants = null;

    // Picks the variant with the same device model as the current one and the given case style.
    private void selectVariant(String name)
    {
        // Stays null if the current variant has no device-model option. In that case no search is
        // made and productVariant is left as it was.
        String caseVal = null;
        // Phone and tablet variants name their device-model option differently, so the option name
        // depends on the product id.
        String caseName = "Phone Model for Case";
        if (product.getId() == PublicConstants.ProductIds.TABLET_CASES)
        {
            caseName = "Tablet Model for Case";
        }

        // Reads the device model of the current variant. productVariant must already be non-null
        // here, since it comes from the intent in onResume.
        for (Option option : productVariant.getOptions())
        {
            if (option.getName().equalsIgnoreCase(caseName))
            {
                caseVal = option.getValue();
                break;
            }
        }

        // The search needs both the current model and the fetched list. If fetchProductVariants
        // has not answered yet, the tap keeps the old variant.
        if (caseVal != null && productVariants != null)
        {
            ArrayList<ProductVariant> variants = productVariants.getProductVariants();
            if (variants != null)
            {
                for (ProductVariant variant : variants)
                {
                    // A candidate is rejected only by an option that is present and differs,
                    // compared case-insensitively. A variant with no model or style option is
                    // therefore not rejected for that option. Example: model "X" and name "Glossy"
                    // reject (X, Matte) but accept (X, Glossy).
                    boolean allok = true;
                    for (Option option : variant.getOptions())
                    {
                        if (option.getName().equalsIgnoreCase(caseName) && !option.getValue().equalsIgnoreCase(caseVal))
                        {
                            allok = false;
                            break;
                        }
                        if (option.getName().equalsIgnoreCase("Case Style") && !option.getValue().equalsIgnoreCase(name))
                        {
                            allok = false;
                            break;
                        }
                    }
                    // The first matching variant in list order wins, and the search stops there.
                    if (allok)
                    {
                        productVariant = variant;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides the three views of the later step. onCreate calls this in step-by-step mode, and
     * onResume calls it for products that have no finish choice.
     */
    private void hideStepViews()
    {
        findViewById(R.id.textview_step_4).setVisibility(View.GONE);
        findViewById(R.id.linearLayoutForCaseStyle).setVisibility(View.GONE);
        findViewById(R.id.view_dummy_3).setVisibility(View.GONE);
    }

    /**
     * Reverses hideStepViews. finishSelection calls it in step-by-step mode while a choice is
     * still missing, so the next step appears only after the first selection.
     */
    private void showStepViews()
    {
        findViewById(R.id.textview_step_4).setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayoutForCaseStyle).setVisibility(View.VISIBLE);
        findViewById(R.id.view_dummy_3).setVisibility(View.VISIBLE);
    }

    /**
     * Restores the plain drawable on all fifteen icons, the plus icon included. Each tap handler
     * then puts the bordered drawable on the tapped view, so only one icon stays highlighted.
     */
    private void resetColorIcons()
    {
        whiteIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_white));
        grayIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_gray));
        blackIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_black));
        purpleIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_purple));
        greenLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_green_light));
        blueLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_light));
        yellowLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_yellow_light));
        orangeIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_orange));
        blueIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue));
        redLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_red_light));
        yellowIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_yellow));
        redDarkIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_red_dark));
        greenIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_green));
        blueDarkIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_dark));
        plusIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_add));
    }

    /**
     * Every color and finish handler ends here. Nothing is returned until both sentinels, -2 for
     * color and -1 for material, have been replaced.
     */
    public void finishSelection()
    {
        if (selectedColor != -2 && selectedMaterialType != -1)
        {
            Intent intent = new Intent();
            intent.putExtra("selected_color", selectedColor);
            intent.putExtra("selected_material_type", selectedMaterialType);
            // The variant may have been swapped by selectVariant during a finish tap, so the
            // caller gets the variant that matches the chosen style.
            intent.putExtra("product_variant", productVariant);

            setResult(Activity.RESULT_OK, intent);
            finish();
            // Called after finish() so the closing slide replaces the default exit animation.
            // onBackPressed uses the same pair.
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (PIO.isStepByStep())
        {
            // Reached when one of the two choices is still missing. Outside step-by-step mode
            // nothing visible changes here.
            showStepViews();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super closes the activity with no result set, so any partial choice made here is
        // discarded.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickBack(View v)
    {
        // The on-screen back control follows the same path as the system back key, animation
        // included.
        onBackPressed();
    }

    /**
     * All the fixed-color handlers follow the same pattern: clear every highlight, border the
     * tapped icon, store a constant, then try to finish. The same constants appear in onResume's
     * switch, which re-highlights the icon for an earlier choice.
     */
    public void onClickBlack(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_black_border));
        selectedColor = 0XFF000000;
        finishSelection();
    }

    public void onClickBlue(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_border));
        selectedColor = 0XFF1AA7BD;
        finishSelection();
    }

    public void onClickBlueDark(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_dark_border));
        selectedColor = 0XFF0081BD;
        finishSelection();
    }

    public void onClickBlueLight(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_light_border));
        selectedColor = 0XFF22A0DD;
        finishSelection();
    }

    public void onClickGlossy(View v)
    {
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_glossy_border, 0, 0);
        ((TextView) findViewById(R.id.textview_matte)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_matte, 0, 0);
        // The flag is set before the variant check. Material is recorded even when the variant
        // list has not arrived and selectVariant changes nothing.
        selectedMaterialType = 1;
        // selectVariant is searched only if the current variant names a different style. If it is
        // already Glossy, or has no style option, the variant is kept.
        for (Option option : productVariant.getOptions())
        {
            if (option.getName().equalsIgnoreCase("Case Style") && !option.getValue().equalsIgnoreCase("Glossy"))
            {
                selectVariant("Glossy");
                break;
            }
        }
        finishSelection();
    }

    public void onClickGray(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_gray_border));
        selectedColor = 0XFF595D66;
        finishSelection();
    }

    public void onClickGreen(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_green_border));
        selectedColor = 0XFF1ABD30;
        finishSelection();
    }

    public void onClickGreenLight(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_green_light_border));
        selectedColor = 0XFF1ABC9C;
        finishSelection();
    }

    @Override
    public void onClickHelp(View v)
    {
        // The help texts live inside the item_help view, so they are looked up under that view,
        // not at the activity root.
        TextView textview = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help);
        TextView textviewBold = (TextView) findViewById(R.id.item_help).findViewById(R.id.textview_help_bold);
        if (textview != null)
        {
            // Generic texts are set first, and each product branch below overwrites them. A
            // product id matching no branch keeps these defaults. product must be set, so this
            // relies on onResume having run.
            textview.setText(getString(R.string.help_text_canvas_select_photos));
            textviewBold.setText(getString(R.string.canvas_title));
            if (product.getId() == PublicConstants.ProductIds.TABLET_CASES)
            {
                textview.setText(getString(R.string.help_product_tablet_cases_3_4));
                textviewBold.setText(getString(R.string.select_color_title));
            }
            else if (product.getId() == PublicConstants.ProductIds.PHONE_CASES)
            {
                textview.setText(getString(R.string.help_product_phone_case_3_4));
                textviewBold.setText(getString(R.string.select_color_title));
            }
            else if (product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS)
            {
                textview.setText(getString(R.string.help_product_woven_blanket_3_4));
                textviewBold.setText(getString(R.string.select_color_title));
            }
            else if (product.getId() == PublicConstants.ProductIds.SHOWER_CURTAINS)
            {
                textview.setText(getString(R.string.help_product_shower_curtain_3_4));
                textviewBold.setText(getString(R.string.select_color_title));
            }
            else if (product.getId() == PublicConstants.ProductIds.ACRYLIC_BLOCKS)
            {
                textview.setText(getString(R.string.help_product_acrilic_block_3_4));
                textviewBold.setText(getString(R.string.select_color_title));
            }
            else if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS)
            {
                textview.setText(getString(R.string.help_product_fleece_blanket_1_2));
                textviewBold.setText(getString(R.string.select_color_title));
            }
            else if (product.getId() == PublicConstants.ProductIds.THROW_PILLOWS)
            {
                textview.setText(getString(R.string.help_select_color_throw_pillow));
                textviewBold.setText(getString(R.string.select_color_title));
            }
        }
        // The help panel is shown even when the text view was not found, in which case it keeps
        // whatever text it had.
        findViewById(R.id.item_help).setVisibility(View.VISIBLE);
    }


    public void onClickMatte(View v)
    {
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_matte_border, 0, 0);
        ((TextView) findViewById(R.id.textview_glossy)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_glossy, 0, 0);
        // Mirrors onClickGlossy with value 0 and the "Matte" style name.
        selectedMaterialType = 0;
        for (Option option : productVariant.getOptions())
        {
            if (option.getName().equalsIgnoreCase("Case Style") && !option.getValue().equalsIgnoreCase("Matte"))
            {
                selectVariant("Matte");
                break;
            }
        }
        finishSelection();
    }

    @Override
    public void onClickOk(View view)
    {
        // The picker opens only if the inline panel from onClickPlus is showing. Otherwise this
        // just defers to the inherited handler.
        if (dialogView.isShown())
        {
            colorDialog = new ColorPickerDialog(ActivityCaseColorStyle.this, new ColorPickerDialog.OnColorSelectedListener()
            {

                @Override
                public void onColorSelected(int color)
                {
                    // A picker color is outside the fixed-color switch in onResume, so on a later
                    // resume it highlights the plus icon instead.
                    selectedColor = color;
                    if (colorDialog != null)
                    {
                        // colorDialog is assigned before show() is called, so the callback finds
                        // the dialog it belongs to.
                        colorDialog.dismiss();
                    }
                    // The custom color is shown by painting the plus view's background, not by
                    // swapping its drawable as the fixed colors do.
                    findViewById(R.id.image_view_plus).setBackgroundColor(color);
                    finishSelection();
                }
            }, 0XFF000000);
            // The window size is set through its attributes before show() so the picker fills the
            // screen.
            colorDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            colorDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            colorDialog.show();
            // The panel is hidden once the picker is open, so another OK tap will not open a
            // second picker.
            dialogView.setVisibility(View.GONE);
        }
        // Runs on both paths, after the picker is shown when the panel was visible.
        super.onClickOk(view);
    }

    public void onClickOrange(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_orange_border));
        selectedColor = 0XFFFC9432;
        finishSelection();
    }

    /**
     * Only highlights the plus icon and reveals the panel. selectedColor stays unchanged until a
     * color is picked from the dialog.
     */
    public void onClickPlus(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_add_border));
        dialogView.setVisibility(View.VISIBLE);
    }

    public void onClickPurple(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_purple_border));
        selectedColor = 0XFF636AA6;
        finishSelection();
    }

    public void onClickRedDark(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_red_dark_border));
        selectedColor = 0XFFBD4044;
        finishSelection();
    }

    public void onClickRedLight(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_red_light_border));
        selectedColor = 0XFFD98484;
        finishSelection();
    }

    public void onClickWhite(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_white_border));
        selectedColor = 0XFFFFFFFF;
        finishSelection();
    }

    public void onClickYellow(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_yellow_border));
        selectedColor = 0XFFD9C76F;
        finishSelection();
    }

    public void onClickYellowLight(View v)
    {
        resetColorIcons();
        ((ImageView) v).setImageDrawable(resources.getDrawable(R.drawable.icon_case_yellow_light_border));
        selectedColor = 0XFFFED932;
        finishSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_color_style);
        // Assigned to the inherited priceTextView field, which the price display in onResume
        // relies on.
        priceTextView = ((TextView) findViewById(R.id.textview_price));

        whiteIcon = (ImageView) findViewById(R.id.image_view_icon_case_white);
        grayIcon = (ImageView) findViewById(R.id.image_view_icon_case_gray);
        blackIcon = (ImageView) findViewById(R.id.image_view_icon_case_black);
        purpleIcon = (ImageView) findViewById(R.id.image_view_icon_case_purple);
        greenLightIcon = (ImageView) findViewById(R.id.image_view_icon_case_green_light);
        blueLightIcon = (ImageView) findViewById(R.id.image_view_icon_case_blue_light);
        yellowLightIcon = (ImageView) findViewById(R.id.image_view_icon_case_yellow_light);
        orangeIcon = (ImageView) findViewById(R.id.image_view_icon_case_orange);
        blueIcon = (ImageView) findViewById(R.id.image_view_icon_case_blue);
        redLightIcon = (ImageView) findViewById(R.id.image_view_icon_case_red_light);
        yellowIcon = (ImageView) findViewById(R.id.image_view_icon_case_yellow);
        redDarkIcon = (ImageView) findViewById(R.id.image_view_icon_case_red_dark);
        greenIcon = (ImageView) findViewById(R.id.image_view_icon_case_green);
        blueDarkIcon = (ImageView) findViewById(R.id.image_view_icon_case_blue_dark);
        // The plus icon handled by resetColorIcons is the image_view_plus_dummy view.
        // onColorSelected paints a different view, image_view_plus.
        plusIcon = (ImageView) findViewById(R.id.image_view_plus_dummy);

        dialogView = findViewById(R.id.dialog_case_color);

        // Must be set before any handler or onResume's switch calls getDrawable.
        resources = this.getResources();

        if (PIO.isStepByStep())
        {
            // In step-by-step mode the later step starts hidden. finishSelection reveals it after
            // the first selection that leaves a choice missing.
            hideStepViews();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Everything is re-read from the intent on each resume, so any earlier selection comes
        // from the launching intent, not from fields kept across pauses.
        product = (Product) getIntent().getParcelableExtra("product");
        productVariant = (ProductVariant) getIntent().getParcelableExtra("product_variant");
        // getExtras() must be non-null here, so the launcher has to pass extras. A missing key
        // gives the -2 or -1 sentinel meaning "not chosen".
        selectedColor = getIntent().getExtras().getInt("selected_color", -2);
        selectedMaterialType = getIntent().getExtras().getInt("selected_material_type", -1);
        // Blankets, shower curtains and throw pillows have no finish choice. Their step views are
        // hidden, their heading text is replaced, and material is forced to 0, so a color tap
        // alone completes the selection.
        if (product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS)
        {
            hideStepViews();
            Spanned result = Html.fromHtml(getResources().getString(R.string.step_3_choose_background_border));

            ((TextView) findViewById(R.id.textview_step_3)).setText(result);
            selectedMaterialType = 0;
        }
        else if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS)
        {
            hideStepViews();
            Spanned result = Html.fromHtml(getResources().getString(R.string.step_3_choose_background_border));
            ((TextView) findViewById(R.id.textview_step_3)).setText(result);
            selectedMaterialType = 0;
        }
        else if (product.getId() == PublicConstants.ProductIds.SHOWER_CURTAINS || product.getId() == PublicConstants.ProductIds.THROW_PILLOWS)
        {
            hideStepViews();
            if (product.getId() == PublicConstants.ProductIds.SHOWER_CURTAINS)
            {
                Spanned result = Html.fromHtml(getResources().getString(R.string.step_2_choose_background_border));
                ((TextView) findViewById(R.id.textview_step_3)).setText(result);
            }
            else
            {
                Spanned result = Html.fromHtml(getResources().getString(R.string.step_4_throw_pillow));
                ((TextView) findViewById(R.id.textview_step_3)).setText(result);
            }
            selectedMaterialType = 0;
        }
        else
        {
            // Case products show the price from the product object. The four other products take
            // theirs from the intent below.
            this.setPriceText(product.getPriceInfo().getFormattedPrice());
        }

        if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS
                || product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS
                || product.getId() == PublicConstants.ProductIds.SHOWER_CURTAINS
                || product.getId() == PublicConstants.ProductIds.THROW_PILLOWS)
        {
            String currencyCode = getIntent().getStringExtra("selected_canvas_price_currency_code");
            // Conversion is requested only when a currency code was passed and it differs,
            // ignoring case, from the current currency. Example: passed "usd" with current "USD"
            // goes straight to the else branch.
            if (currencyCode != null && !currencyCode.equalsIgnoreCase(this.getCurrency().getCode()))
            {
                // This holds the unconverted amount until onResponse replaces it with the converted
                // one.
                formattedPrice = PriceFormatter.format(getIntent().getDoubleExtra("selected_canvas_price", 0));
                // Until onResponse runs, the price text is not set on this path, and
                // formattedPrice holds the unconverted amount.
                ServerApi.convertCurrency(currencyCode, this.getCurrency().getCode(), formattedPrice, this, new ResponseCallback<ConvertedCurrency>()
                {
                    @Override
                    public void onResponse(ConvertedCurrency convertedCurrency)
                    {
                        // formattedPrice first gets the converted amount formatted on its own.
                        // getCurrency().format then adds the current currency's display.
                        formattedPrice = PriceFormatter.format(convertedCurrency.getPrice());

                        if (product.getId() == PublicConstants.ProductIds.FLEECE_BLANKETS
                                || product.getId() == PublicConstants.ProductIds.WOVEN_BLANKETS
                                || product.getId() == PublicConstants.ProductIds.SHOWER_CURTAINS
                                || product.getId() == PublicConstants.ProductIds.THROW_PILLOWS)
                        {
                            setPriceText(getCurrency().format(formattedPrice));
                        }
                    }
                });
            }
            else
            {
                // When the currencies match, the amount is formatted and shown without conversion.
                formattedPrice = PriceFormatter.format(getIntent().getDoubleExtra("selected_canvas_price", 0));
                setPriceText(getCurrency().format(formattedPrice));
            }
        }
        else
        {
            // Only products that have variants, the cases, fetch the list. selectVariant needs it
            // to swap variants.
            ServerApi.fetchProductVariants(product.getId(), this, new ResponseCallback<ProductVariants>()
            {
                @Override
                public void onResponse(ProductVariants variants)
                {
                    productVariants = variants;
                }
            });
            // Runs right after the request is issued, without waiting for onResponse. It cannot
            // count on productVariants being filled yet.
            onVariantsRequested();
        }

        // Re-highlights the icon for a color carried in the intent. Each case pairs one
        // fixed-color handler's constant with that handler's bordered drawable.
        switch (selectedColor)
        {
            case 0XFF000000:
                blackIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_black_border));
                break;

            case 0XFFFFFFFF:
                whiteIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_white_border));
                break;

            case 0XFF595D66:
                grayIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_gray_border));
                break;

            case 0XFF636AA6:
                purpleIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_purple_border));
                break;

            case 0XFF1ABC9C:
                greenLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_green_light_border));
                break;

            case 0XFF22A0DD:
                blueLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_light_border));
                break;

            case 0XFFFED932:
                yellowLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_yellow_light_border));
                break;

            case 0XFFFC9432:
                orangeIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_orange_border));
                break;

            case 0XFF1AA7BD:
                blueIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_border));
                break;

            case 0XFFD98484:
                redLightIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_red_light_border));
                break;

            case 0XFFD9C76F:
                yellowIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_yellow_border));
                break;

            case 0XFFBD4044:
                redDarkIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_red_dark_border));
                break;

            case 0XFF1ABD30:
                greenIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_green_border));
                break;

            case 0XFF0081BD:
                blueDarkIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_blue_dark_border));
                break;


            // -2 means nothing was chosen, so every icon keeps its plain drawable from the layout.
            case -2:
                break;

            // Any other value came from the custom picker. For example, a picked color not in the
            // list above reaches this case and borders the plus icon.
            default:
                plusIcon.setImageDrawable(resources.getDrawable(R.drawable.icon_case_add_border));
                break;
        }

        // Restores the finish highlight. For -1, no case matches and both options keep their
        // layout drawables.
        switch (selectedMaterialType)
        {
            case 0:
                ((TextView) findViewById(R.id.textview_matte)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_matte_border, 0, 0);
                ((TextView) findViewById(R.id.textview_glossy)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_glossy, 0, 0);
                break;

            case 1:
                ((TextView) findViewById(R.id.textview_glossy)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_glossy_border, 0, 0);
                ((TextView) findViewById(R.id.textview_matte)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_matte, 0, 0);
                break;
        }
    }

}
