/*
 * Shows a downscaled copy of the image with a live contrast colour filter driven by a SeekBar, and
 * bakes the same filter into a new bitmap when the host's apply or save button is pressed. The
 * slider only changes the view's filter and the contrast field, and contrasted reads that field,
 * so the written image matches what is on screen. The fragment takes over the click listeners of
 * edit_apply and edit_save in the host activity. The host must therefore be a TestCanvasDrawing
 * with those views present before onCreateView runs.
 */
package com.bellazo.android.image_edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.bellazo.android.R;
import com.bellazo.android.TestCanvasDrawing;
import com.bellazo.android.helper.ImageCompress;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The contrast tool: a slider sets the image's contrast (0.5x to 2x, 1x in the middle); the
 * host's Apply writes the result to PB_temp.jpg and reopens this tool on it, and Save keeps it,
 * as the other tools do.
 */
public class ContrastEffectFragment extends Fragment {
    private String IMAGE_PATH = "";
    private float contrast = 1f;

    public static ContrastEffectFragment newInstance(String imagePath) {
        ContrastEffectFragment fragment = new ContrastEffectFragment();
        fragment.IMAGE_PATH = imagePath;
        return fragment;
    }

    /**
     * Scales each colour channel around mid-grey 128 and leaves alpha alone. At 2x, t is -128, so
     * 200 becomes 272 and clamps to 255, 100 becomes 72, and 128 stays 128.
     */
    static ColorMatrixColorFilter contrastFilter(float contrast) {
        float t = 128f * (1f - contrast);
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t, 0, contrast, 0, 0, t, 0, 0, contrast, 0, t, 0, 0, 0, 1, 0}));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bitmap source = new ImageCompress(getActivity()).compressImageAsBitmap(IMAGE_PATH);
        FrameLayout root = new FrameLayout(getActivity());
        final ImageView image = new ImageView(getActivity());
        image.setImageBitmap(source);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SeekBar slider = new SeekBar(getActivity());
        slider.setMax(100);
        slider.setProgress(50);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Two linear halves meet at 1x: progress 0 gives 0.5, 25 gives 0.75, 50 gives 1.0,
                // 75 gives 1.5 and 100 gives 2.0.
                contrast = progress <= 50 ? 0.5f + progress / 100f : 1f + (progress - 50) / 50f;
                image.setColorFilter(contrastFilter(contrast));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(slider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        getActivity().findViewById(R.id.edit_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // source is null when the file could not be decoded, and nothing is written then.
                if (source == null) return;
                Bitmap result = contrasted(source);
                File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PB_temp.jpg");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a write failure the host is not told to reload, so the tool stays on
                    // the current image.
                    return;
                }
                ((TestCanvasDrawing) getActivity()).setImagePathAgain(out.getAbsolutePath());
                ((TestCanvasDrawing) getActivity()).contrastControlefragment();
            }
        });
        getActivity().findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestRotateFragment.save(getActivity(), source == null ? null : contrasted(source));
            }
        });
        return root;
    }

    private Bitmap contrasted(Bitmap source) {
        // A new ARGB_8888 bitmap of the same size, so the source shown in the view is never
        // altered.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(contrastFilter(contrast));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
