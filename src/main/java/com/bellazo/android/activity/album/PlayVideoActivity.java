/*
 * Plays, in a VideoView with standard controls, the mobile video URL of a Media passed as the
 * "media" extra, behind a cancellable loading dialog. The player callbacks close the activity when
 * playback completes, fails or reports a zero duration. A back menu item and cancelling the dialog
 * also close it.
 */
package com.bellazo.android.activity.album;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.api.service.model.Media;

import java.io.Serializable;

public class PlayVideoActivity
	extends PbActivity
	implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
			 , MediaPlayer.OnCompletionListener	
{
	public static final String TAG ="PlayVideoActivity";
	public static final String MEDIA_EXTRA = "media";
	
	protected ProgressDialog progressDialog;
	protected VideoView view;
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		setContentView(R.layout.play_video);
		
		view =(VideoView) findViewById(R.id.video_view);
		
		view.setMediaController(new MediaController(this));
		
		Serializable serializableMedia =getIntent().getSerializableExtra(MEDIA_EXTRA);
		// Any other kind of extra leaves the view without a video path.
		if (serializableMedia != null && serializableMedia instanceof Media)
		{
			Media media = (Media)serializableMedia;
			
			String videoUrl = media.getMobileVideoUrl();
			
			view.setVideoPath(videoUrl);			
		}
		
		view.setOnPreparedListener(this);
		view.setOnErrorListener(this);
		view.setOnCompletionListener(this);
		
		// Start is requested before preparation; the dialog below stays up until onPrepared or
		// onError dismisses it.
		view.start(); 
		
		// The final true makes the dialog cancellable, and cancelling it closes the activity.
		progressDialog =ProgressDialog.show(this, "", 
			"Loading video. Please wait...", true, true);
		
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				finish();			
			}		
		});
		
	} //onCreate
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		view.stopPlayback();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		// The string resource id doubles as the item id, which onOptionsItemSelected matches.
		menu.add(0, R.string.playvideo_back_menu, 0, R.string.playvideo_back_menu)
			.setIcon(R.drawable.back_arrow);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retValue = true;
		
		switch (item.getItemId())
		{
			case R.string.playvideo_back_menu:
				finish();
				break;				
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();			
		}
		
		// A zero duration is treated as an unplayable video.
		if(0 ==mp.getDuration())
		{
			PbApp.showToast(getApplicationContext(), R.string.playvideo_error);
			finish();
		}
	}//onPrepared
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();			
		}
		
		PbApp.showToast(getApplicationContext(), R.string.playvideo_error);
		finish();
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}//onError
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		finish();		
	}

	
} //PlayVideoActivity
