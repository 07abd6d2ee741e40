/*
 * Shrinks pages to no less than 85% and fades them to no less than half opacity as they move away
 * from the centre, restoring full size and opacity at rest.
 */
package com.bellazo.android.view;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Scales and fades the views being paged.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.85f;
    private static float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        AnimatorProxy animatorProxy = AnimatorProxy.wrap(view);

        // At rest the page is drawn at full size and opacity.
        if (position == 0) {
            animatorProxy.setAlpha(1);
            animatorProxy.setScaleX(1);
            animatorProxy.setScaleY(1);

        } else {
            animatorProxy.setAlpha(1 - position);
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            animatorProxy.setScaleX(scaleFactor);
            animatorProxy.setScaleY(scaleFactor);

            // Alpha maps scale 0.85..1 onto 0.5..1: at position 0.1 the scale is 0.9 and alpha is
            // 0.5 + (0.05/0.15)*0.5, about 0.67.
            animatorProxy.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)
                    * (1 - MIN_ALPHA));
        }
    }

}
