// Stand-in for the photo editor SDK's text tool (the SDK is not served): a text field; accepting
// adds the text as a text layer in the font and colours of UiConfigText, and selects it. Written
// from the text config and panels in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bellazo.android.R;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.config.TextConfig;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigText;

public class TextToolPanel extends AbstractToolPanel {
  private EditText input;

  public TextToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_text;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    input = view.findViewById(R.id.textInputId);
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int onBeforeDetach(View view, boolean canceled) {
    String text = input != null ? input.getText().toString().trim() : "";
    if (!canceled && !text.isEmpty()) {
      StateHandler handler = getStateHandler();
      UiConfigText config = handler.getStateModel(UiConfigText.class);
      FontAsset font = handler.getStateModel(AssetConfig.class).getAssetById(FontAsset.class, config.getDefaultFontId());
      TextLayerSettings layer = handler.createSettingsModel(TextLayerSettings.class,
          new TextConfig(text, font, config.getDefaultTextAlignment(), config.getTextColor(), config.getTextBackgroundColor()));
      handler.getStateModel(LayerListSettings.class).addAndSelectLayer(layer);
    }
    return 0;
  }

  @Override
  protected Animator createShowAnimator(View view) {
    return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
  }

  @Override
  protected Animator createExitAnimator(View view) {
    return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
  }

  @Override
  protected void onDetached() {
  }
}
