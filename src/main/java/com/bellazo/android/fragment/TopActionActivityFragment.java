/*
 * A banner of four action buttons that start the print shop, camera capture, photo upload and GIF
 * maker flows. Each button dims while pressed via onTouch, and onClick dispatches to a flow that
 * mostly launches PbFragmentActivityWithAd with a screen ordinal. Camera capture keeps state
 * between calls. Before the camera starts, it records the target file Uri in
 * temporaryImageUriForAviary and snapshots the gallery's display names into galleryList. On a
 * successful result, postCaptureCleanup uses that snapshot to find the entry the camera added, and
 * the file is then scanned and opened through openAviary. Both fields are saved and restored with
 * the instance state, so a result can still be handled after the activity is recreated.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import com.bellazo.android.app.ConfigManager;
import androidx.core.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.GifMakerCameraActivity;
import com.bellazo.android.activity.PbActivityRequestCodes;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.commons.util.SingleMediaScanner;
import com.bellazo.android.commons.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import print.io.piopublic.Screen;

public class TopActionActivityFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	
	private static Logger logger = LoggerFactory.getLogger(TopActionActivityFragment.class);
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This restores the capture state, since the activity may be recreated while the camera
		// app is in front.
		if (savedInstanceState != null) {
			temporaryImageUriForAviary = savedInstanceState.getParcelable("temporaryImageUriForAviary");
			galleryList = savedInstanceState.getStringArrayList("galleryList");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The Uri may be null here. galleryList is only stored once a capture has filled it.
		outState.putParcelable("temporaryImageUriForAviary", temporaryImageUriForAviary);
		if (galleryList != null) {
			outState.putStringArrayList("galleryList", galleryList);
		}
	}

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	
    	View v = inflater.inflate(R.layout.top_action_activity_banner, null);
        
        v.findViewById(R.id.gifmaker_button).setOnClickListener(this);
        v.findViewById(R.id.gifmaker_button).setOnTouchListener(this);

    	v.findViewById(R.id.upload_button).setOnClickListener(this);
        v.findViewById(R.id.upload_button).setOnTouchListener(this);
    	
        // The camera button is only wired and made opaque when the device reports a camera feature
        // and at least one camera. Otherwise it keeps whatever enabled state and alpha the layout
        // gives it.
        if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
        		&& Camera.getNumberOfCameras() > 0) {
	        View cameraBtn = v.findViewById(R.id.camera_button);
	        cameraBtn.setOnClickListener(this);
	        cameraBtn.setOnTouchListener(this);
	        cameraBtn.setEnabled(true);
	        cameraBtn.setAlpha(1.0f);
        }

        v.findViewById(R.id.printshop_button).setOnClickListener(this);
        v.findViewById(R.id.printshop_button).setOnTouchListener(this);
        
        return v;
    }

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.printshop_button) {
			
			beginPrintShopFlow("plus_menu", false);
			
		} else if (v.getId() == R.id.camera_button) {
			
			// Capture image
			beginCapturePhotoFlow();
			
		} else if (v.getId() == R.id.upload_button) {
			
			beginUploadPhotoFlow();
			
		} else if (v.getId() == R.id.gifmaker_button) {

			// gif maker flow
			if(this.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)	&& Camera.getNumberOfCameras() > 0) {
				beginGIFMaker();
			} else {
				beginSelectMediaFragment();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		// getActionMasked removes the pointer-index bits, so multi-touch down and up variants are
		// not matched here. Returning false leaves the event unconsumed, so the click listener
		// still fires.
		switch (MotionEventCompat.getActionMasked(e)) {
		    case MotionEvent.ACTION_DOWN:
		        v.setAlpha(0.5f);
		        break;
		    case MotionEvent.ACTION_UP:
		    case MotionEvent.ACTION_CANCEL:
		        v.setAlpha(1.0f);
		        break;
		}
		
		return false;
	}
	
	private void beginCapturePhotoFlow() {
		
		((PbApplication) this.getActivity().getApplication()).getGaTracker().send(new HitBuilders.EventBuilder().setCategory("create_in_app").setAction("capture_image").build());
		
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        // May be null if the storage directory cannot be created. A null Uri is then put as
        // EXTRA_OUTPUT, and the result handling skips it. The camera gets the file through the
        // app's FileProvider.
        temporaryImageUriForAviary = getOutputMediaFileUri();
        
        // The stored Uri is a file Uri, while the camera app receives a FileProvider content Uri
        // for the same path, with read and write granted by the flags below.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, temporaryImageUriForAviary == null ? null
                : FileProvider.getUriForFile(getActivity(), ConfigManager.getFileProviderAuthority(), new File(temporaryImageUriForAviary.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        
        // The snapshot is taken just before the camera starts, so any entry added during capture
        // is missing from galleryList.
        fillPhotoList();
        
		startActivityForResult(intent, PbActivityRequestCodes.CAPTURE_IMAGE_REQUEST_CODE);
	}
	
	private void beginUploadPhotoFlow() {
 
	    ((PbApplication) getActivity().getApplication()).setAlbum(null);

	    Intent intent = new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithAd.class);
	    intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.ManualUploadFragment.ordinal());
	    // The launching class name is passed along so the upload screen can tell where it came
	    // from.
	    intent.putExtra("com.bellazo.android.fragment.INTENT_KEY_FROM", getClass().getName());
	    startActivity(intent);
	}
	
	private void beginPrintShopFlow(String gaEventAction, boolean jumpToShoppingCart) {

        Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
        PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nonRootFragment = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.PrintShopFragment;
        Bundle bundle = new Bundle();
        bundle.putInt("PbFragmentActivityWithAd.fragment_to_display", nonRootFragment.ordinal());
        
        bundle.putString("com.bellazo.android.fragment.INTENT_KEY_TRACKING_EVENT", gaEventAction);
        
        // The only call in this class passes false, so these jump extras are never set from here.
        if (jumpToShoppingCart) {
        	bundle.putString("com.bellazo.android.fragment.INTENT_KEY_JUMPTO_SCREEN_ID", Screen.SHOPPING_CART.name());
            bundle.putString("com.bellazo.android.fragment.INTENT_KEY_NAVIGATE_BACK_SCREEN_ID", Screen.PRODUCTS.name());
        }

        intent.putExtras(bundle);
        startActivity(intent);
    
	}

	private void beginSelectMediaFragment() {

	    Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
	    intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.MediaSourceListFragment.ordinal());
	    startActivity(intent);
	}
	
	private void beginGIFMaker() {
		
		Intent gifCaptureIntent = new Intent(getActivity(), GifMakerCameraActivity.class);
		startActivity(gifCaptureIntent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(logger.isDebugEnabled()) {
			logger.debug("onActivityResult: " + requestCode);
		}
			
		// Results that are not OK go to the superclass. OK results with any request code other
		// than capture are ignored here.
		if (resultCode == Activity.RESULT_OK) {
			
			if (requestCode == PbActivityRequestCodes.CAPTURE_IMAGE_REQUEST_CODE) {
				
				((PbApplication) this.getActivity().getApplication()).getGaTracker().send(new HitBuilders.EventBuilder().setCategory("create_in_app").setAction("capture_image").setLabel("captured").build());
				
				if (temporaryImageUriForAviary != null) {
					
					// Cleanup may replace temporaryImageUriForAviary with the gallery file's Uri
					// when copying fails, so the scan and the editor both read the field again
					// afterwards.
					postCaptureCleanup(temporaryImageUriForAviary);
					
					new SingleMediaScanner(this.getActivity()).scanFile(temporaryImageUriForAviary);
					((BaseFragmentActivity) this.getActivity()).openAviary(null, temporaryImageUriForAviary, PbActivityRequestCodes.CAPTURE_AVIARY_REQUEST_CODE);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// store photos already in gallery
	public ArrayList<String> galleryList;  
	private void fillPhotoList() 
	{
		galleryList = new ArrayList<String>();  
		// The single-column projection makes getString(0) the display name.
		String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};   
		Cursor c = null; 

		Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 

		if (u != null) { 
			// managedQuery leaves the cursor's lifecycle to the activity.
			c = getActivity().managedQuery(u, projection, null, null, null);  
		}

		// An empty or null cursor leaves galleryList empty, so every later gallery row will look
		// new.
		if ((c != null) && (c.moveToFirst())) 
			do 
			{            
				galleryList.add(c.getString(0));      
			}   
			while (c.moveToNext()); 
	}
	
	// find the photo the camera added to the gallery, copy it to the capture file and remove the gallery entry
	private void postCaptureCleanup(Uri filepath) {
		
    	// The column order fixes the indexes used below: 0 is size, 1 is display name, 2 is file
    	// path and 3 is id.
    	String[] projection = { MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID };   
    	File currentFile = new File(filepath.getPath());
    	Cursor c = null; 
    	Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
    	
    	if (currentFile != null) {
	    	// The gallery is only queried when the capture file is non-empty. An empty or missing
	    	// capture file skips straight to clearing the snapshot.
	    	if ((u != null) && (currentFile.length() > 0)) { 
	    			c = getActivity().managedQuery(u, projection, null, null, null);
	    			
	    	}
	    	if ((c != null) && (c.moveToFirst())) {
				do
				{
					boolean bFound = false;
					
					// A row counts as new when its display name is not in the snapshot, compared
					// ignoring case. For example, with snapshot {a.jpg} and rows A.JPG and b.jpg,
					// only b.jpg is new.
					for (String sGallery : galleryList) {
						if(sGallery.equalsIgnoreCase(c.getString(1))) {
							bFound = true;
							break;
						}
					}
					
					if(!bFound) {

						File f = new File(c.getString(2));
						
						// gallery image exists and is larger than the captured file
						if(f.exists()  && currentFile.length() < c.getLong(0)) {
							// delete the captured file
							if(currentFile.delete()) {
								try {
									// The file is recreated empty and then filled with the whole
									// source in a single channel transfer.
									currentFile.createNewFile();
									
									// copy the image
									FileChannel source = null;
									FileChannel destination = null;
									try {
										source = new FileInputStream(f).getChannel();
										destination = new FileOutputStream(currentFile).getChannel();
										destination.transferFrom(source, 0, source.size());
									}
									finally {
										if(source != null) {
											source.close();
										}
										if(destination != null) {
											destination.close();
										}
									}
								} catch (IOException e) {
									logger.error("Copying the gallery image failed", e);
									// keep the gallery entry and open it instead of the empty capture file
									currentFile.delete();
									// This break leaves the row loop, so the gallery row is not
									// deleted when the copy fails.
									temporaryImageUriForAviary = Uri.fromFile(f);
									break;
								}
							} 
						}
						
						// The unmatched gallery row is deleted whether or not a copy happened, unless
						// the copy failed, and the search stops after that first row.
						ContentResolver cr = getActivity().getContentResolver();
						// The row is deleted by an _ID selection built from that row's id column.
						cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns._ID + "=" + c.getString(3), null);
						break;
					}
				} 
				while (c.moveToNext()); 
	    	}
    	}

    	// The snapshot is emptied after every cleanup.
    	galleryList.clear();
    }
	
	/**
	 * This holds the file Uri the camera writes to, and is also the Uri later scanned and handed
	 * to openAviary.
	 */
	private Uri temporaryImageUriForAviary;
	
	/** 
     * Create a file Uri for saving a captured image, or null if the storage directory can't be created
     */
    private Uri getOutputMediaFileUri(){

        // If creating the directory fails the method returns null, and a file that already exists
        // is never checked for here.
        File mediaStorageDir = StorageUtils.getMediaDownloadDir(getActivity().getApplicationContext());

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath(), "IMG_"+ timeStamp + ".jpg");

        return Uri.fromFile(mediaFile);
    }
}
