// Stand-in for the photo editor SDK's UI state (the SDK is not served): the registry of tools by
// id that UiStateMenu opens, and the current tool. Written from its callers in src/main/java/ly/img;
// the tool ids are those that the configs and panels name.
package ly.img.android.pesdk.ui.model.state;

import com.bellazo.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.panels.*;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

public class UiState extends ImglyState {
  private static final Map<String, PanelData> PANELS = new LinkedHashMap<>();

  private static void add(String id, Class<? extends AbstractToolPanel> panel, int title) {
    PANELS.put(id, new PanelData(id, panel, title));
  }

  static {
    add("imgly_tool_mainmenu", MenuToolPanel.class, R.string.pesdk_editor_title_name);
    add("imgly_tool_transform", TransformToolPanel.class, R.string.pesdk_transform_title_name);
    add("imgly_tool_filter", FilterToolPanel.class, R.string.pesdk_filter_title_name);
    add("imgly_tool_adjustment", AdjustmentToolPanel.class, R.string.pesdk_adjustments_title_name);
    add("imgly_tool_focus", FocusToolPanel.class, R.string.pesdk_focus_title_name);
    add("imgly_tool_sticker_selection", StickerToolPanel.class, R.string.pesdk_sticker_title_name);
    add("imgly_tool_sticker_options", StickerOptionToolPanel.class, R.string.pesdk_sticker_title_name);
    add("imgly_tool_sticker_ink_color", ColorOptionStickerInkToolPanel.class, R.string.pesdk_sticker_title_color);
    add("imgly_tool_sticker_tint_color", ColorOptionStickerTintToolPanel.class, R.string.pesdk_sticker_title_color);
    add("imgly_tool_text", TextToolPanel.class, R.string.pesdk_text_title_name);
    add("imgly_tool_text_options", TextOptionToolPanel.class, R.string.pesdk_text_title_name);
    add("imgly_tool_text_foreground_color", ColorOptionTextForegroundToolPanel.class, R.string.pesdk_text_title_color);
    add(ColorOptionTextBackgroundToolPanel.TOOL_ID, ColorOptionTextBackgroundToolPanel.class, R.string.pesdk_text_title_backgroundColor);
    add("imgly_tool_text_design", TextDesignToolPanel.class, R.string.pesdk_textDesign_title_name);
    add("imgly_tool_text_design_layout", TextDesignLayoutToolPanel.class, R.string.pesdk_textDesign_title_name);
    add(TextDesignColorToolPanel.TOOL_ID, TextDesignColorToolPanel.class, R.string.pesdk_textDesign_title_name);
    add("imgly_tool_overlay", OverlayToolPanel.class, R.string.pesdk_overlay_title_name);
    add("imgly_tool_frame", FrameOptionToolPanel.class, R.string.pesdk_frame_title_name);
    add("imgly_tool_frame_replacement", FrameToolPanel.class, R.string.pesdk_frame_title_name);
    add("imgly_tool_brush", BrushToolPanel.class, R.string.pesdk_brush_title_name);
    add("imgly_tool_composition", VideoCompositionToolPanel.class, R.string.pesdk_composition_title_name);
    add("imgly_tool_composition_trim", VideoCompositionTrimToolPanel.class, R.string.pesdk_trim_title_name);
    add("imgly_tool_trim", VideoTrimToolPanel.class, R.string.pesdk_trim_title_name);
    add("imgly_tool_audio_overlay_options", AudioOverlayOptionsToolPanel.class, R.string.pesdk_audioOverlay_title_name);
    add(SpriteDurationToolPanel.TOOL_ID, SpriteDurationToolPanel.class, R.string.pesdk_trim_title_name);
  }

  public static PanelData findPanelData(String toolId) {
    return PANELS.get(toolId);
  }

  public PanelData getCurrentPanelData() {
    UiStateMenu menu = getStateModel(UiStateMenu.class);
    return menu.getCurrentPanelData();
  }
}
