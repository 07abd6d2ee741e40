// Stand-in for the photo editor SDK's state base class (the SDK is not served): written from its
// callers in src/main/java/ly/img. A state belongs to one StateHandler and dispatches its events
// ("Class.EVENT") through it.
package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.IMGLYProduct;

public abstract class ImglyState {
  private StateHandler stateHandler;

  public void onAttachedToHandler(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  public StateHandler getStateHandler() {
    return stateHandler;
  }

  public boolean isAttached() {
    return stateHandler != null;
  }

  public Context getContext() {
    return stateHandler != null ? stateHandler.getContext() : null;
  }

  public <T> T get(Class<T> type) {
    return stateHandler.getStateModel(type);
  }

  public <T> T get(KClass<T> type) {
    return stateHandler.getStateModel(JvmClassMappingKt.getJavaClass(type));
  }

  public <T> T getStateModel(Class<T> type) {
    return stateHandler.getStateModel(type);
  }

  public <T> T getSettingsModel(Class<T> type) {
    return stateHandler.getStateModel(type);
  }

  /** Makes sure the named state exists in this handler (it may listen to this one's events). */
  public void addDependency(String className) {
    try {
      stateHandler.getStateModel(Class.forName(className, true, getClass().getClassLoader()));
    } catch (ClassNotFoundException ignored) {
    }
  }

  public IMGLYProduct getProduct() {
    return stateHandler != null ? stateHandler.getProduct() : IMGLYProduct.PESDK;
  }

  public IMGLYProduct getSdkProduct() {
    return getProduct();
  }

  /** Dispatches an event of this state; an event of a state that is not attached goes nowhere. */
  public void dispatch(String event) {
    if (stateHandler != null) stateHandler.dispatch(event);
  }

  /** "ClassName.EVENT" for a short event name. */
  protected void dispatchEvent(String shortName) {
    dispatch(getClass().getSimpleName() + "." + shortName);
  }
}
