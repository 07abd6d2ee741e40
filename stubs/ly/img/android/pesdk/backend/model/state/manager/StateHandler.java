// Stand-in for the photo editor SDK's state handler (the SDK is not served): written from its
// callers in src/main/java/ly/img. One handler per editor or camera screen holds one instance of
// each state and settings class (taken from the SettingsList where the caller configured it),
// and hands the events that the states dispatch to the registered panels and views through their
// event accessor classes (<Name>Calls, <Name>EventHandler).
package ly.img.android.pesdk.backend.model.state.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.activity.StateOwner;

public class StateHandler {
  public static class NotFoundException extends RuntimeException {
    public NotFoundException(String message) {
      super(message);
    }
  }

  public static class StateHandlerNotFoundException extends NotFoundException {
    public StateHandlerNotFoundException(String message) {
      super(message);
    }
  }

  private final Context context;
  private final SettingsList settingsList;
  private final Map<Class<?>, ImglyState> models = new LinkedHashMap<>();
  private final List<Object> listeners = new ArrayList<>();
  private final Map<Class<?>, EventAccessorInterface> accessors = new HashMap<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public StateHandler(Context context, SettingsList settingsList) {
    this.context = context;
    this.settingsList = settingsList != null ? settingsList : new SettingsList();
  }

  public StateHandler(Context context) {
    this(context, null);
  }

  public Context getContext() {
    return context;
  }

  public IMGLYProduct getProduct() {
    return settingsList.getProduct();
  }

  public SettingsList getSettingsList() {
    return settingsList;
  }

  // ---- models ----

  @SuppressWarnings("unchecked")
  public synchronized <T> T getStateModel(Class<T> type) {
    ImglyState model = models.get(type);
    if (model == null) {
      model = settingsList.takeSettings(type);
      if (model == null) {
        model = (ImglyState) SettingsList.newInstance(type);
      }
      models.put(type, model);
      model.onAttachedToHandler(this);
    }
    return (T) model;
  }

  public <T> T getStateModel(KClass<T> type) {
    return getStateModel(JvmClassMappingKt.getJavaClass(type));
  }

  public <T> T getSettingsModel(Class<T> type) {
    return getStateModel(type);
  }

  public <T> T getState(Class<T> type) {
    return getStateModel(type);
  }

  public <T> T getSettings(Class<T> type) {
    return getStateModel(type);
  }

  public <T> T getModel(Class<T> type) {
    return getStateModel(type);
  }

  public <T> T getModel(KClass<T> type) {
    return get(type);
  }

  public <T> T require(Class<T> type) {
    return getStateModel(type);
  }

  public <T> T find(Class<T> type) {
    return getStateModel(type);
  }

  public <T> T get(KClass<T> type) {
    return getStateModel(JvmClassMappingKt.getJavaClass(type));
  }

  public <T> T get(Class<T> type) {
    return getStateModel(type);
  }

  /** A new, not shared, settings model (a layer's settings) built with the given arguments. */
  public <T> T createSettingsModel(Class<T> type, Object... args) {
    T model = SettingsList.newInstance(type, args);
    ((ImglyState) model).onAttachedToHandler(this);
    return model;
  }

  /** A copy of the current settings, for a screen that starts another one with them. */
  public SettingsList createSettingsListDump() {
    SettingsList dump = new SettingsList(settingsList.getProduct());
    for (Map.Entry<Class<?>, ImglyState> e : models.entrySet()) {
      if (e.getValue() instanceof Settings) {
        dump.putSettings(((Settings<?>) e.getValue()).createDump());
      }
    }
    return dump;
  }

  public synchronized List<Settings<?>> getAllSettings() {
    List<Settings<?>> all = new ArrayList<>();
    for (ImglyState s : models.values()) {
      if (s instanceof Settings) all.add((Settings<?>) s);
    }
    return all;
  }

  // ---- events ----

  public void registerListener(Object target) {
    synchronized (listeners) {
      if (!listeners.contains(target)) listeners.add(target);
    }
    EventAccessorInterface accessor = accessorOf(target.getClass());
    if (accessor != null && accessor.getInitCall() != null) {
      accessor.getInitCall().invoke(new Events(Collections.<String>emptySet()), target, true);
    }
  }

