/*
 * Event dispatcher for the text design module. getEventSetClass maps an event to its set class
 * through a superclass walk over EventSetMap.eventSets. init adds nineteen font assets to the
 * FontAsset list of AssetConfig, then builds a TextDesignInitializer with the same StateHandler,
 * so the fonts are already registered when that constructor runs.
 */
package ly.img.android.pesdk.backend.text_design;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.TextDesignInitializer;
import ly.img.android.pesdk.backend.model.state.manager.EventSetMap;
import ly.img.android.pesdk.utils.ConfigMap;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler eventHandler) {
        super(eventHandler);
    }

    @Override
    public Class<?> getEventSetClass(Object event) {
        Class cls = event.getClass();
        // The first registered entry found from the runtime class upward wins, so a subclass
        // without its own entry shares its nearest registered ancestor's set. The result is null
        // when nothing up to Object is registered.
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
        ConfigMap assetList = stateHandler.getStateModel(AssetConfig.class).getAssetList(FontAsset.class);
        // Each FontAsset pairs an id with an asset path under fonts/. Ids and file names need not
        // match, since several ids below reuse another font's file.
        assetList.add(new FontAsset("imgly_font_abril_fatface_regular", "fonts/imgly_font_abril_fatface_regular.ttf"));
        assetList.add(new FontAsset("imgly_font_amberlight", "fonts/imgly_font_amberlight.otf"));
        assetList.add(new FontAsset("imgly_font_handycheera_regular", "fonts/imgly_font_handycheera_regular.otf"));
        // Both hello_sunshine ids here point at the wolesbro file, which imgly_font_wolesbro also
        // uses further down, so three ids share that one file.
        assetList.add(new FontAsset("imgly_font_hello_sunshine", "fonts/imgly_font_wolesbro.otf"));
        assetList.add(new FontAsset("imgly_font_hello_sunshine_italic", "fonts/imgly_font_wolesbro.otf"));
        assetList.add(new FontAsset("imgly_font_hello_sunshine_marker", "fonts/imgly_font_permanent_marker.ttf"));
        assetList.add(new FontAsset("imgly_font_montserrat_light", "fonts/imgly_font_montserrat_light.otf"));
        assetList.add(new FontAsset("imgly_font_ostrich_sans_heavy", "fonts/imgly_font_ostrich_sans_heavy.otf"));
        assetList.add(new FontAsset("imgly_font_roboto_black", "fonts/imgly_font_roboto_black.ttf"));
        assetList.add(new FontAsset("imgly_font_roboto_light", "fonts/imgly_font_roboto_light.ttf"));
        assetList.add(new FontAsset("imgly_font_petit_formal_script", "fonts/imgly_font_petit_formal_script.ttf"));
        assetList.add(new FontAsset("imgly_font_rasa_500", "fonts/imgly_font_rasa_500.ttf"));
        assetList.add(new FontAsset("imgly_font_rasa_regular", "fonts/imgly_font_rasa_regular.ttf"));
        assetList.add(new FontAsset("imgly_font_sue_ellen_francisco", "fonts/imgly_font_sue_ellen_francisco.ttf"));
        assetList.add(new FontAsset("imgly_font_ultra", "fonts/imgly_font_ultra.ttf"));
        assetList.add(new FontAsset("imgly_font_wolesbro", "fonts/imgly_font_wolesbro.otf"));
        // These three ids load the roboto black, roboto light and sue ellen francisco files, each
        // of which is already registered under its own id above.
        assetList.add(new FontAsset("imgly_font_panton_black_caps", "fonts/imgly_font_roboto_black.ttf"));
        assetList.add(new FontAsset("imgly_font_panton_light_caps", "fonts/imgly_font_roboto_light.ttf"));
        assetList.add(new FontAsset("imgly_font_summer_font_light", "fonts/imgly_font_sue_ellen_francisco.ttf"));
        // The instance is not stored, so any effect of TextDesignInitializer has to come from its
        // constructor. It runs only after all fonts are in the list.
        new TextDesignInitializer(stateHandler);
    }
}
