/*
 * Robolectric shadows that let the android.media.effect classes run without a GL context.
 * EffectContext's GL setup does nothing, and EffectFactory hands out effects that only log what
 * they are applied to. The static applied list is shared by every test that installs these
 * shadows, so a test clears it before use and reads it afterwards.
 */
package com.bellazo.android.smart;

import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's GL image effects (android.media.effect) as the code sees them: the effect context
 * comes up without a GL context, and each effect the code asks for notes what it was applied to.
 */
@Implements(EffectContext.class)
public class HostEffects {
    /**
     * Holds one entry per apply call: the effect name, a space, then width x height. For example,
     * sepia over a 40 by 30 picture adds its name followed by " 40x30".
     */
    static final List<String> applied = new ArrayList<>();

    @Implementation
    protected void initInCurrentGlContext() {
    }

    @Implements(EffectFactory.class)
    public static class Factory {
        @Implementation
        protected Effect createEffect(final String name) {
            // Every name yields an effect. setParameter and release do nothing, so parameters
            // never reach the log.
            return new Effect() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public void apply(int inputTexId, int width, int height, int outputTexId) {
                    applied.add(name + " " + width + "x" + height);
                }

                @Override
                public void setParameter(String parameterKey, Object value) {
                }

                @Override
                public void release() {
                }
            };
        }
    }
}
