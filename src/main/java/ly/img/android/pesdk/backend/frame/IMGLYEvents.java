/*
 * Dispatches events for the frame package. It resolves an event's set class by walking from its
 * runtime class up through superclasses in EventSetMap. Its init step wires AssetConfig events to
 * AssetConfigListener.
 */
package ly.img.android.pesdk.backend.frame;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.EventSetMap;
import ly.img.android.pesdk.backend.model.config.AssetConfigListener;
import ly.img.android.pesdk.backend.model.state.manager.EventSetBuilder;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class IMGLYEvents extends ImglyEventDispatcher {

    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public Class<?> getEventSetClass(Object event) {
        // Walk up the class hierarchy until a registered event set class is found
        Class localType = event.getClass();
        Class hostClass = EventSetMap.eventSets.get(localType);
        // Superclasses are tried in turn until one is registered; Object is looked up last, and
        // null comes back if none matches.
        while (hostClass == null) {
            localType = localType.getSuperclass();
            hostClass = EventSetMap.eventSets.get(localType);
            if (localType == null || localType == Object.class) {
                break;
            }
        }
        return hostClass;
    }

    @Override
    public void init(EventSetBuilder eventBuilder) {
        // Routes events raised by AssetConfig to AssetConfigListener, which handles them through
        // its CALLBACK.
        eventBuilder.from(AssetConfig.class).to(AssetConfigListener.class)
                .call(AssetConfigListener.CALLBACK);
    }
}
