/*
 * Event dispatcher for the overlay module. getEventSetClass resolves an event to its registered
 * event set class by walking the event's class hierarchy in EventSetMap.eventSets. init seeds the
 * AssetConfig of the given StateHandler with one BlendModeAsset per blend mode.
 */
package ly.img.android.pesdk.backend.overlay;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.config.BlendModeAsset;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.EventSetMap;
import ly.img.android.pesdk.utils.ConfigMap;

import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler eventHandler) {
        super(eventHandler);
    }

    /**
     * Finds the event set registered for event's runtime class, or else for its nearest registered
     * superclass. Returns null when nothing up to Object is registered. A null event throws at
     * getClass().
     */
    @Override
    public Class<?> getEventSetClass(Object event) {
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

    @Override
    public void init(StateHandler stateHandler) {
        // Assets go into the list AssetConfig holds for BlendModeAsset. Each is keyed by the same
        // getId string that BlendMode.getById accepts, so a stored id maps back to its constant.
        ConfigMap assetList = stateHandler.getStateModel(AssetConfig.class).getAssetList(BlendModeAsset.class);
        BlendMode normal = BlendMode.NORMAL;
        // All nine constants are added, in this order rather than declaration order: normal,
        // screen, darken, lighten, overlay, multiply, color burn, hard light, soft light.
        assetList.add(new BlendModeAsset(normal.getId(), normal));
        BlendMode screen = BlendMode.SCREEN;
        assetList.add(new BlendModeAsset(screen.getId(), screen));
        BlendMode darken = BlendMode.DARKEN;
        assetList.add(new BlendModeAsset(darken.getId(), darken));
        BlendMode lighten = BlendMode.LIGHTEN;
        assetList.add(new BlendModeAsset(lighten.getId(), lighten));
        BlendMode overlay = BlendMode.OVERLAY;
        assetList.add(new BlendModeAsset(overlay.getId(), overlay));
        BlendMode multiply = BlendMode.MULTIPLY;
        assetList.add(new BlendModeAsset(multiply.getId(), multiply));
        BlendMode colorBurn = BlendMode.COLOR_BURN;
        assetList.add(new BlendModeAsset(colorBurn.getId(), colorBurn));
        BlendMode hardLight = BlendMode.HARD_LIGHT;
        assetList.add(new BlendModeAsset(hardLight.getId(), hardLight));
        BlendMode softLight = BlendMode.SOFT_LIGHT;
        assetList.add(new BlendModeAsset(softLight.getId(), softLight));
    }
}
