/*
 * Maps state event names to callbacks on a FrameToolPanel. Its one registered event,
 * TransformSettings.ASPECT, sits in the main-thread map and passes the current TransformSettings
 * to the panel. The synchrony and worker maps stay empty. The init call checks that same event on
 * the event set and, if it changed, posts a FrameAspectUpdateTask so the panel receives the
 * settings on the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Routes the state events to a {@link FrameToolPanel}.
 */
@SuppressWarnings({"unused", "unchecked"})
public class FrameEventHandler implements EventAccessorInterface {
  // Stays empty here and is returned as is by getSynchronyCalls.
  private static final NavigableMap<String, Call> synchronyCallMap =
    new TreeMap<>();


  @Override
  public Map getMainThreadCalls() {
    return mainThreadCallMap;
  }

  @Override
  public Map getWorkerThreadCalls() {
    return workerThreadCallMap;
  }

  @Override
  public Map getSynchronyCalls() {
    return synchronyCallMap;
  }

  private static final NavigableMap<String, Call> mainThreadCallMap =
    new TreeMap<>();
  private static final NavigableMap<String, Call> workerThreadCallMap =
    new TreeMap<>();

  private static EventAccessorInterface.Call initCallHandler =
    (state, target, isInit) -> dispatchTransformEvents(state, target, isInit);

  private static void onTransformAspectChanged(EventSetInterface state,
                                               Object target,
                                               boolean isInit) {
    ((FrameToolPanel) target).setTransformSettings(state.getState(TransformSettings.class));
  }


  private static void dispatchTransformEvents(EventSetInterface state,
                                              Object target,
                                              boolean isInit) {
    FrameToolPanel panel = (FrameToolPanel) target;
    // Only the aspect change is checked, so with no pending change the init pass leaves the panel
    // untouched.
    if (state.hasChange("TransformSettings.ASPECT")) {
      ThreadUtils.runOnMainThread(new FrameAspectUpdateTask(panel, state));
    }

  }

  static {
    mainThreadCallMap.put("TransformSettings.ASPECT",
      FrameEventHandler::onTransformAspectChanged);
  }

  @Override
  public Call getInitCall() {
    return initCallHandler;
  }
}
