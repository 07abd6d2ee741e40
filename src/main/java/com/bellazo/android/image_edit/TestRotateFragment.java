/*
 * Shows one image with Rotate, Flip and Crop buttons, each replacing the held bitmap with a
 * transformed copy and redisplaying it, so edits stack in the order they are pressed. The image is
 * loaded once, when the view is built, from the path newInstance stored. The host activity's Apply
 * and Save buttons are rewired to this fragment. Apply writes the current bitmap to a fixed temp
 * file and hands its path back to the host. Save asks first, then files the bitmap away through
 * the shared static save.
 */
package com.bellazo.android.image_edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bellazo.android.R;
import com.bellazo.android.TestCanvasDrawing;
import com.bellazo.android.helper.ImageCompress;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The rotate and crop tool: Rotate turns the image a quarter turn clockwise, Flip mirrors it,
 * Crop keeps its centre square; the host's Apply writes the result to PB_temp.jpg and reopens this
 * tool on it, and Save keeps it, as the other tools do.
 */
public class TestRotateFragment extends Fragment {
    /**
     * Set by newInstance before the view is created; onCreateView reads it to load the image.
     */
    private String IMAGE_PATH = "";
    /**
     * The working image. Each button press replaces it, and Apply and Save read whatever it holds
     * at click time; every handler returns at once while it is null.
     */
    private Bitmap current;

    public static TestRotateFragment newInstance(String imagePath) {
        TestRotateFragment fragment = new TestRotateFragment();
        fragment.IMAGE_PATH = imagePath;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the bitmap every edit starts from; the file on disk stays untouched until Apply or
        // Save writes a new one.
        current = new ImageCompress(getActivity()).compressImageAsBitmap(IMAGE_PATH);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final ImageView image = new ImageView(getActivity());
        image.setImageBitmap(current);
        // Height 0 with weight 1 lets the image take all the height the button row leaves.
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(getActivity());
        root.addView(buttons);
        String[] names = {"Rotate", "Flip", "Crop"};
        for (int i = 0; i < names.length; i++) {
            // Copied to a final local so each listener keeps its own button index: 0 is Rotate, 1
            // is Flip, anything else is Crop.
            final int which = i;
            Button button = new Button(getActivity());
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == null) return;
                    Matrix m = new Matrix();
                    // Sizes are read before the transform because createBitmap is given the
                    // source's full bounds.
                    int w = current.getWidth(), h = current.getHeight();
                    if (which == 0) {
                        m.postRotate(90);
                        // A quarter turn swaps the sides, so a 400x300 bitmap becomes 300x400;
                        // filtering smooths the resampled pixels.
                        current = Bitmap.createBitmap(current, 0, 0, w, h, m, true);
                    } else if (which == 1) {
                        // Scaling x by -1 mirrors left to right; createBitmap places the mapped
                        // result back at the origin, so the whole image is kept.
                        m.postScale(-1, 1);
                        current = Bitmap.createBitmap(current, 0, 0, w, h, m, true);
                    } else {
                        // Keeps the largest centred square: for 400x300 the side is 300, the x
                        // offset (400-300)/2 = 50 and the y offset 0.
                        int side = Math.min(w, h);
                        current = Bitmap.createBitmap(current, (w - side) / 2, (h - side) / 2, side, side);
                    }
                    // The view is updated after every edit so the screen matches what Apply or
                    // Save would write.
                    image.setImageBitmap(current);
                }
            });
            buttons.addView(button);
        }
        // Looks the buttons up in the activity's layout, so the host must contain edit_apply and
        // edit_save; setting a listener replaces the one set before.
        getActivity().findViewById(R.id.edit_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current == null) return;
                // The name never changes, so each Apply overwrites the previous temp result.
                File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PB_temp.jpg");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    current.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed write the host is not told, so it keeps its previous image
                    // path.
                    return;
                }
                ((TestCanvasDrawing) getActivity()).setImagePathAgain(out.getAbsolutePath());
                ((TestCanvasDrawing) getActivity()).rotationalFragmentControle();
            }
        });
        getActivity().findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current is read at click time, so Save gets the latest edit rather than the
                // bitmap first loaded.
                save(getActivity(), current);
            }
        });
        return root;
    }

    /**
     * The editor's Save for the tools that draw in a plain view: asks first, then writes the
     * result as PB_<time>.jpg into Pictures/PhotoBucketEdited, has it scanned and closes the
     * editor, as the effects tool's Save does.
     */
    static void save(final Activity activity, final Bitmap result) {
        // With no bitmap, no dialog is shown.
        if (result == null) return;
        new AlertDialog.Builder(activity).setMessage("Do you want to save this image?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoBucketEdited");
                        // Creates Pictures/PhotoBucketEdited when absent; the result is not used,
                        // since an existing folder also returns false.
                        dir.mkdirs();
                        // The millisecond time keeps successive saves from writing to the same
                        // name.
                        File out = new File(dir, "PB_" + System.currentTimeMillis() + ".jpg");
                        try (FileOutputStream fos = new FileOutputStream(out)) {
                            result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After a failed write the editor stays open and no message is shown.
                            return;
                        }
                        // The scan adds the new file to the media store so galleries can list it.
                        MediaScannerConnection.scanFile(activity, new String[]{out.getAbsolutePath()}, null, null);
                        Toast.makeText(activity, "Edited successfully", Toast.LENGTH_SHORT).show();
                        // Closing the activity ends the edit; the temp file written by Apply is
                        // left in place.
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null).show();
    }
}
