/*
 * Routes state events to a FrameOptionToolPanel, registering entries only in the main-thread map:
 * frame config, history undo, redo and creation, layer list and selection, and tool stack changes.
 * History events resync the panel's item states from HistoryState, and undo and redo also update
 * the seek slider. Layer events refresh toggle items, and frame config refreshes the panel. Tool
 * stack changes are not applied directly but re-dispatched with the value 30 through
 * toolStackChangedHandler, which passes UiStateMenu to updateVisibility. The init call checks the
 * same events and posts one main-thread task per changed group instead of calling the mapped
 * handlers.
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
 * Routes the state events to a {@link FrameOptionToolPanel}.
 */
@SuppressWarnings({"unused", "unchecked"})
public class FrameOptionEventHandler implements EventAccessorInterface {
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
    (state, target, isInit) -> dispatchFrameEvents(state, target, isInit);

  // Has the two-argument TraceCall shape, not the Call shape. It is reached only through
  // state.dispatch with toolStackChangedHandler.
  private static void onMenuStateChanged(EventSetInterface state,
                                         Object target) {
    ((FrameOptionToolPanel) target).updateVisibility(state.getState(UiStateMenu.class));
  }

  private static void onFrameConfigChanged(EventSetInterface state,
                                           Object target,
                                           boolean isInit) {
    ((FrameOptionToolPanel) target).refresh();
  }

  private static void onHistoryCreated(EventSetInterface state,
                                       Object target,
                                       boolean isInit) {
    ((FrameOptionToolPanel) target).syncItemStates(state.getState(HistoryState.class));
  }

  // Redo and undo also update the seek slider, while the HISTORY_CREATED handler only resyncs item
  // states.
  private static void onHistoryRedo(EventSetInterface state,
                                    Object target,
                                    boolean isInit) {
    FrameOptionToolPanel panel = (FrameOptionToolPanel) target;
    panel.syncItemStates(state.getState(HistoryState.class));
    panel.updateSeekSlider();
  }


  private static void onHistoryUndo(EventSetInterface state,
                                    Object target,
                                    boolean isInit) {
    FrameOptionToolPanel panel = (FrameOptionToolPanel) target;
    panel.syncItemStates(state.getState(HistoryState.class));
    panel.updateSeekSlider();
  }

  private static void onLayerListChanged(EventSetInterface state,
                                         Object target,
                                         boolean isInit) {
    ((FrameOptionToolPanel) target).updateToggleItems();
  }

  private static void onSelectedLayerChanged(EventSetInterface state,
                                             Object target,
                                             boolean isInit) {
    ((FrameOptionToolPanel) target).updateToggleItems();
  }

  private static void onToolStackChanged(EventSetInterface state,
                                         Object target,
                                         boolean isInit) {
    FrameOptionToolPanel panel = (FrameOptionToolPanel) target;
    // When called with isInit true, nothing is dispatched; on the init path this event is covered
    // by FrameOptionToolStackRetryTask instead.
    if (isInit) {
      return;
    }
    // Hands the panel to toolStackChangedHandler through the event set rather than calling
    // updateVisibility directly; FrameOptionToolStackRetryTask makes the same call.
    state.dispatch(30, panel, toolStackChangedHandler);
  }

  private static void dispatchFrameEvents(EventSetInterface state,
                                          Object target,
                                          boolean isInit) {
    FrameOptionToolPanel panel = (FrameOptionToolPanel) target;
    // All three history events collapse into one task, so a change set with both UNDO and
    // HISTORY_CREATED resyncs once. That task only resyncs item states, without the seek slider
    // update done by onHistoryUndo and onHistoryRedo.
    if (state.hasChange("HistoryState.UNDO") || state.hasChange("HistoryState.REDO")
      || state.hasChange("HistoryState.HISTORY_CREATED")) {
      ThreadUtils.runOnMainThread(new FrameOptionHistoryUpdateTask(panel, state));
    }

    // Either layer event yields a single FrameOptionLayerListUpdateTask.
    if (state.hasChange("LayerListSettings.LAYER_LIST") || state.hasChange("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new FrameOptionLayerListUpdateTask(panel));
    }

    if (state.hasChange("FrameSettings.FRAME_CONFIG")) {
      ThreadUtils.runOnMainThread(new FrameOptionRefreshTask(panel));
    }

    if (state.hasChange("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new FrameOptionToolStackRetryTask(state, panel));
    }
  }

  // Package-visible so FrameOptionToolStackRetryTask can pass this same callback to dispatch.
  static final EventSetInterface.TraceCall toolStackChangedHandler =
    FrameOptionEventHandler::onMenuStateChanged;

  static {
    // Keys match the event names tested with hasChange in dispatchFrameEvents. The TreeMap keeps
    // them sorted, and a repeated put for the same name would replace the earlier handler.
    mainThreadCallMap.put("FrameSettings.FRAME_CONFIG",
      FrameOptionEventHandler::onFrameConfigChanged);
    mainThreadCallMap.put("HistoryState.HISTORY_CREATED", FrameOptionEventHandler::onHistoryCreated);
    mainThreadCallMap.put("HistoryState.REDO", FrameOptionEventHandler::onHistoryRedo);
    mainThreadCallMap.put("HistoryState.UNDO", FrameOptionEventHandler::onHistoryUndo);
    mainThreadCallMap.put("LayerListSettings.LAYER_LIST",
      FrameOptionEventHandler::onLayerListChanged);
    mainThreadCallMap.put("LayerListSettings.SELECTED_LAYER",
      FrameOptionEventHandler::onSelectedLayerChanged);
    mainThreadCallMap.put("UiStateMenu.TOOL_STACK_CHANGED",
      FrameOptionEventHandler::onToolStackChanged);
  }

  @Override
  public Call getInitCall() {
    return initCallHandler;
  }
}
