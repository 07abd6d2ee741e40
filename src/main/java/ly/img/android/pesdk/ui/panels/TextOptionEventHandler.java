/*
 * Routes state events to a TextOptionToolPanel through two maps. Synchrony entries handle layer
 * touch end, by dispatching the panel with the value 30 to layerTouchEndHandler, and text layer
 * config changes, by updating text options. Main-thread entries handle layer double tap, history
 * undo, redo and creation (resyncing item states from HistoryState), layer list and selection
 * (toggle items), and tool stack changes (re-dispatched to toolStackChangedHandler). Both
 * TraceCall handlers read UiStateMenu and pass it on. The init call checks these events except
 * double tap, acting in place or posting a main-thread task.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Routes the state events to a {@link TextOptionToolPanel}.
 */
@SuppressWarnings({"unused", "unchecked"})
public class TextOptionEventHandler implements EventAccessorInterface {
  // Points at onMenuStateChanged, which passes UiStateMenu to handleLayerTouchEnd.
  private static final EventSetInterface.TraceCall layerTouchEndHandler =
    TextOptionEventHandler::onMenuStateChanged;
  // Package-visible for TextOptionToolStackRetryTask; points at onMenuStateUpdated, which passes
  // UiStateMenu to updateVisibility.
  static final EventSetInterface.TraceCall toolStackChangedHandler =
    TextOptionEventHandler::onMenuStateUpdated;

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
    (state, target, isInit) -> dispatchTextOptionEvents(state, target, isInit);

  private static void onMenuStateChanged(EventSetInterface state,
                                         Object target) {
    ((TextOptionToolPanel) target).handleLayerTouchEnd(state.getState(UiStateMenu.class));
  }

  private static void onMenuStateUpdated(EventSetInterface state,
                                         Object target) {
    ((TextOptionToolPanel) target).updateVisibility(state.getState(UiStateMenu.class));
  }

  // Unlike the frame option handler, there is no isInit check here, so the dispatch happens every
  // time this runs.
  private static void onToolStackChanged(EventSetInterface state,
                                         Object target,
                                         boolean isInit) {
    state.dispatch(30, (TextOptionToolPanel) target, toolStackChangedHandler);
  }

  private static void dispatchTextOptionEvents(EventSetInterface state,
                                               Object target,
                                               boolean isInit) {
    TextOptionToolPanel panel = (TextOptionToolPanel) target;
    // Touch end and text config are handled in place on the calling thread, matching their
    // synchrony-map entries; the remaining groups are posted to the main thread.
    if (state.hasChange("EditorShowState.LAYER_TOUCH_END")) {
      state.dispatch(30, panel, layerTouchEndHandler);
    }

    if (state.hasChange("TextLayerSettings.CONFIG")) {
      panel.updateTextOptions();
    }

    // All three history events collapse into a single TextOptionHistoryUpdateTask.
    if (state.hasChange("HistoryState.UNDO") || state.hasChange("HistoryState.REDO")
      || state.hasChange("HistoryState.HISTORY_CREATED")) {
      ThreadUtils.runOnMainThread(new TextOptionHistoryUpdateTask(panel, state));
    }

    if (state.hasChange("LayerListSettings.LAYER_LIST") || state.hasChange("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new TextOptionLayerListUpdateTask(panel));
    }

    // Posts a retry task that makes the same dispatch as onToolStackChanged, but from the main
    // thread.
    if (state.hasChange("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new TextOptionToolStackRetryTask(state, panel));
    }
  }

  // Dispatches through the incoming event set with layerTouchEndHandler, just as the init path
  // does.
  private static void onLayerTouchEnd(EventSetInterface startTrace,
                                      Object target,
                                      boolean isInit) {
    startTrace.dispatch(30, (TextOptionToolPanel) target, layerTouchEndHandler);
  }

  private static void onTextLayerConfigChanged(EventSetInterface state,
                                               Object target,
                                               boolean isInit) {
    ((TextOptionToolPanel) target).updateTextOptions();
  }


  // Reached only through the main-thread map, because the init call never checks
  // LAYER_DOUBLE_TAPPED.
  private static void onLayerDoubleTapped(EventSetInterface state,
                                          Object target,
                                          boolean isInit) {
    ((TextOptionToolPanel) target).handleLayerDoubleTap();
  }

  // Create, redo and undo all resync item states the same way here, with no seek slider update.
  private static void onHistoryCreated(EventSetInterface state,
                                       Object target,
                                       boolean isInit) {
    ((TextOptionToolPanel) target).syncItemStates(state.getState(HistoryState.class));
  }

  private static void onHistoryRedo(EventSetInterface state,
                                    Object target,
                                    boolean isInit) {
    ((TextOptionToolPanel) target).syncItemStates(state.getState(HistoryState.class));
  }


  private static void onHistoryUndo(EventSetInterface state,
                                    Object target,
                                    boolean isInit) {
    ((TextOptionToolPanel) target).syncItemStates(state.getState(HistoryState.class));
  }

  // Layer list and selected layer changes share the same effect.
  private static void onLayerListChanged(EventSetInterface state,
                                         Object target,
                                         boolean isInit) {
    ((TextOptionToolPanel) target).updateToggleItems();
  }

  private static void onSelectedLayerChanged(EventSetInterface state,
                                             Object target,
                                             boolean isInit) {
    ((TextOptionToolPanel) target).updateToggleItems();
  }

  static {
    // These two go to the synchrony map; every entry after them goes to the main-thread map.
    synchronyCallMap.put("EditorShowState.LAYER_TOUCH_END",
      TextOptionEventHandler::onLayerTouchEnd);
    synchronyCallMap.put("TextLayerSettings.CONFIG",
      TextOptionEventHandler::onTextLayerConfigChanged);

    mainThreadCallMap.put("EditorShowState.LAYER_DOUBLE_TAPPED",
      TextOptionEventHandler::onLayerDoubleTapped);
    mainThreadCallMap.put("HistoryState.HISTORY_CREATED", TextOptionEventHandler::onHistoryCreated);
    mainThreadCallMap.put("HistoryState.REDO", TextOptionEventHandler::onHistoryRedo);
    mainThreadCallMap.put("HistoryState.UNDO", TextOptionEventHandler::onHistoryUndo);
    mainThreadCallMap.put("LayerListSettings.LAYER_LIST",
      TextOptionEventHandler::onLayerListChanged);
    mainThreadCallMap.put("LayerListSettings.SELECTED_LAYER",
      TextOptionEventHandler::onSelectedLayerChanged);
    mainThreadCallMap.put("UiStateMenu.TOOL_STACK_CHANGED",
      TextOptionEventHandler::onToolStackChanged);
  }

  @Override
  public Call getInitCall() {
    return initCallHandler;
  }
}
