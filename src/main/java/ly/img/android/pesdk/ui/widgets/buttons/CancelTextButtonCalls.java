/*
 * Connects tool-menu state events to a CancelTextButton. Entering a tool, leaving it, and leaving
 * with revert are each keyed in the main-thread map, and every handler posts refreshCall, which
 * ends in the button's refreshState. When the state context already holds any of the three events,
 * the init callback repeats that post on the main thread through CancelTextButtonToolStateTask.
 * The synchrony and worker maps stay empty, and all maps are static and shared.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Event calls of the {@link CancelTextButton}.
 */
public class CancelTextButtonCalls implements EventAccessorInterface {
  //region Fields
  static final EventSetInterface.ViewCall refreshCall = (stateContext, view) -> refreshCancelTextButton(stateContext, (CancelTextButton) view);
  
  private static final TreeMap synchronyCallMap = new TreeMap();
  
  /**
   * Each value casts the raw view argument to CancelTextButton, so dispatching one of these calls
   * with another view type throws ClassCastException at the cast.
   */
  private static final TreeMap mainThreadCallMap = new TreeMap();
  
  private static final TreeMap workerThreadCallMap = new TreeMap();

  //endregion
  
  static {
    mainThreadCallMap.put("UiStateMenu.ENTER_TOOL", (StateCall) (stateContext, cancelTextButton, firstTime) -> onEnterTool(stateContext, (CancelTextButton) cancelTextButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (StateCall) (stateContext, cancelTextButton, firstTime) -> onLeaveAndRevertTool(stateContext, (CancelTextButton) cancelTextButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.LEAVE_TOOL", (StateCall) (stateContext, cancelTextButton, firstTime) -> onLeaveTool(stateContext, (CancelTextButton) cancelTextButton, firstTime));
  }
  
  /**
   * This is reached only through refreshCall; the state context argument is ignored.
   */
  private static void refreshCancelTextButton(EventSetInterface stateContext,
      CancelTextButton cancelTextButton) {
    cancelTextButton.refreshState();
  }
  
  private static void onEnterTool(EventSetInterface theEmitter, CancelTextButton cancelTextButton,
      boolean initial) {
    // The refresh is deferred through the emitter with 30 instead of run directly, the same as in
    // the two leave handlers.
    theEmitter.postCall(30, cancelTextButton, refreshCall);
  }
  
  private static void onLeaveAndRevertTool(EventSetInterface theEmitter,
      CancelTextButton cancelTextButton, boolean initial) {
    theEmitter.postCall(30, cancelTextButton, refreshCall);
  }
  
  private static void onLeaveTool(EventSetInterface theEmitter, CancelTextButton cancelTextButton,
      boolean initial) {
    theEmitter.postCall(30, cancelTextButton, refreshCall);
  }
  
  private static StateCall initCallback = (stateContext, cancelTextButton, firstTime) -> refreshOnStateChange(stateContext, (CancelTextButton) cancelTextButton, firstTime);
  
  private static void refreshOnStateChange(EventSetInterface stateContext,
      CancelTextButton cancelTextButton, boolean firstTime) {
    // At most one tool-state task is scheduled per init call, whichever of the three events are
    // present; with none present, nothing is scheduled.
    if(stateContext.hasState("UiStateMenu.ENTER_TOOL") || stateContext.hasState("UiStateMenu.LEAVE_TOOL") || stateContext.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.widgets.buttons.CancelTextButtonToolStateTask(stateContext, cancelTextButton));
    }
  }
  
  @Override
  public Map getSynchronyCalls() {
    return this.synchronyCallMap;
  }
  
  @Override
  public Map getMainThreadCalls() {
    return this.mainThreadCallMap;
  }
  
  @Override
  public Map getWorkerThreadCalls() {
    return this.workerThreadCallMap;
  }
  
  @Override
  public StateCall getInitCall() {
    return this.initCallback;
  }
}
