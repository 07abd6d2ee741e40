/*
 * Lists a FontItem as sample text, taken from the imgly_sampleText string resource and drawn in
 * that font, with a name label. The font comes from the item's FontConfig, found by AssetConfig's
 * key for that class. It is applied during bindData(item) when already loaded, and again in the
 * async bind. Clicks dispatch the item click and then selection, and selection only toggles the
 * content holder's selected flag.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.backend.model.config.FontConfig;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FontItem;

public class FontViewHolder extends DataSourceListAdapter.ItemHolder implements View
  .OnClickListener {

  private final TextView textView;
  private final TextView labelView;
  private final View contentHolder;
  private AssetConfig assetConfig;
  public FontViewHolder(View view) {
    super(view);

    textView = view.findViewById(R.id.textId);
    labelView = view.findViewById(R.id.labelId);
    contentHolder = view.findViewById(R.id.contentHolderId);
    contentHolder.setOnClickListener(this);
    // The AssetConfig is fetched once here and reused for each key lookup in the bind and async
    // methods.
    assetConfig = stateHandler.getStateModel(AssetConfig.class);
  }

  @Override
  protected Object createAsyncData(Object itemData) {
    return createAsyncData((FontItem) itemData);
  }

  protected Typeface createAsyncData(FontItem item) {
    return ((FontConfig) item.getConfig(assetConfig.getConfigKey(FontConfig
      .class))).getTypeface();
  }

  @Override
  protected void bindData(Object itemData) {
    bindData((FontItem) itemData);
  }

  protected void bindData(FontItem item) {
    FontConfig fontConfig = ((FontConfig) item.getConfig(assetConfig.getConfigKey
      (FontConfig.class)));
    // If the config has no typeface yet, the reused text view keeps its previous typeface until
    // the async bind runs.
    if (fontConfig.hasTypeface()) {
      textView.setTypeface(fontConfig.getTypeface());
    }
    textView.setText(R.string.imgly_sampleText);
    labelView.setText(item.getName());
  }

  @Override
  protected void bindData(Object itemData, Object asyncData) {
    bindData((FontItem) itemData, (Typeface) asyncData);
  }

  protected void bindData(FontItem item, Typeface typeface) {
    super.bindData(item, typeface);
    // After the superclass bind, the typeface is read again from the item's FontConfig rather than
    // taken from the typeface argument.
    textView.setTypeface(((FontConfig) item.getConfig(assetConfig
      .getConfigKey(FontConfig.class))).getTypeface());
  }

  @Override
  public void onClick(View v) {
    dispatchOnItemClick();
    // Selection is dispatched after the item click, the reverse of the color holders' order.
    dispatchSelection();
  }

  @Override
  public void setSelectedState(boolean stateIs) {
    contentHolder.setSelected(stateIs);
  }
}
