// Stand-in for the photo editor SDK's per-module event dispatcher base (the SDK is not served):
// written from the IMGLYEvents classes in src/main/java/ly/img/android/pesdk/backend/*.
package ly.img.android.pesdk.backend.model.state.manager;

public abstract class ImglyEventDispatcher {
  protected final StateHandler stateHandler;

  public ImglyEventDispatcher(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  /** The event set class that handles an object of this module, or null. */
  public abstract Class<?> getEventSetClass(Object event);

  public void init(EventSetBuilder eventBuilder) {
  }

  public void init(StateHandler stateHandler) {
  }
}
