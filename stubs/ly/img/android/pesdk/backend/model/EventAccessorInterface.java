// Stand-in for the photo editor SDK's event accessor interface (the SDK is not served): written from
// its callers in src/main/java/ly/img (the *EventHandler and *Calls classes that implement it).
package ly.img.android.pesdk.backend.model;

import java.util.Map;

public interface EventAccessorInterface {
  /** A call for one event name: the event set, the registered object and whether it is the first call. */
  interface Call {
    void invoke(EventSetInterface events, Object target, boolean isInit);
  }

  Map getSynchronyCalls();

  Map getMainThreadCalls();

  Map getWorkerThreadCalls();

  Call getInitCall();
}
