/*
 * Routes editor state events to an AcceptTextButton. The main-thread map binds four event names to
 * handlers. The load-state source-info event hands the button the current LoadState, and each of
 * the three tool-menu events posts refreshCall, which ends in the button's refreshState.
 * getInitCall supplies refreshOnStateChange, which checks which of those same events the state
 * context already holds and repeats the matching work on the main thread through
 * AcceptTextButtonSourceInfoTask and AcceptTextButtonToolStateTask. All maps are static, so every
 * instance returns the same ones.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * Event calls of the {@link AcceptTextButton}.
 */
public class AcceptTextButtonCalls implements EventAccessorInterface {
  //region Fields
  static final EventSetInterface.ViewCall refreshCall = (stateContext, view) -> refreshAcceptButton(stateContext, (AcceptTextButton) view);
  
  /**
   * Nothing is ever put here or in workerThreadCallMap, so their getters return empty maps.
   */
  private static final TreeMap synchronyCallMap = new TreeMap();
  
  /**
   * Maps an event name to a StateCall; each lambda casts the untyped view to AcceptTextButton
   * before calling its handler, and the static block fills the map once.
   */
  private static final TreeMap mainThreadCallMap = new TreeMap();
  
  private static final TreeMap workerThreadCallMap = new TreeMap();

  //endregion
  
  static {
    mainThreadCallMap.put("LoadState.SOURCE_INFO", (StateCall) (stateContext, acceptTextButton, firstTime) -> updateLoadState(stateContext, (AcceptTextButton) acceptTextButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.ENTER_TOOL", (StateCall) (stateContext, acceptTextButton, firstTime) -> onEnterTool(stateContext, (AcceptTextButton) acceptTextButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (StateCall) (stateContext, acceptTextButton, firstTime) -> onLeaveAndRevertTool(stateContext, (AcceptTextButton) acceptTextButton, firstTime));
    mainThreadCallMap.put("UiStateMenu.LEAVE_TOOL", (StateCall) (stateContext, acceptTextButton, firstTime) -> onLeaveTool(stateContext, (AcceptTextButton) acceptTextButton, firstTime));
  }
  
  /**
   * This is the target of refreshCall; the state context is not consulted.
   */
  private static void refreshAcceptButton(EventSetInterface stateContext, AcceptTextButton acceptTextButton) {
    acceptTextButton.refreshState();
  }
  
  private static void updateLoadState(EventSetInterface theEmitter, AcceptTextButton acceptTextButton,
      boolean initial) {
    // LoadState is read from the emitter at event time, so the button always gets the value
    // current at that moment.
    acceptTextButton.onLoadStateChanged(theEmitter.getState(LoadState.class));
  }
  
  private static void onEnterTool(EventSetInterface theEmitter, AcceptTextButton acceptTextButton,
      boolean initial) {
    // The refresh is handed to the emitter with 30 rather than run here; the two leave handlers do
    // exactly the same, so all three menu events end in one refreshState.
    theEmitter.postCall(30, acceptTextButton, refreshCall);
  }
  
  private static void onLeaveAndRevertTool(EventSetInterface theEmitter,
      AcceptTextButton acceptTextButton, boolean initial) {
    theEmitter.postCall(30, acceptTextButton, refreshCall);
  }
  
  private static void onLeaveTool(EventSetInterface theEmitter, AcceptTextButton acceptTextButton,
      boolean initial) {
    theEmitter.postCall(30, acceptTextButton, refreshCall);
  }
  
  private static StateCall initCallback = (stateContext, acceptTextButton, firstTime) -> refreshOnStateChange(stateContext, (AcceptTextButton) acceptTextButton, firstTime);
  
  private static void refreshOnStateChange(EventSetInterface stateContext,
      AcceptTextButton acceptTextButton, boolean firstTime) {
    // The checks are independent: with source info and LEAVE_TOOL both present, two tasks are
    // queued, the load-state one first.
    if(stateContext.hasState("LoadState.SOURCE_INFO") == true) {
      ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.widgets.buttons.AcceptTextButtonSourceInfoTask(acceptTextButton, stateContext));
    }
    // Any one menu event is enough, and only one tool-state task is queued even when all three are
    // present.
    if(stateContext.hasState("UiStateMenu.ENTER_TOOL") || stateContext.hasState("UiStateMenu.LEAVE_TOOL") || stateContext.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.widgets.buttons.AcceptTextButtonToolStateTask(stateContext, acceptTextButton));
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
