/*
 * Shows an image on an OpenGL surface with an Android media effect applied, and can export the
 * drawn frame as a JPEG. onCreateView sets this fragment as the surface's renderer in
 * render-when-dirty mode. It then binds effect buttons, two sliders and a color palette; these
 * only change shared fields (mCurrentEffect, chosserOne, chooserTwo, COLOR_SELECTED_ONE/TWO) and
 * call requestRender. On the GL thread, onDrawFrame does one-time setup on its first call,
 * rebuilds and applies the chosen effect from those fields, draws the result and reads the pixels
 * back into FinalResult. The apply and save buttons, which come from the hosting activity's
 * layout, compress FinalResult to a file, so they export whatever the last frame drew.
 */
package com.bellazo.android.image_edit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.android.R;
import com.bellazo.android.TestCanvasDrawing;
import com.bellazo.android.helper.ImageCompress;
import com.bellazo.android.image_edit.openGLfilter.GLToolbox;
import com.bellazo.android.image_edit.openGLfilter.TextureRenderer;
import com.bellazo.android.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own GLSurfaceView.Renderer. The three renderer callbacks run on the surface's GL
 * thread, while the click and slider listeners run on the UI thread, and the two sides exchange
 * data only through the fields below.
 */
public class EffetcControleFragment extends Fragment implements GLSurfaceView.Renderer {
    /**
     * Path of the source image, set by newInstance. loadTextures decodes it through ImageCompress
     * during the first frame, so it has to be set before the surface draws.
     */
    public String IMAGE_PATH = "";

    private static final String STATE_CURRENT_EFFECT = "current_effect";

    /**
     * Effect ids stored in mCurrentEffect and matched in initEffect. NO_EFFECT is the value that
     * onDrawFrame, renderResult and the slider listeners treat as skipping the effect pipeline.
     */
    private static final int AUTOFIX_EFFECT = 0;
    private static final int BLACK_WHITE = 1;
    private static final int BRIGHTNESS_EFFECT = 2;
    private static final int CONTRAST_EFFECT = 3;
    private static final int CROP_PROCESS = 4;
    private static final int DOCUMENTARY_EFFECT = 5;
    private static final int DUOTONE_EFFECT = 6;
    private static final int FILLIGHT = 7;
    private static final int FISH_EFFECT = 8;
    private static final int FLIP_VERTICAL_EFFECT = 9;
    private static final int NO_EFFECT = 10;
    private static final int FLIP_H_EFFECT = 11;
    private static final int GRAIN_EFFECT = 12;
    private static final int GRAYSCALE_EFFECT = 13;
    private static final int LOMISH_EFFECT = 14;
    private static final int NEGATIVE_EFFECT = 15;
    private static final int POSTARIZE_EFFECT = 16;
    private static final int ROTATE_EFFECT = 17;
    private static final int SATURATED_EFFECT = 18;
    private static final int SEPIA_EFFECT = 19;
    private static final int SHARP_EFFECT = 20;
    private static final int TEMP_EFFECT = 21;
    private static final int TINT_EFFCT = 22;
    private static final int VIGNETTE_EFFECT = 23;

    /**
     * Draws a texture to the surface. It receives the surface size in onSurfaceChanged and the
     * image size in loadTextures before anything is rendered.
     */
    private TextureRenderer mTexRenderer;
    /**
     * Pixel size of the decoded source image, used as the size of every effect pass in
     * applyEffect.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Written by the UI listeners and read on the GL thread by onDrawFrame, initEffect and
     * renderResult. Its value at draw time decides which effect is built and which texture is
     * shown.
     */
    private int mCurrentEffect;

    /**
     * Created from the GL context that is current during the first onDrawFrame. Every Effect comes
     * from its factory, so it must exist before initEffect runs.
     */
    private EffectContext mEffectContext;
    /**
     * The effect built by the latest initEffect. It is released and replaced on every frame that
     * has an effect selected.
     */
    private Effect mEffect;
    /**
     * Stays false until the first onDrawFrame has created the EffectContext, initialized the
     * renderer and uploaded the texture. onCreateView resets it, so each new view repeats that
     * setup.
     */
    private boolean mInitialized;

    /**
     * Colors passed to the effects: duotone uses both as its first and second color, and tint uses
     * only the first. Palette taps write them, and the duotone and tint buttons set their starting
     * values.
     */
    private int COLOR_SELECTED_ONE = 0, COLOR_SELECTED_TWO = 0;
    /**
     * Effect parameters taken from the sliders. Most effects read progress / 100, so progress 50
     * gives 0.5; grain reads progress / 10, so progress 10 gives 1.0. chooserTwo is read only by
     * the black-and-white effect, as its white level.
     */
    private float chosserOne, chooserTwo;
    /**
     * Chooses which duotone slot a palette tap writes: true selects COLOR_SELECTED_ONE and the
     * first preview swatch, false selects the second. It is ignored while tint is the current
     * effect.
     */
    boolean IS_FST_COLOR_ONE = true;

