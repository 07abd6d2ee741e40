// Stand-in for the photo editor SDK's event set (the SDK is not served): written from its callers
// in src/main/java/ly/img. It holds the event names of one dispatch round and hands out the states.
package ly.img.android.pesdk.backend.model;

public interface EventSetInterface {
  /** A call that runs once for a target within a short time window. */
  interface TraceCall {
    void invoke(EventSetInterface events, Object target);
  }

  /** A view call, posted the same way as a TraceCall. */
  interface ViewCall {
    void invoke(EventSetInterface events, Object target);
  }

  <T> T getState(Class<T> stateClass);

  boolean hasChange(String event);

  boolean hasState(String event);

  void dispatch(int delayMs, Object target, TraceCall call);

  void postCall(int delayMs, Object target, ViewCall call);
}
