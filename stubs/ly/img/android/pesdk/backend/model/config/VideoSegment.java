// Stand-in for the photo editor SDK's video segment (the SDK is not served): a part of a video
// in a composition. Written from RoxVideoCompositionOperation.
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.decoder.VideoSource;

public class VideoSegment {
  private final VideoSource source;
  private final long startTimeInNanoseconds;
  private final long endTimeInNanoseconds;

  public VideoSegment(VideoSource source, long start, long end) {
    this.source = source;
    this.startTimeInNanoseconds = start;
    this.endTimeInNanoseconds = end;
  }

  public VideoSource getSource() {
    return source;
  }

  public VideoSource getVideoSource() {
    return source;
  }

  public long getStartTimeInNanoseconds() {
    return startTimeInNanoseconds;
  }

  /** The source video's time of a time on the composition's timeline that falls in this segment. */
  public long toSourceTime(long timelineTime) {
    return startTimeInNanoseconds + timelineTime;
  }

  public long getStart() {
    return startTimeInNanoseconds;
  }

  /** The source video's time of a time on the composition's timeline. */
  public long absoluteTime(long timelineTime) {
    return toSourceTime(timelineTime);
  }

  public long getSourceId() {
    return source == null ? 0 : System.identityHashCode(source);
  }

  public boolean isReversed() {
    return false;
  }

  public long getEndTimeInNanoseconds() {
    return endTimeInNanoseconds;
  }
}
