/*
 * Event dispatcher for the sticker module. It finds an event's set class by searching
 * EventSetMap.eventSets from the event's runtime class up through its superclasses, returning null
 * if nothing up to Object is registered. init seeds no state.
 */
package ly.img.android.pesdk.backend.sticker;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.EventSetMap;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler eventHandler) {
        super(eventHandler);
    }

    @Override
    public Class<?> getEventSetClass(Object event) {
        // A subclass without its own entry takes the set of its nearest registered ancestor.
        Class cls = event.getClass();
        Class eventSetClass = EventSetMap.eventSets.get(cls);
        // Walk up the class hierarchy until a registered event set is found
        while (eventSetClass == null) {
            cls = cls.getSuperclass();
            eventSetClass = EventSetMap.eventSets.get(cls);
            if (cls == null || cls == Object.class) {
                return eventSetClass;
            }
        }
        return eventSetClass;
    }

    /**
     * Left empty, so building this dispatcher adds no assets to the StateHandler.
     */
    @Override
    public void init(StateHandler stateHandler) {
    }
}
