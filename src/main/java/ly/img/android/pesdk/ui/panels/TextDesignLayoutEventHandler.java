/*
 * Routes one event, TextDesignLayerSettings.CONFIG, to a TextDesignLayoutToolPanel by calling
 * setSelection. Unlike the other handlers here, that entry goes in the synchrony map, and the
 * main-thread and worker maps stay empty. The init call calls setSelection directly, without
 * posting to the main thread, whenever the event set reports that change.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Routes the state events to a {@link TextDesignLayoutToolPanel}.
 */
@SuppressWarnings({"unused", "unchecked"})
public class TextDesignLayoutEventHandler implements EventAccessorInterface {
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
    (state, target, isInit) -> applySelectionIfChanged(state, target, isInit);

  private static void applySelection(EventSetInterface state,
                                     Object target,
                                     boolean isInit) {
    ((TextDesignLayoutToolPanel) target).setSelection();
  }

  // Nothing here posts to the main thread, so setSelection runs on whichever thread invokes the
  // init call.
  private static void applySelectionIfChanged(EventSetInterface state,
                                              Object target,
                                              boolean isInit) {
    TextDesignLayoutToolPanel panel = (TextDesignLayoutToolPanel) target;
    if (state.hasChange("TextDesignLayerSettings.CONFIG")) {
      panel.setSelection();
    }
  }

  static {
    // Wrapped in a lambda rather than a method reference; applySelection ignores both state and
    // isInit.
    synchronyCallMap.put("TextDesignLayerSettings.CONFIG",
      (state, target, isInit) -> applySelection(state, target, isInit));
  }

  @Override
  public Call getInitCall() {
    return initCallHandler;
  }
}
