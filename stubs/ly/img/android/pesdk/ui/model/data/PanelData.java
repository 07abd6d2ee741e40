// Stand-in for the photo editor SDK's tool entry (the SDK is not served): a tool id, its panel
// class and its title. Written from UiStateMenu and the title bar in src/main/java/ly/img.
package ly.img.android.pesdk.ui.model.data;

import java.lang.reflect.Constructor;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public class PanelData {
  public final String id;
  public final Class<? extends AbstractToolPanel> panelClass;
  public final int titleRes;

  public PanelData(String id, Class<? extends AbstractToolPanel> panelClass, int titleRes) {
    this.id = id;
    this.panelClass = panelClass;
    this.titleRes = titleRes;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return titleRes == 0 ? "" : PESDK.getResources().getString(titleRes);
  }

  /** A new panel of this tool, or null when its class can't be made. */
  public AbstractToolPanel createPanel(StateHandler stateHandler) {
    try {
      Constructor<? extends AbstractToolPanel> c = panelClass.getConstructor(StateHandler.class);
      return c.newInstance(stateHandler);
    } catch (ReflectiveOperationException | LinkageError e) {
      return null;
    }
  }
}
