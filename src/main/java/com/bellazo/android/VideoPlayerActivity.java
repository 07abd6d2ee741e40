package com.bellazo.android;

import androidx.appcompat.app.AppCompatActivity;

/** Plays a vault video; the player is not in this code base. */
public class VideoPlayerActivity extends AppCompatActivity {
}