  /** A plain listener of every event (the editor screen and its preview use it). */
  public interface EventCallback {
    void onEvent(String event);
  }

  private final List<EventCallback> callbacks = new ArrayList<>();

  public void addEventCallback(EventCallback callback) {
    synchronized (callbacks) {
      callbacks.add(callback);
    }
  }

  public void removeEventCallback(EventCallback callback) {
    synchronized (callbacks) {
      callbacks.remove(callback);
    }
  }

  public void unregisterListener(Object target) {
    synchronized (listeners) {
      listeners.remove(target);
    }
  }

  /** Hands one event to every registered object whose accessor maps it. */
  public void dispatch(String event) {
    List<EventCallback> cbs;
    synchronized (callbacks) {
      cbs = new ArrayList<>(callbacks);
    }
    for (EventCallback cb : cbs) cb.onEvent(event);
    final Events events = new Events(Collections.singleton(event));
    List<Object> targets;
    synchronized (listeners) {
      targets = new ArrayList<>(listeners);
    }
    for (final Object target : targets) {
      EventAccessorInterface accessor = accessorOf(target.getClass());
      if (accessor == null) continue;
      final EventAccessorInterface.Call sync = call(accessor.getSynchronyCalls(), event);
      if (sync != null) sync.invoke(events, target, false);
      final EventAccessorInterface.Call worker = call(accessor.getWorkerThreadCalls(), event);
      if (worker != null) worker.invoke(events, target, false);
      final EventAccessorInterface.Call main = call(accessor.getMainThreadCalls(), event);
      if (main != null) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
          main.invoke(events, target, false);
        } else {
          mainHandler.post(() -> main.invoke(events, target, false));
        }
      }
    }
  }

  private static EventAccessorInterface.Call call(Map map, String event) {
    Object c = map == null ? null : map.get(event);
    return (EventAccessorInterface.Call) c;
  }

  /** The generated accessor of a class: <Name>Calls, or <Name without ToolPanel>EventHandler. */
  private EventAccessorInterface accessorOf(Class<?> type) {
    synchronized (accessors) {
      if (accessors.containsKey(type)) return accessors.get(type);
      EventAccessorInterface found = null;
      for (Class<?> c = type; c != null && found == null && c != Object.class; c = c.getSuperclass()) {
        String name = c.getName();
        String[] candidates = {name + "Calls", name.replaceAll("ToolPanel$", "") + "EventHandler"};
        for (String candidate : candidates) {
          try {
            Class<?> a = Class.forName(candidate, true, c.getClassLoader());
            if (EventAccessorInterface.class.isAssignableFrom(a)) {
              found = (EventAccessorInterface) a.getDeclaredConstructor().newInstance();
              break;
            }
          } catch (ReflectiveOperationException | LinkageError ignored) {
          }
        }
      }
      accessors.put(type, found);
      return found;
    }
  }

  private final class Events implements EventSetInterface {
    private final Set<String> names;

    Events(Set<String> names) {
      this.names = new HashSet<>(names);
    }

    @Override
    public <T> T getState(Class<T> stateClass) {
      return getStateModel(stateClass);
    }

    @Override
    public boolean hasChange(String event) {
      return names.contains(event);
    }

    @Override
    public boolean hasState(String event) {
      return names.contains(event);
    }

    @Override
    public void dispatch(int delayMs, Object target, TraceCall call) {
      mainHandler.postDelayed(() -> call.invoke(this, target), delayMs);
    }

    @Override
    public void postCall(int delayMs, Object target, ViewCall call) {
      mainHandler.postDelayed(() -> call.invoke(this, target), delayMs);
    }
  }

  // ---- lookup ----

  public static StateHandler findFromContext(Context context) {
    Context c = context;
    while (c != null) {
      if (c instanceof StateOwner) return ((StateOwner) c).getStateHandler();
      if (!(c instanceof ContextWrapper)) break;
      Context base = ((ContextWrapper) c).getBaseContext();
      if (base == c) break;
      c = base;
    }
    throw new NotFoundException("No StateHandler in this context");
  }

  public static StateHandler getInstance(Activity activity) {
    if (activity instanceof StateOwner) return ((StateOwner) activity).getStateHandler();
    throw new StateHandlerNotFoundException("This activity holds no StateHandler");
  }
}
