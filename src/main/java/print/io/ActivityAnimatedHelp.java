package print.io;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import print.io.superactivities.SuperActivity;

public class ActivityAnimatedHelp extends SuperActivity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animated_help);
		
		videoView = (VideoView) findViewById(R.id.animated_help);
		// Transparent background so the layout behind shows until video frames render.
		videoView.setBackgroundColor(Color.TRANSPARENT);
		
		Intent intent = getIntent();
		if (intent != null) {
			// The "video_to_play" extra is parsed as the video URI.
			String video_to_play = intent.getStringExtra("video_to_play");
			videoView.setVideoURI(Uri.parse(video_to_play));
			videoView.requestFocus();
			// When playback ends, the screen finishes with RESULT_OK and fades out.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	            	setResult(RESULT_OK);
	        		finish();
	        		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	            }
	        });
			videoView.start();
		}
	}
}
