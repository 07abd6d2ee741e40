/*
 * Hosts a paint screen: it decodes the image at the given path into a bitmap, places a
 * SurfaceViewCustoized drawn from that bitmap inside the paintviewbucket frame, and wires the
 * controls to it. Eleven colour swatches and a seek bar change the brush through setpaintColor and
 * setpaintThickness, and reset swaps in a fresh view built from the same decoded bitmap. The save
 * and apply buttons live in the host activity's layout, and both write the view's bitmap as a
 * JPEG. Save writes a timestamped file and then closes the activity; apply writes a fixed
 * temporary file and hands its path back to the activity.
 */
package com.bellazo.android.image_edit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.android.R;
import com.bellazo.android.TestCanvasDrawing;
import com.bellazo.android.helper.ImageCompress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@SuppressLint("InlinedApi") public class PaintEffectFragment extends Fragment {

	/**
	 * The current paint view. The listeners read this field when clicked, so after a reset they
	 * drive the replacement view rather than the first one.
	 */
	SurfaceViewCustoized sView;
	public String IMAGE_PATH = "";
	private static final String ARG_IMAGE_PATH = "image_path";
	ImageCompress compresserImage;
	/**
	 * Decoded once per onCreateView and kept so that reset can build each new paint view from the
	 * same source.
	 */
	Bitmap final_BMP;
	SeekBar paintThickness;
	LinearLayout colorBlack;
	LinearLayout colorBlue;
	LinearLayout colorCyan;
	LinearLayout colorDarkGray;
	LinearLayout colorGray;
	LinearLayout colorGreen;
	LinearLayout colorLightGray;
	LinearLayout colorMagenta;
	LinearLayout colorRed;
	LinearLayout colorWhite;
	LinearLayout colorYellow;
	FrameLayout painViewBucket;
	TextView reset;
	TextView currentProgress=null;
	TextView saveMe=null;
	TextView applyMe=null;

	/**
	 * The path is stored in the public field and in the arguments Bundle.
	 */
	public static PaintEffectFragment newInstance(String imagePath) {
		PaintEffectFragment fragment = new PaintEffectFragment();
		fragment.IMAGE_PATH = imagePath;
		Bundle args = new Bundle();
		args.putString(ARG_IMAGE_PATH, imagePath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The argument is read first, with the field as fallback, so the path survives the system
		// recreating the fragment, which restores arguments but not fields.
		if (getArguments() != null) {
			IMAGE_PATH = getArguments().getString(ARG_IMAGE_PATH, IMAGE_PATH);
		}
		compresserImage = new ImageCompress(getActivity());
		final_BMP = compresserImage.compressImageAsBitmap(IMAGE_PATH);

		final View fragView = inflater.inflate(R.layout.paint_fragment,
				container, false);

		painViewBucket = (FrameLayout) fragView
				.findViewById(R.id.paintviewbucket);
		reset = (TextView) fragView.findViewById(R.id.reset);
		// These two buttons are looked up in the activity's view, not in fragView, so the host
		// layout must contain edit_save and edit_apply or setting their listeners below throws.
		saveMe=(TextView)getActivity().findViewById(R.id.edit_save);
		applyMe=(TextView)getActivity().findViewById(R.id.edit_apply);

		sView = new SurfaceViewCustoized(this.getActivity(), final_BMP);
		painViewBucket.addView(sView);

		paintThickness = (SeekBar) fragView.findViewById(R.id.seekBar);
		currentProgress = (TextView) fragView.findViewById(R.id.currentprogress);
		paintThickness.setMax(100);
		// Progress from 0 to 100 is used directly as the stroke width; starting at 6 matches the
		// 6f width the paint view's constructor sets.
		paintThickness.setProgress(6);

		colorBlack = (LinearLayout) fragView.findViewById(R.id.blackcolor);
		colorBlack.setBackgroundColor(Color.BLACK);

		colorBlue = (LinearLayout) fragView.findViewById(R.id.bluecolor);
		colorBlue.setBackgroundColor(Color.BLUE);

		colorCyan = (LinearLayout) fragView.findViewById(R.id.cyancolor);
		colorCyan.setBackgroundColor(Color.CYAN);

		colorDarkGray = (LinearLayout) fragView
				.findViewById(R.id.darkgraycolor);
		colorDarkGray.setBackgroundColor(Color.DKGRAY);

		colorGray = (LinearLayout) fragView.findViewById(R.id.graycolor);
		colorGray.setBackgroundColor(Color.GRAY);

		colorGreen = (LinearLayout) fragView.findViewById(R.id.greencolor);
		colorGreen.setBackgroundColor(Color.GREEN);

		colorLightGray = (LinearLayout) fragView
				.findViewById(R.id.lightgraycolor);
		colorLightGray.setBackgroundColor(Color.LTGRAY);

		colorMagenta = (LinearLayout) fragView.findViewById(R.id.magentacolor);
		colorMagenta.setBackgroundColor(Color.MAGENTA);

		colorRed = (LinearLayout) fragView.findViewById(R.id.redcolor);
		colorRed.setBackgroundColor(Color.RED);

		colorWhite = (LinearLayout) fragView.findViewById(R.id.whitecolor);
		colorWhite.setBackgroundColor(Color.WHITE);

		colorYellow = (LinearLayout) fragView.findViewById(R.id.yellowcolor);
		colorYellow.setBackgroundColor(Color.YELLOW);

		
		
		
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reset drops the current view together with its strokes and builds a new one from
				// final_BMP, whose constructor brings the brush back to black at width 6.
				painViewBucket.removeAllViews();
				sView=new SurfaceViewCustoized(getActivity(), final_BMP);
				painViewBucket.addView(sView);
			}
		});
		
		// Each swatch applies the colour it shows as its background. setpaintColor starts a new
		// Path once touching has begun, so strokes already drawn keep their old colour.
		colorBlack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.BLACK);
			}
		});

		colorBlue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sView.setpaintColor(Color.BLUE);
			}
		});

		colorCyan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.CYAN);
			}
		});

		colorDarkGray.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.DKGRAY);
			}
		});

		colorGray.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.GRAY);
			}
		});

		colorGreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.GREEN);
			}
		});

		colorLightGray.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.LTGRAY);
			}
		});

		colorMagenta.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.MAGENTA);
			}
		});

		colorRed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.RED);

			}
		});

		colorWhite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.WHITE);

			}
		});

		colorYellow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sView.setpaintColor(Color.YELLOW);
			}
		});

		paintThickness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Width is applied only when the thumb is released, using progress as
						// pixels: 25 gives a 25f stroke and 0 a hairline.
						sView.setpaintThickness((float) seekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The label shows progress in tenths, so 25 becomes "2.5 x".
						currentProgress.setText((seekBar.getProgress())/10.0F + " x");
					}
				});

	
		saveMe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				try{
					String root = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES).toString();
					File myDir = new File(root + "/PhotoBucketEdited");    

					myDir.mkdirs();
					Calendar calen = Calendar.getInstance();
					Long currTimeMilli=calen.getTimeInMillis();
					// The millisecond timestamp gives each save its own file, so the delete above
					// only matters for a clash within the same millisecond.
					String fname = "PB_" + currTimeMilli+ ".jpg";
					File file = new File (myDir, fname);
					if (file.exists ()) 
						file.delete (); 
					try {
						FileOutputStream out = new FileOutputStream(file);
						// getBitMap returns the view's scaled bitmap with the strokes drawn onto
						// it, so the JPEG has the on-screen size, not the source file's size, at
						// quality 90.
						sView.getBitMap().compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("BitmapError", "Inside : " + e.toString());}
					File fl=new File(myDir.getAbsolutePath()+"/"+fname);
					// The activity is closed only if the file is found on disk; otherwise the
					// screen stays open with no message.
					if(fl.exists()){
						Toast.makeText(PaintEffectFragment.this.getActivity(), "Image Saved "+fl.getAbsolutePath(), Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}	                   

				}catch (Exception e) {
					Log.i("BitmapError", e.toString());
				}	


				
			}
		});
		
		applyMe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				try {
					String root = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES).toString();

					// Because the name is fixed, every apply overwrites the previous temporary
					// image.
					String fname = "PB_temp.jpg";
					File file = new File(root, fname);
					if (file.exists())
						file.delete();
					try {
						FileOutputStream out = new FileOutputStream(file);
						sView.getBitMap().compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("BitmapError", "Inside : " + e.toString());
						// Returning here keeps the activity from being pointed at a file that was
						// not written.
						return;}
					((TestCanvasDrawing)getActivity()).setImagePathAgain(root+"/"+fname);
					((TestCanvasDrawing)getActivity()).paintFragmentContole();
				}catch (Exception e) {
					// A host that is not TestCanvasDrawing makes the cast throw, and that
					// exception lands here and is only logged.
					Log.i("BitmapError", e.toString());
				}
			}
		});

		return fragView;

	}
}
