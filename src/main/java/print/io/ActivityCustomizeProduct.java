/*
 * Runs the product customization screen on top of the customize superclass, which supplies the
 * product view, pages, config and dialogs. onCreate binds the tabs, edit tools, photo strip and
 * next/cart buttons and applies config flags. Superclass hooks such as onCustomizeReady,
 * onDesignChanged and onLoadingChanged keep those views in step with the design. Each click
 * handler first deselects all tabs and closes the open panels, so at most one panel stays open.
 * Ordering checks that the design is full, then that default text was edited, before moving to the
 * next page or finishing; leaving page 0 first captures a design preview. Layer changes arrive
 * through a static listener held between onStart and onStop and rebuild the photo strip on the UI
 * thread.
 */
package print.io;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import print.io.beans.GenericPhoto;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.LayerImageContainer;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.superactivities.SuperActivityCustomize;
import print.io.view.CustomizeProductView;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.AutoArrangeDialog;
import unnamed.ClassTagHolder;
import unnamed.CustomizeProductViewImpl;
import unnamed.CustomizeTouchView;
import unnamed.DialogHandle;
import unnamed.DialogUtils;
import unnamed.OnCompleteListener;
import unnamed.PageTitlesAdapter;
import unnamed.PhotoListAdapter;
import unnamed.ProductBuildOptionAdapter;
import unnamed.ProductTouchListener;
import unnamed.ProductTypeUtils;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
* Class to handle product customization
*/
@SuppressLint("ClickableViewAccessibility")
public class ActivityCustomizeProduct extends SuperActivityCustomize implements Layer.OnLayersModifiedListener {
    protected static final ClassTagHolder LOG_TAG = new ClassTagHolder(ActivityCustomizeProduct.class);

    /**
     * Exactly one of nextButton and shoppingCartView is visible after updateNextButtonState runs:
     * next while an editable page follows, cart otherwise.
     */
    private View nextButton;
    private View shoppingCartView;

    /**
     * All four tabs are cleared together by deselectAllTabs; the layout and options handlers then
     * select only the view that was clicked.
     */
    private TextView textTab;
    private TextView effectsTab;
    private TextView layoutTab;
    private TextView optionsTab;

    private HListView photosListView;
    /**
     * Stays null when the config hides photos, so each method that touches it checks for null
     * first.
     */
    private PhotoListAdapter<GenericPhoto> photoAdapter;
    private View addMorePhotosView;

    /**
     * Non-null while the arrange dialog is open; onDismiss resets it, and showAutoArrangePrompt
     * uses it to refuse a second dialog.
     */
    private AutoArrangeDialog autoArrangeDialog;

    private View tabBar;
    private View editTools;

    private TextView infoTextView;

