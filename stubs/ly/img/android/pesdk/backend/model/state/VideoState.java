// Stand-in for the photo editor SDK's VideoState (the SDK is not served): written from its callers in
// src/main/java/ly/img. Playback of the video (video editor).
package ly.img.android.pesdk.backend.model.state;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class VideoState extends ImglyState {

  private boolean playing, paused;
  private long playbackOffset, seekTime;
  private Long position;
  private ly.img.android.pesdk.backend.model.config.VideoSegment activeSegment;

  public boolean isPlaying() {
    return playing;
  }

  public void setPlaying(boolean playing) {
    this.playing = playing;
  }

  public boolean isPaused() {
    return paused;
  }

  public void play() {
    playing = true;
    paused = false;
    dispatch("VideoState.PLAY");
  }

  public void pause() {
    paused = true;
    dispatch("VideoState.PAUSE");
  }

  public void reset() {
    playing = false;
    paused = false;
    playbackOffset = 0;
  }

  public long getPlaybackOffset() {
    return playbackOffset;
  }

  public void setPlaybackOffset(long offset) {
    playbackOffset = offset;
  }

  public long playbackTime() {
    return playbackOffset;
  }

  public long startTime() {
    return 0L;
  }

  public long getSeekTime() {
    return seekTime;
  }

  public void setSeekTime(long seekTime) {
    this.seekTime = seekTime;
  }

  public void seekTo(long time) {
    seekTime = time;
    playbackOffset = time;
  }

  public long getCurrentTime() {
    return playbackOffset;
  }

  public Long getPosition() {
    return position;
  }

  public ly.img.android.pesdk.backend.model.config.VideoSegment getActiveSegment() {
    return activeSegment;
  }

  public void setActiveSegment(ly.img.android.pesdk.backend.model.config.VideoSegment segment) {
    activeSegment = segment;
  }

  public ly.img.android.pesdk.backend.model.config.VideoSegment getCurrentVideoClip() {
    return activeSegment;
  }

  public void setLimitClip(ly.img.android.pesdk.backend.model.config.VideoSegment clip) {
  }

}
