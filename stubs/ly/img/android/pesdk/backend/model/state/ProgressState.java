// Stand-in for the photo editor SDK's progress state (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class ProgressState extends ImglyState {
  private volatile boolean exportRunning;

  public boolean isExportRunning() {
    return exportRunning;
  }

  /** The camera's export is done. */
  public void complete() {
    notifyExportFinish();
  }

  public void notifyExportStart() {
    exportRunning = true;
    dispatch("ProgressState.EXPORT_START");
  }

  public void notifyExportFinish() {
    exportRunning = false;
    dispatch("ProgressState.EXPORT_FINISH");
  }
}
