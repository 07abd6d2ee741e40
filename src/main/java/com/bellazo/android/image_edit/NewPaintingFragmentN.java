/*
 * Lets the user paint over an image and then either save the result to the public Pictures folder
 * or hand it back to the host activity for further editing. onCreateView loads the image from
 * IMAGE_PATH into an ImageView and adds a DrawView to the paint frame. It then wires eleven colour
 * swatches, a stroke-size seek bar, undo, redo and reset to that DrawView. The Save and Apply
 * buttons live in the host activity's layout, and both capture the paint frame's drawing cache as
 * a bitmap and write it as a JPEG. Reset and Apply cast the host to TestCanvasDrawing, so that
 * activity has to host the fragment.
 */
package com.bellazo.android.image_edit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.android.R;
import com.bellazo.android.TestCanvasDrawing;
import com.bellazo.android.helper.ImageCompress;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class NewPaintingFragmentN extends Fragment {

    /**
     * Created once per onCreateView, and every palette, undo, redo and seek bar listener forwards
     * to this instance.
     */
    DrawView dView = null;

    /**
     * Set by newInstance as a plain field, not through the arguments bundle, and read in
     * onCreateView to load the picture.
     */
    public String IMAGE_PATH = "";

    public static NewPaintingFragmentN newInstance(String imagePath) {
        NewPaintingFragmentN fragment = new NewPaintingFragmentN();
        fragment.IMAGE_PATH = imagePath;
        return fragment;
    }


    TextView currentProgress = null;
    TextView reset = null;
    ImageCompress compresserImage;

    LinearLayout colorRed, colorGreen, colorYellow, colorBlue, colorWhite, colorBlack, colorGray;
    LinearLayout colorLightGray, colorDarkGray, colorCyan, colorMagenta;
    ImageView mainImage = null;
    LinearLayout unDO = null;
    LinearLayout reDO = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        compresserImage = new ImageCompress(getActivity());
        final_BMP = compresserImage.compressImageAsBitmap(IMAGE_PATH);
        View fragView = inflater.inflate(R.layout.paint_fragment, container, false);
        painViewBucket = (FrameLayout) fragView.findViewById(R.id.paintviewbucket);
        // Looked up in the activity's view tree, so the activity's layout must already contain
        // edit_save and edit_apply before this runs. A null here fails at setOnClickListener
        // below.
        saveMe = (TextView) getActivity().findViewById(R.id.edit_save);
        applyMe = (TextView) getActivity().findViewById(R.id.edit_apply);
        mainImage = (ImageView) fragView.findViewById(R.id.mainimageedit);
        reset = (TextView) fragView.findViewById(R.id.reset);
        unDO = (LinearLayout) fragView.findViewById(R.id.undo);
        reDO = (LinearLayout) fragView.findViewById(R.id.redo);

        mainImage.setImageBitmap(new ImageCompress(getActivity()).compressImageAsBitmap(IMAGE_PATH));
        dView = new DrawView(getActivity());

        // Placing the DrawView inside painViewBucket is what makes its strokes part of the bitmap
        // that Save and Apply capture from this frame.
        painViewBucket.addView(dView);
        paintThickness = (SeekBar) fragView.findViewById(R.id.seekBar);
        paintThickness.setMax(100);
        // Range 0 to 100 starting at 6. Setting progress only moves the thumb; the value reaches
        // dView only when a drag ends.
        paintThickness.setProgress(6);
        colorBlack = (LinearLayout) fragView.findViewById(R.id.blackcolor);
        // Each swatch's background is set to the same Color constant that its click handler passes
        // to ChangeColor, so the palette shows exactly the colours it applies.
        colorBlack.setBackgroundColor(Color.BLACK);
        colorBlue = (LinearLayout) fragView.findViewById(R.id.bluecolor);
        colorBlue.setBackgroundColor(Color.BLUE);
        colorCyan = (LinearLayout) fragView.findViewById(R.id.cyancolor);
        colorCyan.setBackgroundColor(Color.CYAN);
        colorDarkGray = (LinearLayout) fragView.findViewById(R.id.darkgraycolor);
        colorDarkGray.setBackgroundColor(Color.DKGRAY);
        colorGray = (LinearLayout) fragView.findViewById(R.id.graycolor);
        colorGray.setBackgroundColor(Color.GRAY);
        colorGreen = (LinearLayout) fragView.findViewById(R.id.greencolor);
        colorGreen.setBackgroundColor(Color.GREEN);
        colorLightGray = (LinearLayout) fragView.findViewById(R.id.lightgraycolor);
        colorLightGray.setBackgroundColor(Color.LTGRAY);
        colorMagenta = (LinearLayout) fragView.findViewById(R.id.magentacolor);
        colorMagenta.setBackgroundColor(Color.MAGENTA);
        colorRed = (LinearLayout) fragView.findViewById(R.id.redcolor);
        colorRed.setBackgroundColor(Color.RED);
        colorWhite = (LinearLayout) fragView.findViewById(R.id.whitecolor);
        colorWhite.setBackgroundColor(Color.WHITE);
        colorYellow = (LinearLayout) fragView.findViewById(R.id.yellowcolor);
        colorYellow.setBackgroundColor(Color.YELLOW);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every child of the frame, the DrawView included, then lets the host
                // activity take over through paintFragmentContole.
                painViewBucket.removeAllViews();
                ((TestCanvasDrawing) getActivity()).paintFragmentContole();
            }
        });

        reDO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and redo history lives in DrawView, and these buttons only forward the
                // click.
                dView.onClickRedo();
            }
        });

        unDO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dView.onClickUndo();
            }
        });

        colorBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.BLACK);
            }
        });
        colorBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.BLUE);
            }
        });
        colorCyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.CYAN);
            }
        });
        colorDarkGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.DKGRAY);
            }
        });
        colorGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.GRAY);
            }
        });
        colorGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.GREEN);
            }
        });
        colorLightGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.LTGRAY);
            }
        });
        colorMagenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.MAGENTA);
            }
        });
        colorRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.RED);
            }
        });
        colorWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.WHITE);
            }
        });
        colorYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.ChangeColor(Color.YELLOW);
            }
        });
        paintThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                      @Override
                                                      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                                      }

                                                      @Override
                                                      public void onStartTrackingTouch(SeekBar seekBar) {

                                                      }

                                                      @Override
                                                      public void onStopTrackingTouch(SeekBar seekBar) {
                                                          // Applied only when the finger leaves the bar, so
                                                          // intermediate positions during a drag never reach
                                                          // dView. A value of 0 is passed through unchanged.
                                                          dView.SETSTOKESIZE(seekBar.getProgress());
                                                      }
                                                  }

        );
        saveMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing is written unless the user confirms with Yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to save this image?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The confirmation dialog is closed before the save task starts, so only
                        // the progress dialog stays visible.
                        dialog.cancel();


                        // The capture happens in onPreExecute on the main thread, because views
                        // may only be touched there. The JPEG write runs in doInBackground, and
                        // onPostExecute reports the outcome.
                        new AsyncTask<Void, Void, Void>() {
                            Bitmap bitmap = null;
                            String iconsStoragePath = null;
                            ProgressDialog lassoLoader = null;
                            View content = null;
                            // Set to true only after the stream has been flushed and closed, and
                            // it decides both the toast text and whether the activity closes.
                            boolean saved = false;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                try {
                                    lassoLoader = new ProgressDialog(getActivity());
                                    lassoLoader.setMessage("Please wait....");
                                    lassoLoader.setCanceledOnTouchOutside(false);
                                    // Tapping outside does not close the dialog; it is dismissed
                                    // only in onPostExecute.
                                    lassoLoader.show();

                                    content = painViewBucket;
                                    content.setDrawingCacheEnabled(true);
                                    content.buildDrawingCache();
                                    content.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                    // The drawing cache is a bitmap of the frame's current
                                    // on-screen contents, DrawView strokes included, rather than
                                    // the original file.
                                    bitmap = content.getDrawingCache();
                                    // The public Pictures directory on external storage, where
                                    // other apps can see the file.
                                    iconsStoragePath = Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {

                                // The millisecond timestamp gives each save its own name, such as
                                // /PB_<millis>.jpg, which is appended to the Pictures path.
                                String filename = "/PB_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                                try {
                                    String filePath = iconsStoragePath + filename;
                                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);

                                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

                                    // Quality 100 is the highest JPEG setting, and JPEG keeps no
                                    // transparency.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                                    bos.flush();

                                    bos.close();
                                    saved = true;

                                    Log.i("ImageEffect", "Scanned " + filePath + ":");

                                    // Asks the media scanner to index the new file so gallery apps
                                    // can list it. The completion callback only logs the path and
                                    // the resulting content URI.
                                    MediaScannerConnection.scanFile(getActivity(),
                                            new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.i("ImageEffect", "Scanned " + path + ":");
                                                    Log.i("ImageEffect", "-> uri=" + uri);
                                                }
                                            });

                                    // Also tells content observers that the file URI has changed.
                                    getActivity().getContentResolver().notifyChange(Uri.parse("file://" + filePath), null);


                                    Log.i("ImageEffect", "Scanned " + filePath);
                                } catch (FileNotFoundException e) {
                                    // On either failure saved stays false, so the user sees the
                                    // error toast and the activity stays open.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                // Thread.sleep runs on the main thread here and keeps the progress
                                // dialog up for an extra half second before it is dismissed.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            lassoLoader.dismiss();
                                            Toast.makeText(getActivity(), saved ? "Edited successfully" : "Could not save the image", Toast.LENGTH_SHORT).show();
                                            // Closing the host activity ends the editing session
                                            // after a save; a failed save leaves it open.
                                            if (saved) {
                                                getActivity().finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                });

                // No only closes the dialog, and nothing is captured or written.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.show();


            }

        });

        // Runs entirely on the main thread without a progress dialog: it captures the frame,
        // writes the file, then hands the file path to the host activity.
        applyMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bitmap = null;

                View content = null;
                try {
                    content = painViewBucket;

                    content.setDrawingCacheEnabled(true);
                    content.buildDrawingCache();
                    content.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    bitmap = content.getDrawingCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Uses the same capture-and-write steps as Save, but here the path is computed
                // after the capture and outside its try block.
                String iconsStoragePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();


                // The name is fixed, so each Apply overwrites the previous temporary file instead
                // of adding a new one.
                String filename = "/PB_temp.jpg";
                try {
                    String filePath = iconsStoragePath.toString() + filename;
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);

                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                    bos.flush();

                    // The new path is passed to the host before paintFragmentContole is called, so
                    // the path is already set when that method runs.
                    bos.close();

                    ((TestCanvasDrawing) getActivity()).setImagePathAgain(filePath);
                    ((TestCanvasDrawing) getActivity()).paintFragmentContole();

                } catch (FileNotFoundException e) {
                    // If writing fails, neither host method is called and the fragment stays as it
                    // is.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        return fragView;
    }

    /**
     * These fields are declared after onCreateView but assigned inside it, so they are null until
     * the view has been created.
     */
    SeekBar paintThickness;
    FrameLayout painViewBucket = null;
    TextView saveMe = null;
    TextView applyMe = null;
    Bitmap final_BMP;
}