    /**
     * Two GL texture names: index 0 holds the uploaded source image, and index 1 receives the
     * output of the effect.
     */
    private int[] mTextures;
    FilterImageWithUri filter;
    GLSurfaceView mainImage;
    Bitmap originalBmap;
    LinearLayout effectBucket;
    SeekBar effectChoiceOne, effectChoiceTwo;
    TextView seektextOne, seekTextTwo;
    LinearLayout paintingBucket;
    LinearLayout paintControlePanle;
    LinearLayout Effects_Crossprocessing, Effects_documentary,
            Effects_duotone, Effects_fillight, Effects_grain,
            Effects_grayscale, Effects_lomoish, Effects_negative,
            Effects_postarize, Effects_saturated, Effects_sepia,
            Effects_sharpen, Effects_temperate, Effects_tint,
            Effects_vignette, Effects_fisheye, Effects_blackWhite, Effects_None;
    LinearLayout colorSelectionPanel;
    RelativeLayout seekBucketone, seekBucketTwo;
    LinearLayout colorBlack, colorBlue, colorCyan, colorDarkGray,
            colorGray;
    LinearLayout colorGreen, colorLightGray, colorMagenta, colorRed,
            colorWhite;
    LinearLayout colorYellow;
    HorizontalScrollView colorPalate;
    TextView colorOne, colortwo;
    LinearLayout color_chooser1_back, color_chooser2_back;
    LinearLayout blackcolorcolorone, blackcolorcolortwo;
    /**
     * Surface size from onSurfaceChanged. onDrawFrame reads back exactly this many pixels, so
     * FinalResult has the size of the surface rather than the size of the image.
     */
    int width_surface, height_surface;

    /**
     * Creates the fragment for one image path. Use this instead of the bare constructor so that
     * IMAGE_PATH is set before the first frame is drawn.
     */
    public static EffetcControleFragment newInstance(String imagePath) {
        EffetcControleFragment fragment = new EffetcControleFragment();
        fragment.IMAGE_PATH = imagePath;
        return fragment;
    }

