/*
 * Routes the three tool-menu events (entering a tool, leaving it, and leaving with revert) to a
 * CancelButton. Each handler posts refreshCall to the emitter instead of refreshing directly, and
 * refreshCall casts the view and calls its refreshState. The init call from getInitCall checks
 * whether the state context already holds any of those events. If so, it repeats the same post on
 * the main thread via CancelButtonToolStateTask. Unlike AcceptTextButtonCalls, there is no
 * load-state handling.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Event calls of the {@link CancelButton}.
 */
public class CancelButtonCalls implements EventAccessorInterface {
  //region Fields
  static final EventSetInterface.ViewCall refreshCall = (stateContext, view) -> refreshCancelButton(stateContext, (CancelButton) view);
  
  /**
   * This map is left empty, as is workerThreadCallMap; both are static, so all instances share
   * them.
   */
  private static final TreeMap synchronyCallMap = new TreeMap();
  
  private static final TreeMap mainThreadCallMap = new TreeMap();
  
  private static final TreeMap workerThreadCallMap = new TreeMap();

  //endregion
  
  static {
    // The three keys share one behaviour. Removing a key here stops that event from refreshing the
    // button during normal dispatch, though refreshOnStateChange still checks it.
    mainThreadCallMap.put("UiStateMenu.ENTER_TOOL", (StateCall) (stateContext, cancelButton, firstTime) -> onEnterTool(stateContext, (CancelButton) cancelButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (StateCall) (stateContext, cancelButton, firstTime) -> onLeaveAndRevertTool(stateContext, (CancelButton) cancelButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.LEAVE_TOOL", (StateCall) (stateContext, cancelButton, firstTime) -> onLeaveTool(stateContext, (CancelButton) cancelButton, firstTime));
  }
  
  private static void refreshCancelButton(EventSetInterface stateContext, CancelButton cancelButton) {
    cancelButton.refreshState();
  }
  
  private static void onEnterTool(EventSetInterface theEmitter, CancelButton cancelButton,
      boolean initial) {
    // The call is posted with 30 and refreshCall; the refresh itself happens when the emitter runs
    // it.
    theEmitter.postCall(30, cancelButton, refreshCall);
  }
  
  private static void onLeaveAndRevertTool(EventSetInterface theEmitter, CancelButton cancelButton,
      boolean initial) {
    theEmitter.postCall(30, cancelButton, refreshCall);
  }
  
  private static void onLeaveTool(EventSetInterface theEmitter, CancelButton cancelButton,
      boolean initial) {
    theEmitter.postCall(30, cancelButton, refreshCall);
  }
  
  private static StateCall initCallback = (stateContext, cancelButton, firstTime) -> refreshOnStateChange(stateContext, (CancelButton) cancelButton, firstTime);
  
  private static void refreshOnStateChange(EventSetInterface stateContext, CancelButton cancelButton,
      boolean firstTime) {
    // A single combined check covers all three events, so one task is queued however many of them
    // are present.
    if(stateContext.hasState("UiStateMenu.ENTER_TOOL") || stateContext.hasState("UiStateMenu.LEAVE_TOOL") || stateContext.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.widgets.buttons.CancelButtonToolStateTask(stateContext, cancelButton));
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