    /**
     * Scans the current space's text layers and stops at the first one whose default text is
     * non-empty and still equals its text, for example default "Hello" with text "Hello"; the
     * user's confirm answer goes to the callback. If no layer matches, the callback gets true at
     * once.
     */
    private void checkDefaultText(final ResultCallback callback) {

        Iterator<Layer> i = this.getCustomizeProductView().getSpace().getLayers(Layer.LayerType.TEXT).iterator();

        while (i.hasNext()) {
            Layer textLayer = i.next();

            // The hasText check comes first, so a layer with no default text never counts as
            // unchanged, even when its text is empty too.
            if (StringUtils.hasText(textLayer.getDefaultText()) && textLayer.getDefaultText().equals(textLayer.getText())) {
                DialogUtils.showConfirm(this, getString(R.string.default_text_not_changed), new DialogUtils.ChoiceListener() {
                    @Override
                    public void onChoice(DialogHandle dialog, boolean ok) {
                        callback.onResult(ok);
                    }
                });
                // Returning here shows only one dialog and calls the callback only once, from the
                // dialog's choice.
                return;
            }
        }

        callback.onResult(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customize_product;
    }

    @Override
    protected BaseAdapter createOptionsAdapter(List<ProductBuildOption> options) {
        // Counts as multi-page only when there are at least two pages.
        boolean isMultiPage = getTotalPages() > 1;

        return new ProductBuildOptionAdapter(this, options, 0, 4, isMultiPage);
    }

    @Override
    protected void onPhotoRemoved(GenericPhoto photo) {
        // Updates the strip directly from the superclass callback; when photos are hidden there is
        // no adapter and nothing happens.
        if (photoAdapter != null) {
            photoAdapter.getPhotos().remove(photo);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPhotoChanged(GenericPhoto photo, boolean show) {
        if (photoAdapter != null) {
            photoAdapter.getPhotos().add(photo);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPhotoLoadComplete(boolean hasErrors) {
        if (hasErrors) {
            DialogUtils.showMessage(this, getString(R.string.problem_downloading_some_photos));
        }
    }

    @Override
    protected boolean canEditLayer(Layer layer) {
        // A layer can be edited only while the text editor is open.
        return this.isTextEditorShown();
    }

    /**
     * The flag swaps the text editor and the tab bar: true shows the editor and hides the tabs and
     * photo strip, false does the reverse and closes the keyboard. onClickText passes true to open
     * the editor.
     */
    @Override
    protected void onLoadingChanged(boolean loading) {
        ViewUtils.setVisible(loading, getTextEditorLayout());
        ViewUtils.setVisible(!loading, this.tabBar);

        // The strip and add-more view change here only when the config shows photos, so a strip
        // that onCreate set to GONE stays hidden.
        if (this.getConfig().isShowPhotosInCustomize()) {
            ViewUtils.setVisible(!loading, photosListView, addMorePhotosView);
        }

        if (!loading) {
            ViewUtils.hideKeyboard(this, getTextEditorLayout());
        }
    }

    @Override
    protected CustomizeProductView.ProductViewCallback createProductViewCallback() {
        return new CustomizeProductViewImpl();
    }

    @Override
    protected CustomizeProductView.ProductViewHandler createProductViewHandler() {
        return new CustomizeTouchView(this);
    }

    @Override
    protected View.OnTouchListener createTouchListener() {
        return new ProductTouchListener(this);
    }

    @Override
    protected CustomizeProductView.ProductViewOverlay createProductViewOverlay() {
        return null;
    }

    @Override
    protected String getTitleFormat() {
        return "Customize Product - %s";
    }

    /**
     * Wall calendars take fixed titles from a resource array. Other products with more than one
     * page that are not single-space types get one title per space, from each space's description;
     * three pages give the descriptions of spaces 0 to 2. Any other product leaves the adapter
     * null and the spinner untouched.
     */
    @Override
    protected void setupPageTitles() {
        PageTitlesAdapter adapter = null;

        if (this.getProduct().getId() == PublicConstants.ProductIds.WALL_CALENDARS) {

            adapter = new PageTitlesAdapter(this, Arrays.asList(getResources().getStringArray(R.array.wall_calendars_page_titles)));

        } else if (this.getTotalPages() > 1 && !ProductTypeUtils.isSingleSpaceType(this.getProduct().getId())) {

            // one title per space

            List<String> stringList = new ArrayList<>(this.getTotalPages());

            for (int i = 0; i < this.getTotalPages(); i++) {
                // Expects getSpaces to hold at least getTotalPages entries, since it is indexed up
                // to that count.
                stringList.add(this.getCustomizeProduct().getSpaces().get(i).getDescription());

            }

            adapter = new PageTitlesAdapter(this, stringList);
        }

        if (adapter != null) {
            this.getPageTitlesSpinner().setAdapter(adapter);
            this.getPageTitlesSpinner().setSelection(this.getCurrentPage());
            this.getPageTitlesSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // A spinner position is used directly as the page index.
                    goToPage(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });

            ViewUtils.setVisible(true, getPageTitlesSpinner());
        }
    }

    @Override
    protected void onDesignChanged() {
        // Each design change rebuilds the strip from the image layers now in the space.
        this.refreshPhotoAdapter();
    }

    @Override
    protected void onCustomizeReady() {
        // Sets the next/cart button and fills the strip, then applies per-product view rules: info
        // text for phone and tablet cases, and hiding the background tool.
        this.updateNextButtonState();
        this.refreshPhotoAdapter();

        int productId = this.getProduct().getId();

        String infoText = null;

        if (productId == PublicConstants.ProductIds.PHONE_CASES || productId == PublicConstants.ProductIds.TABLET_CASES) {
            infoText = this.getString(R.string.phone_tablet_customize_info_text);
        }

        if (infoText != null) {
            this.infoTextView.setText(infoText);
            ViewUtils.setVisible(true, this.infoTextView);

            // The spacer under the info text is shown only when neither photos nor options are
            // shown in this screen.
            ViewUtils.setVisible(!this.getConfig().isShowPhotosInCustomize() && !this.getConfig().isShowOptionsInCustomize(),
                                 this.findViewById(R.id.view_info_text_margin));
        }

        // Brings the spinner back to the current page, but only if setupPageTitles gave it an
        // adapter.
        if (this.getPageTitlesSpinner().getAdapter() != null) {
            this.getPageTitlesSpinner().setSelection(this.getCurrentPage());
        }

        // The background tool is hidden for products without a background option, and also for
        // throw pillows that have exactly two pages.
        if (!ProductTypeUtils.hasBackgroundOption(this.getProduct().getId())) {
            // deactivate change background option for some products
            ViewUtils.setVisible(false, this.findViewById(R.id.edit_tools_change_background));

        } else if (this.getProduct().getId() == PublicConstants.ProductIds.THROW_PILLOWS && this.getTotalPages() == 2) {
            // no background option for the two-page pillow
            ViewUtils.setVisible(false, this.findViewById(R.id.edit_tools_change_background));
        }
    }

    @Override
    protected void showInitialPrompt() {
        // isBlockAutoArrange comes from the superclass; setting it first lets the prompt run once.
        // showAutoArrangePrompt may clear it again so a later call can retry.
        if (!isBlockAutoArrange) {
            isBlockAutoArrange = true;

            if (this.getCustomizeProductView().getSpace().isEmpty()) {
                showAutoArrangePrompt();
            } else {
                showTooltipBalloon(true);
            }
        }
    }

    @Override
    protected void onTabsHidden() {
        this.deselectAllTabs();
    }

    @Override
    public void goToNextPage() {
        // On page 0 a design preview is captured first, and the move happens in the completion
        // whether the capture succeeded or not.
        if (this.getCurrentPage() == 0) {
            this.captureDesignPreview(new OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    ActivityCustomizeProduct.super.goToNextPage();
                }
            });

        } else {
            super.goToNextPage();
        }
    }

    /**
     * Clears the adapter and re-adds, in layer order, the photo of each image layer that has a
     * container and photo data; layers of other types or without a photo are skipped. The notify
     * call is posted to the UI thread, where the list view reads the adapter.
     */
    private void refreshPhotoAdapter() {
        if (this.photoAdapter == null) {
            return;
        }

        this.photoAdapter.clear();

        for (Layer layer : this.getCustomizeProductView().getSpace().getLayers()) {
            if (layer.getType() != Layer.LayerType.IMAGE) {
                continue;
            }

            LayerImageContainer container = layer.getContainer();
            if (container == null) {
                continue;
            }

            GenericPhoto photo = container.photoData;
            if (photo != null) {
                photoAdapter.add(photo);
            }
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateNextButtonState() {
        if (this.hasNextEditablePage()) {
            this.showNextButton();

        } else {
            this.showShoppingCart();
        }
    }

    private void showShoppingCart() {
        // Refreshes the cart badge before the cart is shown.
        this.updateCartBadge();
        nextButton.setVisibility(View.GONE);
        shoppingCartView.setVisibility(View.VISIBLE);
    }

    private void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
        shoppingCartView.setVisibility(View.GONE);
    }

    /**
     * Closes every panel and clears tab selection; the add-more-photos handler calls it before
     * opening the photo picker.
     */
    public void hideAllPanels() {
        this.deselectAllTabs();

        hideLayoutPanel();
        hideEditTools();
    }

    private void deselectAllTabs() {
        textTab.setSelected(false);
        effectsTab.setSelected(false);
        layoutTab.setSelected(false);
        optionsTab.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer of UI: the edit tools first, then the options layout,
        // and only when neither is shown does the activity handle back as usual.
        if (editTools.isShown()) {
            this.deselectAllTabs();
            this.hideEditTools();

        } else if (getProductOptionsLayout().isShown()) {
            this.deselectAllTabs();
            this.hideLayoutPanel();
            this.onTabsHidden();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing while a dialog is open or no photos are selected. With one image layer it
     * arranges at once; with more it arranges at once when the config asks for auto-arrange,
     * otherwise it opens the choice dialog if the activity is resumed. With zero image layers
     * nothing happens and the block flag stays set.
     */
    private void showAutoArrangePrompt() {
        if (autoArrangeDialog != null) {
            return; // a dialog is already showing
        }

        if (this.getSelectedPhotos().size() == 0) {
            // no photos to arrange
            return;
        }

        int imageLayers = this.getCustomizeProductView().getSpace().getImageLayersCount();

        if (imageLayers == 1) {
            autoArrangePhotos();
            showTooltipBalloon(true);

        } else if (imageLayers > 1) {
            if (this.getConfig().isAutoArrange()) {
                autoArrangePhotos();
                showTooltipBalloon(true);

            } else if (this.isResumed()) {
                // The manual choice only logs an event; the auto choice logs and arranges.
                // onDismiss frees the field so a later prompt can open, then shows the tooltip.
                autoArrangeDialog = DialogUtils.showArrangeDialog(this, new AutoArrangeDialog.Listener() {
                    @Override
                    public void onManualArrange() {
                        AnalyticsTracker.trackEvent(ActivityCustomizeProduct.this, new AnalyticsEvent("Customization Screen Buttons",
                                                                                                 "Customize Screen - Manual Drag and Drop",
                                                                                                 "Customize Screen - Manual Drag and Drop", 0));
                    }

                    @Override
                    public void onAutoArrange() {
                        AnalyticsTracker.trackEvent(ActivityCustomizeProduct.this, new AnalyticsEvent("Customization Screen Buttons",
                                                                                                 "Customize Screen - Auto Random Arrange",
                                                                                                 "Customize Screen - Auto Random Arrange", 0));
                        autoArrangePhotos();
                    }

                    @Override
                    public void onDismiss() {
                        autoArrangeDialog = null;
                        showTooltipBalloon(true);
                    }
                });

            } else {
                // Not resumed, so no dialog can be shown; clearing the flag lets showInitialPrompt
                // try again later.
                isBlockAutoArrange = false; // reset flag
            }
        }
    }

    public void onClickAddMorePhotos(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Add More Photos",
                                                        "Customize Screen - Add More Photos", 0));
        hideAllPanels();
        addMorePhotos();
    }

    /**
     * Closes the tabs and panels before the background option opens, so they do not stay open
     * behind it.
     */
    public void onClickChangeBackground(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Change Background",
                                                        "Customize Screen - Change Background", 0));
        this.deselectAllTabs();
        hideLayoutPanel();
        hideEditTools();
        this.openOptionBackground();
    }

    public void onClickEffects(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Effects", "Customize Screen - Effects", 0));
        this.deselectAllTabs();
        hideLayoutPanel();
        hideEditTools();

        // Effects only closes the panels and shows a toast; no tab is left selected.
        Toast.makeText(this.getApplicationContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }

    public void onClickLayout(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Layout", "Customize Screen - Layout", 0));
        this.deselectAllTabs();

        hideEditTools();

        // Acts as a toggle: if the options layout is open it closes and the tab is cleared; if
        // not, the tab is selected only when showOptionsGrid reports that it opened.
        if (getProductOptionsLayout().isShown()) {
            view.setSelected(false);
            hideLayoutPanel();
            this.onTabsHidden();

        } else {
            view.setSelected(this.showOptionsGrid());
        }
    }

    private void hideLayoutPanel() {
        // Hides only when the panel is shown, so calling it with the panel closed does nothing.
        if (getProductOptionsLayout().isShown()) {
            ViewUtils.setVisible(false, getProductOptionsLayout());
        }
    }

    public void onClickOptions(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Options", "Customize Screen - Options", 0));
        this.deselectAllTabs();

        hideLayoutPanel();

        // Toggles the edit tools panel, and the clicked tab's selected state follows whether the
        // panel is now open.
        if (editTools.isShown()) {
            view.setSelected(false);
            editTools.setVisibility(View.GONE);

        } else {
            view.setSelected(true);
            editTools.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the checks in order: the design must be full, then default text must be changed or
     * confirmed. Only when both pass does it go to the next editable page or finish the design. A
     * false result at either step stops the chain.
     */
    public void onClickOrder(View view) {
        this.deselectAllTabs();

        hideLayoutPanel();
        hideEditTools();

        checkDesignComplete(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    checkDefaultText(new ResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                if (hasNextEditablePage()) {
                                    goToNextPage();
                                } else {
                                    finishDesign();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void checkDesignComplete(ResultCallback callback) {
        // A missing space counts as incomplete. The message appears only while resumed, but the
        // callback gets false either way.
        if (this.getCustomizeProductView().getSpace() == null || !this.getCustomizeProductView().getSpace().isFull()) {
            if (this.isResumed()) {
                DialogUtils.showMessage(this, this.getString(R.string.complete_design));
            }

            callback.onResult(false);

        } else {
            callback.onResult(true);
        }
    }

    private void hideEditTools() {
        if (editTools.isShown()) {
            ViewUtils.setVisible(false, editTools);
        }
    }

    public void onClickRandomize(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Shuffle", "Customize Screen - Shuffle", 0));

        this.deselectAllTabs();

        hideLayoutPanel();
        hideEditTools();

        // Shuffles the photos after closing the panels, without asking the user first.
        autoArrangePhotos();
    }

    public void onClickText(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Customization Screen Buttons", "Customize Screen - Text", "Customize Screen - Text", 0));
        this.deselectAllTabs();

        hideLayoutPanel();
        hideEditTools();
        // The first text layer is focused and selected, the toolbar is set from it, and
        // onLoadingChanged(true) opens the editor. A product with no text layers gets a toast
        // instead.
        List<Layer> textLayers = this.getCustomizeProductView().getTextLayers();

        if (!textLayers.isEmpty()) {
            Layer layer = textLayers.get(0);
            this.getCustomizeProductView().setFocusedTextLayer(layer);
            this.getCustomizeProductView().setSelectedLayer(layer);
            this.updateTextToolbar(layer);
            this.onLoadingChanged(true);

        } else {
            Toast.makeText(this.getApplicationContext(), R.string.product_does_not_support_text, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"HandlerLeak", "UseSparseArrays"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since the config and product view used below come from
        // the superclass.
        super.onCreate(savedInstanceState);

        nextButton = this.findViewById(R.id.layout_next_button);
        shoppingCartView = this.findViewById(R.id.relativelayout_shopping_cart);
        infoTextView = (TextView) this.findViewById(R.id.textview_info_text);

        tabBar = this.findViewById(R.id.tab_bar);

        textTab = (TextView) tabBar.findViewById(R.id.textview_text);
        effectsTab = (TextView) tabBar.findViewById(R.id.textview_effects);
        layoutTab = (TextView) tabBar.findViewById(R.id.textview_layout);
        optionsTab = (TextView) tabBar.findViewById(R.id.textview_options);

        editTools = this.findViewById(R.id.edit_tools);

        addMorePhotosView = this.findViewById(R.id.imageview_add_more_photos);

        if (!this.getConfig().isShowOptionsInCustomize()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabBar.getLayoutParams();
            layoutParams.height = 1; // collapse the tab bar without setting it GONE
            tabBar.setLayoutParams(layoutParams);
        }

        photosListView = (HListView) this.findViewById(R.id.hlistview_photos);

        if (this.getConfig().isShowPhotosInCustomize()) {
            // The adapter exists only when the config shows photos; otherwise the strip is GONE
            // and photoAdapter stays null.
            this.photoAdapter = new PhotoListAdapter<>(this, this.getCustomizeProductView());
            photosListView.setAdapter(this.photoAdapter);
        } else {
            photosListView.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so the view is shown when photos are shown with sources not
        // disabled, or whenever sources are enabled in this screen; photos hidden but sources
        // enabled here still shows it.
        ViewUtils.setVisible(this.getConfig().isShowPhotosInCustomize() && !this.getConfig().isPhotosourcesDisabled() ||
                             this.getConfig().isPhotoSourcesEnabledInCustomizeProduct(), addMorePhotosView);
    }

    @Override
    public void onLayersModified() {
        // Layers load their images on a background thread: the adapter's list is rebuilt on the UI
        // thread, where the list view reads it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshPhotoAdapter();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener is static on Layer, so it is set here and cleared in onStop, and layer
        // changes reach this activity only while it is visible.
        Layer.setOnLayersModifiedListener(this);
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so the static listener no longer points at this activity
        // once it stops.
        Layer.setOnLayersModifiedListener(null);

        super.onStop();
    }

    @Override
    public void finishDesign() {
        // As in goToNextPage, finishing from page 0 waits for the design preview capture, and goes
        // on whether the capture succeeded or not.
        if (this.getCurrentPage() == 0) {
            this.captureDesignPreview(new OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    ActivityCustomizeProduct.super.finishDesign();
                }
            });

        } else {
            super.finishDesign();
        }
    }
}