    public EffetcControleFragment() {
    }
    ImageCompress compresserImage;
    TextView savaImage = null, applyImage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_effetc_controle, container, false);

        // The save and apply buttons are looked up in the activity's view tree, not in the
        // inflated fragment view, so the activity layout must already contain them when this view
        // is created.
        savaImage = (TextView) getActivity().findViewById(R.id.edit_save);
        applyImage = (TextView) getActivity().findViewById(R.id.edit_apply);

        compresserImage = new ImageCompress(getActivity());
        mainImage = (GLSurfaceView) fragView.findViewById(R.id.effectsview);

        // Requests an OpenGL ES 2.0 context, which the GLES20 calls and the media effects require.
        // It has to be set before setRenderer.
        mainImage.setEGLContextClientVersion(2);
        mainImage.setRenderer(this);
        // In this mode a frame is drawn only when requestRender is called, which is why every
        // listener below ends with requestRender. Changing a field by itself does not update the
        // preview.
        mainImage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Restores the chosen effect when the bundle carries it. Otherwise the view starts with no
        // effect, so the first frame shows the plain image.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CURRENT_EFFECT)) {
            setCurrentEffect(savedInstanceState.getInt(STATE_CURRENT_EFFECT));
        } else {
            setCurrentEffect(NO_EFFECT);
        }

        // Resetting the setup state for each new view makes the first onDrawFrame rebuild the
        // effect context, the renderer state and the source texture.
        mInitialized = false;
        // One slot for the source texture and one for the effect output; glGenTextures fills both
        // in loadTextures.
        mTextures = new int[2];
        filter = new FilterImageWithUri();
        mTexRenderer = new TextureRenderer();

        effectBucket = (LinearLayout) fragView.findViewById(R.id.controlepanel_child);
        // The two sliders reach the effects only through chosserOne and chooserTwo, which the
        // listeners installed further down keep in sync.
        effectChoiceOne = (SeekBar) fragView.findViewById(R.id.seekBar);
        effectChoiceTwo = (SeekBar) fragView.findViewById(R.id.seekBar_two);

        seektextOne = (TextView) fragView.findViewById(R.id.chooseronetxt);
        seekTextTwo = (TextView) fragView.findViewById(R.id.choosertwotxt);

        paintingBucket = (LinearLayout) fragView.findViewById(R.id.paintingsurfacebucket);
        paintControlePanle = (LinearLayout) fragView.findViewById(R.id.paintingcontrole);

        colorOne = (TextView) fragView.findViewById(R.id.colorchooserone);
        colortwo = (TextView) fragView.findViewById(R.id.colorchoosertwo);

        Effects_blackWhite = (LinearLayout) fragView
                .findViewById(R.id.blackandwhiteagain);
        Effects_Crossprocessing = (LinearLayout) fragView
                .findViewById(R.id.crossprocessingagain);
        Effects_documentary = (LinearLayout) fragView
                .findViewById(R.id.documentaryagain);
        Effects_duotone = (LinearLayout) fragView
                .findViewById(R.id.duotoneagain);
        Effects_fillight = (LinearLayout) fragView
                .findViewById(R.id.filllightagain);
        Effects_grain = (LinearLayout) fragView.findViewById(R.id.grainagain);
        Effects_grayscale = (LinearLayout) fragView
                .findViewById(R.id.grayscaleagain);
        Effects_lomoish = (LinearLayout) fragView
                .findViewById(R.id.lomoishagain);
        Effects_negative = (LinearLayout) fragView
                .findViewById(R.id.negativeagain);
        Effects_postarize = (LinearLayout) fragView
                .findViewById(R.id.postarizeagain);
        Effects_saturated = (LinearLayout) fragView
                .findViewById(R.id.saturatedagain);
        Effects_sepia = (LinearLayout) fragView.findViewById(R.id.sepiaagain);
        Effects_sharpen = (LinearLayout) fragView
                .findViewById(R.id.sharpenagain);
        Effects_temperate = (LinearLayout) fragView
                .findViewById(R.id.temperatureagain);
        Effects_tint = (LinearLayout) fragView.findViewById(R.id.tintagain);
        Effects_vignette = (LinearLayout) fragView
                .findViewById(R.id.vignetteagain);
        Effects_fisheye = (LinearLayout) fragView
                .findViewById(R.id.fisheyeagain);

        Effects_None = (LinearLayout) fragView
                .findViewById(R.id.effectsnone);

        // The rows that hold the two sliders and their labels. The effect buttons show and hide
        // these rows, not the SeekBars themselves.
        seekBucketone = (RelativeLayout) fragView
                .findViewById(R.id.seedbucketone);
        seekBucketTwo = (RelativeLayout) fragView
                .findViewById(R.id.seedbuckettwo);

        colorBlack = (LinearLayout) fragView.findViewById(R.id.blackcolor);
        // Each palette cell's background is set in code to the same Color constant its click
        // handler writes, so the color the user taps is the value sent to the effect.
        colorBlack.setBackgroundColor(android.graphics.Color.BLACK);

        colorBlue = (LinearLayout) fragView.findViewById(R.id.bluecolor);
        colorBlue.setBackgroundColor(android.graphics.Color.BLUE);

        colorCyan = (LinearLayout) fragView.findViewById(R.id.cyancolor);
        colorCyan.setBackgroundColor(android.graphics.Color.CYAN);

        colorDarkGray = (LinearLayout) fragView
                .findViewById(R.id.darkgraycolor);
        colorDarkGray.setBackgroundColor(android.graphics.Color.DKGRAY);

        colorGray = (LinearLayout) fragView.findViewById(R.id.graycolor);
        colorGray.setBackgroundColor(android.graphics.Color.GRAY);

        colorGreen = (LinearLayout) fragView.findViewById(R.id.greencolor);
        colorGreen.setBackgroundColor(android.graphics.Color.GREEN);

        colorLightGray = (LinearLayout) fragView
                .findViewById(R.id.lightgraycolor);
        colorLightGray.setBackgroundColor(android.graphics.Color.LTGRAY);

        colorMagenta = (LinearLayout) fragView.findViewById(R.id.magentacolor);
        colorMagenta.setBackgroundColor(android.graphics.Color.MAGENTA);

        colorRed = (LinearLayout) fragView.findViewById(R.id.redcolor);
        colorRed.setBackgroundColor(android.graphics.Color.RED);

        colorWhite = (LinearLayout) fragView.findViewById(R.id.whitecolor);
        colorWhite.setBackgroundColor(android.graphics.Color.WHITE);

        colorYellow = (LinearLayout) fragView.findViewById(R.id.yellowcolor);
        colorYellow.setBackgroundColor(android.graphics.Color.YELLOW);

        // colorSelectionPanel holds the two-slot selector that only duotone shows. colorPalate
        // holds the color cells shared by duotone and tint.
        colorSelectionPanel = (LinearLayout) fragView
                .findViewById(R.id.choosercolorpalenselection);
        colorPalate = (HorizontalScrollView) fragView
                .findViewById(R.id.colorpalateone);

        // All parameter controls start hidden. Each effect button below shows only the controls
        // its effect actually reads.
        colorSelectionPanel.setVisibility(View.GONE);
        colorPalate.setVisibility(View.GONE);

        seekBucketone.setVisibility(View.GONE);
        seekBucketTwo.setVisibility(View.GONE);

        color_chooser1_back = (LinearLayout) fragView
                .findViewById(R.id.color_chooser1_back);
        color_chooser2_back = (LinearLayout) fragView
                .findViewById(R.id.color_chooser2_back);

        // Preview swatches that show the color currently held in each duotone slot.
        blackcolorcolorone = (LinearLayout) fragView
                .findViewById(R.id.blackcolorcolorone);
        blackcolorcolortwo = (LinearLayout) fragView
                .findViewById(R.id.blackcolorcolortwo);

        // Makes the first duotone slot the target of palette taps, and swaps the two slot
        // backgrounds so the active slot looks different from the other.
        color_chooser1_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IS_FST_COLOR_ONE = true;
                color_chooser1_back
                        .setBackgroundColor(android.graphics.Color
                                .parseColor("#90009687"));
                color_chooser2_back
                        .setBackgroundColor(android.graphics.Color
                                .parseColor("#90000000"));
            }
        });

        // Same as the handler above, for the second duotone slot.
        color_chooser2_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IS_FST_COLOR_ONE = false;
                color_chooser1_back
                        .setBackgroundColor(android.graphics.Color
                                .parseColor("#90000000"));
                color_chooser2_back
                        .setBackgroundColor(android.graphics.Color
                                .parseColor("#90009687"));
            }
        });

        // All palette handlers follow the same rule. Under tint, only COLOR_SELECTED_ONE changes
        // and no swatch is repainted. Otherwise, the slot chosen by IS_FST_COLOR_ONE gets the
        // color and its swatch is painted to match. A frame is then requested so initEffect picks
        // up the new color.
        colorBlack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.BLACK;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.BLACK;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.BLACK);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.BLACK;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.BLACK);
                }
                mainImage.requestRender();
            }
        });
        colorBlue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.BLUE;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.BLUE;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.BLUE);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.BLUE;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.BLUE);
                }
                mainImage.requestRender();

            }
        });
        colorCyan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.CYAN;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.CYAN;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.CYAN);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.CYAN;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.CYAN);
                }

                mainImage.requestRender();

            }
        });
        colorDarkGray.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.DKGRAY;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.DKGRAY;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.DKGRAY);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.DKGRAY;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.DKGRAY);
                }
                mainImage.requestRender();

            }
        });
        colorGray.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.GRAY;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.GRAY;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.GRAY);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.GRAY;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.GRAY);
                }
                mainImage.requestRender();

            }
        });
        colorGreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.GREEN;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.GREEN;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.GREEN);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.GREEN;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.GREEN);
                }
                mainImage.requestRender();

            }
        });
        colorLightGray.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.LTGRAY;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.LTGRAY;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.LTGRAY);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.LTGRAY;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.LTGRAY);
                }
                mainImage.requestRender();

            }
        });
        colorMagenta.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.MAGENTA;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.MAGENTA;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.MAGENTA);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.MAGENTA;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.MAGENTA);
                }
                mainImage.requestRender();

            }
        });
        colorRed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.RED;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.RED;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.RED);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.RED;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.RED);
                }
                mainImage.requestRender();

            }
        });
        colorWhite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.WHITE;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.WHITE;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.WHITE);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.WHITE;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.WHITE);
                }
                mainImage.requestRender();

            }
        });

        colorYellow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentEffect == TINT_EFFCT) {
                    COLOR_SELECTED_ONE = android.graphics.Color.YELLOW;
                } else if (IS_FST_COLOR_ONE) {
                    COLOR_SELECTED_ONE = android.graphics.Color.YELLOW;
                    blackcolorcolorone
                            .setBackgroundColor(android.graphics.Color.YELLOW);
                } else {
                    COLOR_SELECTED_TWO = android.graphics.Color.YELLOW;
                    blackcolorcolortwo
                            .setBackgroundColor(android.graphics.Color.YELLOW);
                }
                mainImage.requestRender();

            }
        });

        // Returns to the plain image. It hides every control, selects NO_EFFECT so onDrawFrame
        // skips initEffect and renderResult draws texture 0, and paints both duotone preview
        // swatches white.
        Effects_None.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(NO_EFFECT);
                mainImage.requestRender();

                blackcolorcolorone.setBackgroundColor(Color.parseColor("#ffffff"));
                blackcolorcolortwo.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Shows both sliders with default levels black 0.1 and white 0.7, which become progress 10
        // and 70.
        Effects_blackWhite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.VISIBLE);
                chosserOne = 0.1f;
                chooserTwo = 0.7f;
                seektextOne.setText("Black");
                seekTextTwo.setText("White");
                // setProgress can fire onProgressChanged, which recomputes the slider value using
                // the effect current at that moment. setCurrentEffect therefore runs before it.
                setCurrentEffect(BLACK_WHITE);
                effectChoiceOne.setProgress((int) (chosserOne * 100));
                effectChoiceTwo.setProgress((int) (chooserTwo * 100));
                mainImage.requestRender();

            }
        });
        // Effects without parameters hide every control, because initEffect reads no slider or
        // color for them.
        Effects_Crossprocessing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                setCurrentEffect(CROP_PROCESS);
                mainImage.requestRender();
            }
        });
        Effects_documentary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                setCurrentEffect(DOCUMENTARY_EFFECT);
                mainImage.requestRender();
            }
        });
        // Shows the slot selector and the palette, and resets the duotone colors to blue for the
        // first slot and red for the second before the next frame is drawn.
        Effects_duotone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                colorSelectionPanel.setVisibility(View.VISIBLE);
                colorPalate.setVisibility(View.VISIBLE);
                COLOR_SELECTED_ONE = android.graphics.Color.BLUE;
                COLOR_SELECTED_TWO = android.graphics.Color.RED;
                setCurrentEffect(DUOTONE_EFFECT);
                mainImage.requestRender();
            }
        });
        // Shows one slider labeled Strength with a default of 0.8, sent to the slider as progress
        // 80.
        Effects_fillight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.GONE);
                chosserOne = 0.8f;
                seektextOne.setText("Strength");
                effectChoiceOne.setProgress((int) (chosserOne * 100));
                setCurrentEffect(FILLIGHT);
                mainImage.requestRender();
            }
        });
        // Grain's slider works in tenths. The default 1.0 is sent as progress 10, and because
        // grain is already current when setProgress fires, the listener divides by 10 and gets 1.0
        // back.
        Effects_grain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.GONE);
                chosserOne = 1f;
                seektextOne.setText("Strength");
                setCurrentEffect(GRAIN_EFFECT);
                effectChoiceOne.setProgress((int) (chosserOne * 10));
                mainImage.requestRender();
            }
        });
        Effects_grayscale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(GRAYSCALE_EFFECT);
                mainImage.requestRender();
            }
        });
        Effects_lomoish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(LOMISH_EFFECT);
                mainImage.requestRender();
            }
        });
        Effects_negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(NEGATIVE_EFFECT);
                mainImage.requestRender();
            }
        });
        Effects_postarize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(POSTARIZE_EFFECT);
                mainImage.requestRender();
            }
        });
        // Saturate, temperature and vignette follow the same pattern: one Scale slider, with the
        // default stored in chosserOne and mirrored as progress = value × 100 (0.5 becomes 50).
        Effects_saturated.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.GONE);
                chosserOne = 0.5f;
                seektextOne.setText("Scale");
                effectChoiceOne.setProgress((int) (chosserOne * 100));
                setCurrentEffect(SATURATED_EFFECT);
                mainImage.requestRender();
            }
        });
        Effects_sepia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(SEPIA_EFFECT);
                mainImage.requestRender();
            }
        });
        Effects_sharpen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                setCurrentEffect(SHARP_EFFECT);
                mainImage.requestRender();
            }
        });
        Effects_temperate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.GONE);
                chosserOne = 0.7f;
                seektextOne.setText("Scale");
                effectChoiceOne.setProgress((int) (chosserOne * 100));
                setCurrentEffect(TEMP_EFFECT);
                mainImage.requestRender();
            }
        });
        // Tint needs a single color, so only the palette is shown, without the two-slot selector.
        // Taps then go to COLOR_SELECTED_ONE whatever IS_FST_COLOR_ONE holds, and blue is the
        // starting tint.
        Effects_tint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.VISIBLE);
                seekBucketone.setVisibility(View.GONE);
                seekBucketTwo.setVisibility(View.GONE);
                COLOR_SELECTED_ONE = android.graphics.Color.BLUE;
                setCurrentEffect(TINT_EFFCT);
                mainImage.requestRender();
            }
        });
        Effects_vignette.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorSelectionPanel.setVisibility(View.GONE);
                colorPalate.setVisibility(View.GONE);
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.GONE);
                chosserOne = 0.5f;
                seektextOne.setText("Scale");
                effectChoiceOne.setProgress((int) (chosserOne * 100));
                setCurrentEffect(VIGNETTE_EFFECT);
                mainImage.requestRender();
            }
        });
        // Fisheye shows one Scale slider with a default of 0.5 and leaves the color panels in
        // their current state.
        Effects_fisheye.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBucketone.setVisibility(View.VISIBLE);
                seekBucketTwo.setVisibility(View.GONE);
                chosserOne = 0.5f;
                seektextOne.setText("Scale");
                effectChoiceOne.setProgress((int) (chosserOne * 100));
                setCurrentEffect(FISH_EFFECT);
                mainImage.requestRender();
            }
        });

        // Maps the first slider to chosserOne. With no effect selected, the value is left
        // unchanged and no frame is requested. Because setProgress calls from the effect buttons
        // also arrive here, the divisor follows whichever effect is current at that moment.
        effectChoiceOne
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (mCurrentEffect != NO_EFFECT) {
                            if (mCurrentEffect == GRAIN_EFFECT) {
                                // Example: progress 25 under grain gives 2.5, while the same
                                // progress under any other effect gives 0.25.
                                chosserOne = (float) seekBar.getProgress() / 10;
                            } else {
                                chosserOne = (float) seekBar.getProgress() / 100;
                            }
                            Logger.showInfo("EffectsScience", "Two : "
                                    + chosserOne);
                            Logger.showInfo("EffectsScience", "One : "
                                    + chosserOne);
                            mainImage.requestRender();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        // The same mapping for the second slider, writing chooserTwo, which only the
        // black-and-white effect reads.
        effectChoiceTwo
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (mCurrentEffect != NO_EFFECT) {
                            if (mCurrentEffect == GRAIN_EFFECT) {
                                chooserTwo = (float) seekBar.getProgress() / 10;
                            } else {
                                chooserTwo = (float) seekBar.getProgress() / 100;
                            }
                            Logger.showInfo("EffectsScience", "Two : "
                                    + chooserTwo);
                            Logger.showInfo("EffectsScience", "One : "
                                    + chosserOne);
                            mainImage.requestRender();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        // Hands the current preview back to the activity. FinalResult is compressed to JPEG at
        // quality 90 and written under a fixed name in the public Pictures directory, and the
        // activity is given that path. Each apply overwrites the same file.
        applyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // FinalResult holds whatever the last onDrawFrame read back. If no frame has
                    // finished yet it is null, and the exception this causes is caught by the
                    // outer catch.
                    FinalResult.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    ByteArrayInputStream fis = new ByteArrayInputStream(bitmapdata);

                    // create a File object for the output file
                    String myfile = "PB_temp.jpg";
                    String DirectoryName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    File tmpFile = new File(DirectoryName, myfile);
                    try {
                        FileOutputStream fos = new FileOutputStream(tmpFile);
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies the in-memory JPEG to the file in 1 KB chunks. read returns -1
                        // once all bytes are consumed, which ends the loop.
                        while ((len = fis.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                        fis.close();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // On a write failure the handler returns before calling the activity, so
                        // the activity keeps its previous image path.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    ((TestCanvasDrawing) getActivity()).setImagePathAgain(DirectoryName + "/" + myfile);
                    ((TestCanvasDrawing) getActivity()).effectControleFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Asks for confirmation, then saves FinalResult off the UI thread under a timestamped
        // name, and after a successful save closes the activity.
        savaImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage("Do you want to save this image?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        // Runs on the thread-pool executor so the JPEG compression and file write
                        // stay off the UI thread. onPreExecute and onPostExecute still run on the
                        // UI thread, before and after the background work.
                        new AsyncTask<Void, Void, Void>() {
                            ProgressDialog lassoLoader;
                            // Set by doInBackground when any step throws. onPostExecute reads it
                            // to choose between the error toast and finishing the activity.
                            boolean saveFailed;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Touching outside the progress dialog does not close it, so it
                                // stays on screen until onPostExecute dismisses it.
                                lassoLoader = new ProgressDialog(getActivity());
                                lassoLoader.setMessage("Please wait....");
                                lassoLoader.setCanceledOnTouchOutside(false);
                                lassoLoader.show();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    FinalResult.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                                    byte[] bitmapdata = bos.toByteArray();
                                    ByteArrayInputStream fis = new ByteArrayInputStream(bitmapdata);

                                    // The millisecond timestamp in the name, as in
                                    // PB_<millis>.jpg, keeps each save from overwriting the
                                    // previous one.
                                    String myfile = "PB_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                                    String DirectoryName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                                    String outDirectory = DirectoryName + "/PhotoBucketEdited";
                                    Log.i("ImageEffect", " directory name " + outDirectory);
                                    // Creates the PhotoBucketEdited subfolder on first use. mkdir
                                    // creates only this last level, so the Pictures directory
                                    // itself must already exist.
                                    File fl = new File(outDirectory);
                                    if (!fl.exists()) {
                                        fl.mkdir();
                                    }

                                    // create a File object for the output file
                                    File tmpFile = new File(outDirectory, myfile);
                                    try {
                                        FileOutputStream fos = new FileOutputStream(tmpFile);
                                        byte[] buf = new byte[1024];
                                        int len;
                                        while ((len = fis.read(buf)) > 0) {
                                            fos.write(buf, 0, len);
                                        }
                                        fis.close();
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        // Rethrowing passes the failure to the outer catch, which
                                        // sets saveFailed so the missing file is never scanned.
                                        throw e;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        throw e;
                                    }
                                    Log.i("imageedit", "screenshots:" + outDirectory.toString());

                                    // Asks the media scanner to index the new file so gallery apps
                                    // can list it. The callback only logs the path and the URI the
                                    // scanner assigned.
                                    MediaScannerConnection.scanFile(getActivity(),
                                            new String[]{tmpFile.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(
                                                        String path, Uri uri) {
                                                    Log.i("ImageEffect", "Scanned "
                                                            + path + ":");
                                                    Log.i("ImageEffect", "-> uri="
                                                            + uri);
                                                    Log.i("ImageEffect", "Scanned >"
                                                            + tmpFile.getAbsolutePath());
                                                }
                                            });

                                    // Also signals a change on the output folder's file URI
                                    // through the content resolver.
                                    getActivity()
                                            .getContentResolver()
                                            .notifyChange(
                                                    Uri.parse("file://"
                                                            + fl.getPath()),
                                                    null);
                                    Log.i("ImageEffect", "Scanned "
                                            + tmpFile.getAbsolutePath());
                                } catch (Exception e) {
                                    // Any failure ends here, including a null FinalResult or a
                                    // missing activity. The task still completes normally, and
                                    // onPostExecute reports the failure.
                                    saveFailed = true;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // onPostExecute already runs on the UI thread, so runOnUiThread
                                // executes this block immediately rather than switching threads.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // This runs on the UI thread and pauses it for 500 ms
                                            // before the dialog is dismissed and, after a
                                            // successful save, the activity is closed.
                                            Thread.sleep(500);
                                            lassoLoader.dismiss();
                                            if (saveFailed) {
                                                Toast.makeText(getActivity(), "Could not save the image", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                            // Finishing the activity after a successful save also
                                            // ends this fragment. After a failure the editor stays
                                            // open, so the user can try again.
                                            getActivity().finish();
                                        } catch (Exception error) {
                                            error.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });

                //Creating dialog box
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        return fragView;
    }

    /**
     * Does nothing. All GL setup happens on the first onDrawFrame, guarded by mInitialized.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        if (mTexRenderer != null) {
            mTexRenderer.updateViewSize(width, height);
        }
        // Stored for onDrawFrame's readback, so the exported image has the surface's size. A
        // rotation that changes the surface also changes the size of the next export.
        width_surface = width;
        height_surface = height;
    }

    /**
     * The latest frame read back from the surface. It is replaced on every onDrawFrame and read by
     * the apply and save handlers.
     */
    Bitmap FinalResult = null;

    @Override
    public void onDrawFrame(GL10 gl) {

        // EffectContext.createWithCurrentGlContext needs a current GL context, which exists only
        // on the GL thread during a renderer callback. That is why setup happens in the first
        // frame rather than in onCreateView.
        if (!mInitialized) {
            //Only need to do this once
            mEffectContext = EffectContext.createWithCurrentGlContext();
            mTexRenderer.init();
            loadTextures();
            mInitialized = true;
        }

        // With an effect chosen, a new Effect is built from the current fields and run from
        // texture 0 into texture 1 on every frame. Slider and color changes therefore show up on
        // the next requested render.
        if (mCurrentEffect != NO_EFFECT) {
            //if an effect is chosen initialize it and apply it to the texture
            initEffect();
            applyEffect();
        }
        renderResult();

        // Reads back what was just drawn, so the apply and save handlers can export exactly the
        // preview the user sees.
        try {

            // Uses the surface size, not mImageWidth and mImageHeight, so the readback covers the
            // whole viewport whatever the size of the image.
            int w = width_surface;
            int h = height_surface;

            Log.i("imageedit","w:"+w+"-----h:"+h);

            // b receives the pixels in GL order, and bt holds the converted copy. For a 1080×1920
            // surface each array holds 2,073,600 ints, and both are allocated again on every
            // frame.
            int b[] = new int[w * h];
            int bt[] = new int[w * h];
            IntBuffer buffer = IntBuffer.wrap(b);
            buffer.position(0);
            // glReadPixels starts at the bottom-left corner and writes each pixel as R, G, B, A
            // bytes. Read back as little-endian ints these are 0xAABBGGRR, while Bitmap expects
            // 0xAARRGGBB.
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

            // swap red/blue channels and flip vertically
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    int pix = b[i * w + j];
                    // The & 0xff drops the sign bits that >> shifts in when the top byte is above
                    // 0x7F. Example: pix 0xFF3366CC gives pb 0x33 and pr 0x00CC0000, so pix1 =
                    // 0xFF006600 | 0x00CC0000 | 0x33 = 0xFFCC6633, with the first and third
                    // channels swapped.
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    // GL row 0 is the bottom of the image, so it is stored as the last bitmap row.
                    // With h = 4, source row 0 goes to row 3 and source row 3 goes to row 0.
                    bt[(h - i - 1) * w + j] = pix1;
                }
            }

            // Recycles the bitmap from the previous frame before the reference is replaced, which
            // frees its pixel memory.
            if (FinalResult != null) {
                FinalResult.recycle();
            }
            FinalResult=null;

            if (FinalResult == null || !FinalResult.isMutable()
                    || FinalResult.getWidth() != w
                    || FinalResult.getHeight() != h) {
                FinalResult = Bitmap
                        .createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }

            FinalResult.copyPixelsFromBuffer(buffer);

            // The bitmap built from the converted bt array becomes FinalResult, so the exported
            // image is upright and its channels are in ARGB order.
            FinalResult = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only records the id. Nothing is rebuilt until the next onDrawFrame, which is why callers
     * follow it with requestRender.
     */
    private void setCurrentEffect(int effect) {
        mCurrentEffect = effect;
    }

    /**
     * Runs once on the GL thread, during the first frame. Only texture 0 receives pixels here;
     * texture 1 is generated now and filled later by Effect.apply.
     */
    private void loadTextures() {
        // Generate textures
        GLES20.glGenTextures(2, mTextures, 0);

        // Load input bitmap
        Bitmap bitmap = compresserImage.compressImageAsBitmap(IMAGE_PATH);
        originalBmap = bitmap;
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();
        mTexRenderer.updateTextureSize(mImageWidth, mImageHeight);

        // Upload to texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // GLUtils.texImage2D copies the bitmap's pixels into the bound texture, which is why the
        // bitmap can be recycled at the end of this method.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // Set texture parameters
        GLToolbox.initTexParams();

        // Frees the decoded bitmap's memory, since GL now holds its own copy of the pixels.
        bitmap.recycle();
    }

    /**
     * Builds mEffect for mCurrentEffect using the current slider and color values. It is called on
     * every frame that has an effect, so the parameters always match the latest fields. The
     * previous effect is released first, so effect objects do not pile up from frame to frame.
     */
    @SuppressLint("NewApi")
    private void initEffect() {
        // The factory comes from the EffectContext created in the first frame, so this method must
        // not run before that setup has completed.
        EffectFactory effectFactory = mEffectContext.getFactory();
        if (mEffect != null) {
            mEffect.release();
        }
        /**
         * Initialize the correct effect based on the selected menu/action item
         */
        try {
            switch (mCurrentEffect) {

                // Not reached from onDrawFrame, which calls initEffect only when an effect is
                // chosen.
                case NO_EFFECT:
                    break;
                case BLACK_WHITE:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                    // The black and white levels come from the two sliders; the black-and-white
                    // button sets their defaults to 0.1 and 0.7.
                    mEffect.setParameter("black", chosserOne);
                    mEffect.setParameter("white", chooserTwo);
                    break;

                case DOCUMENTARY_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                    break;

                case SEPIA_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_SEPIA);
                    break;

                case GRAYSCALE_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                    break;

                case NEGATIVE_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_NEGATIVE);
                    break;

                case POSTARIZE_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_POSTERIZE);
                    break;

                // Contrast, brightness, flip, rotate and autofix take fixed parameters rather than
                // slider values: contrast 1.4, brightness 2.0, rotation 180 degrees and autofix
                // scale 0.5.
                case CONTRAST_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_CONTRAST);
                    mEffect.setParameter("contrast", 1.4f);
                    break;

                case BRIGHTNESS_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                    mEffect.setParameter("brightness", 2.0f);
                    break;

                case CROP_PROCESS:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                    break;

                case GRAIN_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAIN);
                    mEffect.setParameter("strength", chosserOne);
                    break;

                case SHARP_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_SHARPEN);
                    break;

                case SATURATED_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_SATURATE);
                    mEffect.setParameter("scale", chosserOne);
                    break;

                case TINT_EFFCT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_TINT);
                    // Passes the ARGB int picked from the palette. Duotone below does the same
                    // with both color slots.
                    mEffect.setParameter("tint", COLOR_SELECTED_ONE);
                    break;

                case TEMP_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                    mEffect.setParameter("scale", chosserOne);
                    break;

                case FLIP_VERTICAL_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                    mEffect.setParameter("vertical", true);
                    break;

                case FLIP_H_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                    mEffect.setParameter("horizontal", true);
                    break;

                case VIGNETTE_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                    mEffect.setParameter("scale", chosserOne);
                    break;

                case ROTATE_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_ROTATE);
                    mEffect.setParameter("angle", 180);
                    break;

                case FISH_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FISHEYE);
                    mEffect.setParameter("scale", chosserOne);
                    break;

                case FILLIGHT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                    mEffect.setParameter("strength", chosserOne);
                    break;

                case LOMISH_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                    break;

                case DUOTONE_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_DUOTONE);
                    mEffect.setParameter("first_color", COLOR_SELECTED_ONE);
                    mEffect.setParameter("second_color", COLOR_SELECTED_TWO);
                    break;

                case AUTOFIX_EFFECT:
                    mEffect = effectFactory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                    mEffect.setParameter("scale", 0.5f);
                    break;

                default:
                    break;

            }
        } catch (Exception e) {
            // Effect creation or a rejected parameter ends up here. The error is logged, and the
            // toast is posted through the view because this code runs on the GL thread, where a
            // Toast cannot be shown directly.
            Log.i("imageeffect", " error applying effect " + e.toString());
            mainImage.post(new Runnable() {
                public void run() {
                    Toast.makeText(mainImage.getContext(), " Sorry ! For camera images we are still working !", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Runs mEffect on source texture 0 at the decoded image size and writes into texture 1. The
     * source texture is never modified, so switching effects always starts from the original
     * image.
     */
    private void applyEffect() {
        mEffect.apply(mTextures[0], mImageWidth, mImageHeight, mTextures[1]);
    }

    /**
     * Draws texture 1 when an effect ran this frame, otherwise the untouched source in texture 0.
     * The condition is the same as onDrawFrame's, so the texture drawn is the one just produced.
     */
    private void renderResult() {
        if (mCurrentEffect != NO_EFFECT) {
            // render the result of applyEffect()
            mTexRenderer.renderTexture(mTextures[1]);
        } else {
            // if no effect is chosen, just render the original bitmap
            mTexRenderer.renderTexture(mTextures[0]);
        }
    }

    private class FilterImageWithUri {
    }

}
