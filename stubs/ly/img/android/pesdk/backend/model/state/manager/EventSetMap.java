// Stand-in for the photo editor SDK's map of event set classes (the SDK is not served): written
// from the IMGLYEvents classes in src/main/java/ly/img/android/pesdk/backend/*. No module of the
// stand-in registers generated event sets, so lookups find none.
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.HashMap;
import java.util.Map;

public final class EventSetMap {
  public static final Map<Class<?>, Class<?>> eventSets = new HashMap<>();

  private EventSetMap() {
  }
}
