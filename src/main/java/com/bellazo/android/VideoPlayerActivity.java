/*
 * Plays a video file from the intent's path in a VideoView, with a MediaController giving play,
 * pause and seek controls.
 */
package com.bellazo.android;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays the video at the path it is handed (extra "uri", a vault or gallery video from FragmentFullScreenLocked), with the platform's controls. */
public class VideoPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView video = (VideoView) findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("uri"));
        // Playback begins as soon as the view has the path; the controller appears on touch.
        video.start();
    }
}
