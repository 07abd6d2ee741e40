package ly.img.android.pesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.EditorSDKResult;
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat;
import ly.img.android.pesdk.backend.model.constant.OutputMode;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxOperator;
import ly.img.android.pesdk.backend.operator.rox.models.Requested;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.ui.activity.CameraPreviewActivity;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.CategoryItem;
import ly.img.android.pesdk.ui.panels.item.FrameAssetItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.panels.item.BaseColorItem;
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.utils.PermissionDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo editor SDK's part: the editor opened by intent, as the app's image info screen opens
 * it (PhotoEditorBuilder with a SettingsList), on an image file the test makes; its tool panels
 * are used through their list items and buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class PhotoEditorTest {
  private Activity host;
  private File source;
  private File output;

  @Before
  public void makeImage() throws Exception {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    File dir = RuntimeEnvironment.getApplication().getFilesDir();
    source = new File(dir, "photo.jpg");
    output = new File(dir, "edited_photo.jpg");
    Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawColor(Color.rgb(200, 120, 40));
    try (FileOutputStream out = new FileOutputStream(source)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
  }

  /** The settings as the app's image info screen makes them: source, output, frames, overlays, stickers. */
  private SettingsList settings() {
    SettingsList list = new SettingsList();
    list.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
    PhotoEditorSaveSettings save = list.getSettingsModel(PhotoEditorSaveSettings.class);
    save.setOutputToUri(Uri.fromFile(output));
    save.setOutputMode(OutputMode.EXPORT_ALWAYS);
    save.setExportFormat(ImageExportFormat.JPEG);
    list.getSettingsModel(UiConfigFrame.class).setFrameList(Arrays.asList(
        new FrameAssetItem("imgly_frame_none", R.string.pesdk_frame_button_none, ImageSource.create(R.drawable.imgly_icon_option_frame_none)),
        new FrameAssetItem("imgly_frame_dia", R.string.pesdk_frame_asset_dia, ImageSource.create(R.drawable.imgly_frame_dia_thumb))));
    list.getSettingsModel(UiConfigOverlay.class).setOverlayList(Arrays.asList(
        new OverlayItem("imgly_overlay_none", R.string.pesdk_overlay_asset_none, ImageSource.create(R.drawable.imgly_filter_preview_photo)),
        new OverlayItem("imgly_overlay_golden", R.string.pesdk_overlay_asset_golden, ImageSource.create(R.drawable.imgly_overlay_golden_thumb))));
    list.getSettingsModel(UiConfigText.class).setFontList(Arrays.asList(new FontItem("imgly_font_open_sans_bold", "Open Sans")));
    list.getSettingsModel(UiConfigSticker.class).setStickerLists(Arrays.asList(
        new CategoryItem("imgly_sticker_category_shapes", R.string.imgly_sticker_category_name_shapes,
            ImageSource.create(R.drawable.imgly_sticker_shapes_badge_12),
            Arrays.asList(new ImageStickerItem("imgly_sticker_shapes_badge_12", R.string.imgly_sticker_name_shapes_badge_12,
                ImageSource.create(R.drawable.imgly_sticker_shapes_badge_12))))));
    return list;
  }

  private PhotoEditorActivity openEditor() {
    new PhotoEditorBuilder(host).setSettingsList(settings())
        .startActivityForResult(new ImgLyIntent.Delegator(host), 1, new String[0]);
    Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
    PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
    idle();
    return editor;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static UiStateMenu menu(PhotoEditorActivity editor) {
    return editor.getStateHandler().getStateModel(UiStateMenu.class);
  }

  /** The list of the current tool panel (the first list in its view, or the one of that id). */
  private static RecyclerView list(PhotoEditorActivity editor, int id) {
    View panel = menu(editor).getCurrentPanel().getView();
    return id != 0 ? panel.findViewById(id) : findList(panel);
  }

  private static RecyclerView findList(View view) {
    if (view instanceof RecyclerView) return (RecyclerView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView r = findList(((ViewGroup) view).getChildAt(i));
        if (r != null) return r;
      }
    }
    return null;
  }

  private static List<String> ids(RecyclerView list) {
    DataSourceListAdapter adapter = (DataSourceListAdapter) list.getAdapter();
    List<String> ids = new ArrayList<>();
    for (AdapterItem item : adapter.getData()) ids.add(((BaseColorItem) item).getIdentifier());
    return ids;
  }

  /** Taps the item of that identifier in the list, on its view. */
  private static void tap(RecyclerView list, String identifier) {
    int position = ids(list).indexOf(identifier);
    assertTrue(identifier + " in " + ids(list), position >= 0);
    tapAt(list, position);
  }

  private static void tapAt(RecyclerView list, int position) {
    list.scrollToPosition(position);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull("view of item " + position, holder);
    View target = holder.itemView.findViewById(R.id.contentHolderId);
    (target != null ? target : holder.itemView).performClick();
    idle();
  }

  private static Bitmap decode(File file) throws java.io.IOException {
    try (java.io.InputStream in = new java.io.FileInputStream(file)) {
      return BitmapFactory.decodeStream(in);
    }
  }

  private static void accept(PhotoEditorActivity editor) {
    editor.findViewById(R.id.imglyAcceptButton).performClick();
    idle();
  }

  @Test
  public void mainMenuListsTheConfiguredTools() {
    PhotoEditorActivity editor = openEditor();
    assertEquals(Arrays.asList("imgly_tool_transform", "imgly_tool_filter", "imgly_tool_adjustment", "imgly_tool_focus",
        "imgly_tool_sticker_selection", "imgly_tool_text", "imgly_tool_text_design", "imgly_tool_overlay",
        "imgly_tool_frame", "imgly_tool_brush"), ids(list(editor, 0)));
  }

  @Test
  public void cropAndRotate() throws Exception {
    PhotoEditorActivity editor = openEditor();
    tap(list(editor, 0), "imgly_tool_transform");
    tap(list(editor, R.id.listViewId), "imgly_crop_1_1");
    menu(editor).getCurrentPanel().getView().findViewById(R.id.firstImageSourceViewId).performClick();
    idle();
    accept(editor);
    TransformSettings transform = editor.getStateHandler().getStateModel(TransformSettings.class);
    assertEquals("imgly_crop_1_1", transform.getAspectConfig().getId());
    assertEquals(3, transform.getOrientationTurns());
    assertTrue(menu(editor).isRoot());
    // saved: the crop, recomputed for the turned 200 x 300 image, is square
    accept(editor);
    Bitmap edited = decode(output);
    assertEquals(edited.getWidth(), edited.getHeight());
  }

  @Test
  public void addATextAndASticker() {
    PhotoEditorActivity editor = openEditor();
    tap(list(editor, 0), "imgly_tool_text");
    ((EditText) menu(editor).getCurrentPanel().getView().findViewById(R.id.textInputId)).setText("Hello");
    accept(editor);
    // the new text layer's options opened; accepting them goes back to the main menu
    accept(editor);
    tap(list(editor, 0), "imgly_tool_sticker_selection");
    tap(list(editor, 0), "imgly_sticker_category_shapes");
    tap(list(editor, 0), "imgly_sticker_shapes_badge_12");
    List<?> layers = editor.getStateHandler().getStateModel(LayerListSettings.class).getLayerSettingsList();
    assertEquals(2, layers.size());
    assertEquals("Hello", ((TextLayerSettings) layers.get(0)).getConfig().getText());
    assertEquals("imgly_sticker_shapes_badge_12", ((ImageStickerLayerSettings) layers.get(1)).getImageAsset().getId());
  }

  @Test
  public void pickAFrameAndAnOverlay() {
    PhotoEditorActivity editor = openEditor();
    tap(list(editor, 0), "imgly_tool_frame");
    // with no frame yet the frame panel opens its frame list
    tap(list(editor, R.id.listViewId), "imgly_frame_dia");
    accept(editor);
    accept(editor);
    tap(list(editor, 0), "imgly_tool_overlay");
    tap(list(editor, R.id.imgly_list_view), "imgly_overlay_golden");
    accept(editor);
    assertEquals("imgly_frame_dia", editor.getStateHandler().getStateModel(FrameSettings.class).getFrameAsset().getId());
    assertEquals("imgly_overlay_golden", editor.getStateHandler().getStateModel(OverlaySettings.class).getOverlayAsset().getId());
  }

  @Test
  public void changeATextColour() {
    PhotoEditorActivity editor = openEditor();
    tap(list(editor, 0), "imgly_tool_text");
    ((EditText) menu(editor).getCurrentPanel().getView().findViewById(R.id.textInputId)).setText("Hi");
    accept(editor);
    // the new text layer is selected and its options open; its colour panel lists UiConfigText's colours
    tap(list(editor, 0), "0");
    int before = ((TextLayerSettings) editor.getStateHandler().getStateModel(LayerListSettings.class).getSelected()).getTextColor().getColorValue();
    RecyclerView colours = list(editor, 0);
    tapAt(colours, 3);
    int after = ((TextLayerSettings) editor.getStateHandler().getStateModel(LayerListSettings.class).getSelected()).getTextColor().getColorValue();
    assertNotEquals(before, after);
    assertEquals(0xFF000000, after);
  }

  @Test
  public void undoASticker() {
    PhotoEditorActivity editor = openEditor();
    tap(list(editor, 0), "imgly_tool_sticker_selection");
    tap(list(editor, 0), "imgly_sticker_category_shapes");
    tap(list(editor, 0), "imgly_sticker_shapes_badge_12");
    // the sticker's options: ink colour, then undo brings the colour back
    tap(list(editor, 0), "0");
    RecyclerView colours = list(editor, 0);
    tapAt(colours, 2);
    ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) editor.getStateHandler().getStateModel(LayerListSettings.class).getSelected();
    assertEquals(0xFFFFFFFF, sticker.inkColor());
    accept(editor);
    tap(list(editor, 0), "2");
    assertEquals(Color.TRANSPARENT, sticker.inkColor());
  }

  @Test
  public void saveReturnsTheEditedImage() throws Exception {
    PhotoEditorActivity editor = openEditor();
    tap(list(editor, 0), "imgly_tool_transform");
    menu(editor).getCurrentPanel().getView().findViewById(R.id.firstImageSourceViewId).performClick();
    accept(editor);
    accept(editor);
    assertTrue(editor.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    EditorSDKResult result = new EditorSDKResult(shadowOf(editor).getResultIntent());
    assertEquals(EditorSDKResult.Status.EXPORT_DONE, result.getResultStatus());
    assertEquals(Uri.fromFile(output), result.getResultUri());
    assertEquals(Uri.fromFile(source), result.getSourceUri());
    Bitmap edited = decode(output);
    // turned a quarter: the 300 x 200 image is now 200 x 300
    assertEquals(200, edited.getWidth());
    assertEquals(300, edited.getHeight());
  }

  @Test
  public void personalStickersAddUp() {
    UiConfigSticker stickers = settings().getSettingsModel(UiConfigSticker.class);
    stickers.addPersonalStickerItem(new ImageStickerItem("personal_1", R.string.imgly_sticker_name_shapes_badge_12,
        ImageSource.create(R.drawable.imgly_sticker_shapes_badge_12)));
    stickers.addPersonalStickerItem(new ImageStickerItem("personal_2", R.string.imgly_sticker_name_shapes_badge_12,
        ImageSource.create(R.drawable.imgly_sticker_shapes_badge_12)));
    assertEquals(2, ((CategoryItem) stickers.findCategory("imgly_sticker_category_personal")).getItemCount());
  }

  /** A render operation that counts how often it renders. */
  public static class CountingOperation extends RoxLoadOperation {
    static int renders;

    @Override
    protected GlTexture doOperation(Requested requested) {
      renders++;
      return null;
    }
  }

  @Test
  public void aShorterChainRendersWithoutTheOldTail() {
    RoxOperator operator = new RoxOperator(openEditor().getStateHandler(), false);
    operator.setOperations(RoxLoadOperation.class, CountingOperation.class);
    operator.setOperations(RoxLoadOperation.class);
    CountingOperation.renders = 0;
    operator.render(true);
    assertEquals(0, CountingOperation.renders);
  }

  @Test
  public void cancelReturnsNothing() {
    PhotoEditorActivity editor = openEditor();
    editor.findViewById(R.id.imglyCancelButton).performClick();
    idle();
    assertTrue(editor.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    assertNull(new EditorSDKResult(shadowOf(editor).getResultIntent()).getResultUri());
    assertTrue(!output.exists());
  }

  @Test
  public void theEditorOpensOnceThePermissionIsGranted() {
    String[] camera = {Manifest.permission.CAMERA};
    new PhotoEditorBuilder(host).setSettingsList(settings()).startActivityForResult(new ImgLyIntent.Delegator(host), 1, camera);
    idle();
    // first the permission request, and only once it is granted the editor
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    PermissionDispatcher.dispatchResult(PermissionDispatcher.REQUEST_CODE, camera, new int[]{PackageManager.PERMISSION_GRANTED});
    assertNotNull(shadowOf(host).getNextStartedActivityForResult());
  }

  @Test
  public void theCameraHandsAPictureToTheEditor() throws Exception {
    Intent intent = new Intent(host, CameraPreviewActivity.class);
    intent.putExtra(ImgLyIntent.Extra.SETTINGS_LIST.name(), new SettingsList());
    CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
    idle();
    camera.findViewById(R.id.shutterButton).performClick();
    idle();
    Intent started = shadowOf(camera).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());
    SettingsList settings = started.getParcelableExtra(ImgLyIntent.Extra.SETTINGS_LIST.name());
    Uri picture = settings.getSettingsModel(LoadSettings.class).getSource();
    assertTrue(new File(picture.getPath()).exists());
    assertEquals(640, decode(new File(picture.getPath())).getWidth());
  }
}
