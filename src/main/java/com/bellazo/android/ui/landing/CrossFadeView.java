/*
 * Slowly zooms and drifts two stacked, center-cropped images and cross-fades between them, cycling
 * through an array of drawable resources. Two move animators scale each image from scaleStart to
 * scaleEnd while translating it by a random offset. A third animator fades the top image out and
 * back in on alternate runs. When a layer is fully hidden, its move animator's end handler loads
 * the next resource into it and restarts after imageDuration, so both layers and the fade share
 * one cycle. setImages must receive at least two resources before startAnimation, and
 * stopAnimation ends all three animators.
 */
package com.bellazo.android.ui.landing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class CrossFadeView extends FrameLayout {

    private ImageView fgImage;
    private ImageView bgImage;

    private ValueAnimator fgMoveAnimator;
    private ValueAnimator bgMoveAnimator;
    private ValueAnimator crossFadeAnimator;

    private static final float DEFAULT_SCALE_START = 1.0f;
    private static final float DEFAULT_SCALE_END = 1.2f;

    private static final int DEFAULT_TRANSLATE_MIN = 10;
    private static final int DEFAULT_TRANSLATE_MAX = 30;

    private static final int DEFAULT_IMAGE_DURATION = 8000;
    private static final int DEFAULT_FADE_DURATION = 4000;  // smooth transition between images

    private static final int MIN_IMAGE_COUNT = 2;

    /**
     * startIndex is the resource shown first on the foreground; nextIndex is the last resource
     * loaded, and it advances with wrap-around each time a layer reloads.
     */
    private int startIndex;
    private int nextIndex;

    private int[] images;

    private int translateMin;
    private int translateMax;

    private int imageDuration;
    private int fadeDuration;

    private float scaleStart;
    private float scaleEnd;

    /**
     * Both scale setters keep this equal to scaleEnd - scaleStart.
     */
    private float scaleDelta;

    /**
     * Random pixel offsets, chosen when each move animator starts and reached at the end of its
     * run.
     */
    private int translationXfg;
    private int translationYfg;

    private int translationXbg;
    private int translationYbg;


    /**
     * False while the fade hides the foreground and true while it brings it back; flipped after
     * each fade run.
     */
    private boolean reverse;
    /**
     * Checked by every end handler; false stops the loop from restarting.
     */
    private boolean running;
    private Random random = new Random();

    public CrossFadeView(Context context) {
        super(context);
        init(context);
    }

    public CrossFadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CrossFadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private int createRandomTranslation() {
        // Needs translateMax greater than translateMin, since Random.nextInt requires a positive
        // bound; at density 2.0 the defaults of 10dp and 30dp become 20 and 60 px, giving a
        // magnitude from 20 to 59.
        int result = random.nextInt(translateMax - translateMin) + translateMin;
        // A random sign lets the drift go either way on each axis.
        int direction = random.nextBoolean() ? 1 : -1;
        return result * direction;
    }


    /**
     * Convert dp value to pixel
     * @param dp    value in dp
     * @return  value in pixel
     */
    private int dpToPx(float dp) {
        // The cast drops any fractional pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init(Context context) {

        // The views must exist before the scale setters run, because those setters write to both
        // images.
        this.fgImage = new ImageView(context);
        this.bgImage = new ImageView(context);

        fgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The background is added first so the foreground draws on top of it.
        addView(bgImage);
        addView(fgImage);

        // Start is set before end, so the end setter computes the final delta of 0.2 from the
        // defaults.
        setScaleStart(DEFAULT_SCALE_START);
        setScaleEnd(DEFAULT_SCALE_END);

        setTranslateMin(DEFAULT_TRANSLATE_MIN);
        setTranslateMax(DEFAULT_TRANSLATE_MAX);

        // The foreground starts with images[0] and the background with images[1].
        setStartPosition(0);

        // init animation
        initAnimation();

        // image duration in ms
        setImageDuration(DEFAULT_IMAGE_DURATION);
        setFadeDuration(DEFAULT_FADE_DURATION);
    }

    private void initAnimation() {
        fgMoveAnimator = ValueAnimator.ofFloat(0, 1);
        fgMoveAnimator.setInterpolator(new LinearInterpolator());
        fgMoveAnimator.addUpdateListener(animation -> onFgMoveUpdate((float)animation.getAnimatedValue()));

        fgMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                translationXfg = createRandomTranslation();
                translationYfg = createRandomTranslation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stopAnimation calls end(), which also lands here; the running check keeps that
                // call from reloading and restarting.
                if (!running) {
                    return;
                }
                // The foreground is fully transparent at this point, so the swap cannot be seen.
                loadNextImage(fgImage);
                // A restart delay of imageDuration makes the next run end together with the next
                // fade.
                animation.setStartDelay(imageDuration);
                animation.start();
            }

        });

        bgMoveAnimator = ValueAnimator.ofFloat(0, 1);
        bgMoveAnimator.setInterpolator(new LinearInterpolator());
        bgMoveAnimator.addUpdateListener(animation -> onBgMoveUpdate((float)animation.getAnimatedValue()));

        bgMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                translationXbg = createRandomTranslation();
                translationYbg = createRandomTranslation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!running) {
                    return;
                }
                // The background is fully covered by the opaque foreground here.
                loadNextImage(bgImage);
                animation.setStartDelay(imageDuration);
                animation.start();
            }

        });

        crossFadeAnimator = ValueAnimator.ofFloat(0, 1);
        crossFadeAnimator.setInterpolator(new LinearInterpolator());
        crossFadeAnimator.addUpdateListener(animation -> onCrossFadeUpdate((float) animation.getAnimatedValue()));
        crossFadeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!running) {
                    return;
                }
                // Fade direction alternates: out, then in, then out again.
                reverse = !reverse;

                animation.setStartDelay(imageDuration);
                animation.start();
            }

        });
    }

    private void loadNextImage(ImageView imageView) {
        // Round-robin: with 3 images, nextIndex goes 1, 2, 0, 1.
        ++nextIndex;
        if (nextIndex == images.length) {
            nextIndex = 0;
        }

        imageView.setImageResource(images[nextIndex]);
    }

    private void onBgMoveUpdate(float rate) {
        float scale = scaleStart + scaleDelta * rate;
        bgImage.setScaleX(scale);
        bgImage.setScaleY(scale);
        bgImage.setTranslationX(translationXbg * rate);
        bgImage.setTranslationY(translationYbg * rate);
    }

    private void onCrossFadeUpdate(float rate) {
        // rate runs from 0 to 1; unreversed runs turn it into alpha 1 to 0, and reversed runs fade
        // the foreground back in.
        if (!reverse) {
            rate = 1 - rate;
        }

        fgImage.setAlpha(rate);
    }

    private void onFgMoveUpdate(float rate) {
        float scale = scaleStart + scaleDelta * rate;
        fgImage.setScaleX(scale);
        fgImage.setScaleY(scale);
        fgImage.setTranslationX(translationXfg * rate);
        fgImage.setTranslationY(translationYfg * rate);
    }

    private void updateAnimation() {
        // With the fragment's 10000 ms image time and 4000 ms fade, each move lasts 18000 ms: the
        // foreground moves from 0 to 18000, the first fade hides it from 14000 to 18000, and the
        // background moves from 14000 to 32000. Each restart adds a 10000 ms delay, so the fade
        // returns from 28000 to 32000 and the whole cycle repeats every 28000 ms.
        fgMoveAnimator.setDuration(imageDuration +  2 * fadeDuration);
        bgMoveAnimator.setDuration(imageDuration +  2 * fadeDuration);

        crossFadeAnimator.setDuration(fadeDuration);
        // The background move and the fade begin once the foreground has shown for imageDuration
        // plus one fade length.
        bgMoveAnimator.setStartDelay(imageDuration + fadeDuration);
        crossFadeAnimator.setStartDelay(imageDuration + fadeDuration);
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        // All durations and delays are recomputed, so the two duration setters may be called in
        // either order.
        updateAnimation();
    }

    public void setImageDuration(int imageDuration) {
        this.imageDuration = imageDuration;
        updateAnimation();
    }

    public void setImages(int[] images) {
        // Shorter arrays are ignored and the previous array is kept.
        if (images.length >= MIN_IMAGE_COUNT) {
            this.images = images;
        }
    }

    public void setScaleEnd(float scaleEnd) {
        this.scaleEnd = scaleEnd;
        scaleDelta = scaleEnd - scaleStart;
        // Both layers are reset to the new starting scale.
        fgImage.setScaleX(scaleStart);
        fgImage.setScaleY(scaleStart);

        bgImage.setScaleX(scaleStart);
        bgImage.setScaleY(scaleStart);
    }

    public void setScaleStart(float scaleStart) {
        this.scaleStart = scaleStart;
        scaleDelta = scaleEnd - scaleStart;
        fgImage.setScaleX(scaleStart);
        fgImage.setScaleY(scaleStart);

        bgImage.setScaleX(scaleStart);
        bgImage.setScaleY(scaleStart);
    }

    public void setStartPosition(int start) {
        startIndex = start;
        // The background starts one resource ahead of the foreground.
        nextIndex = startIndex + 1;
    }

    public void setTranslateMax(float translateMax) {
        // Stored in pixels, converted from dp.
        this.translateMax = dpToPx(translateMax);
    }

    public void setTranslateMin(float translateMin) {
        this.translateMin = dpToPx(translateMin);
    }

    /**
     * Start animation
     */
    public void startAnimation() {
        // Without at least two resources nothing starts, and running stays false.
        if (images == null || images.length < MIN_IMAGE_COUNT) {
            return;
        }


        // Set before the animators start, since their end handlers check it.
        running = true;
        fgImage.setImageResource(images[startIndex]);
        bgImage.setImageResource(images[nextIndex]);

        // All three start together; the delays set in updateAnimation stagger them.
        fgMoveAnimator.start();
        bgMoveAnimator.start();
        crossFadeAnimator.start();
    }

    /**
     * Stop animation
     */
    public void stopAnimation() {
        // Cleared before end() so the end handlers do not reload and restart.
        running = false;
        fgMoveAnimator.end();
        bgMoveAnimator.end();
        crossFadeAnimator.end();
    }
}
