package com.bellazo.android.tracking;

/**
 * LifecycleTrackPolicy
 * 
 * Defines a policy for tracking of Activities.
 */
public class LifecycleTrackPolicy {
  private boolean startSessionAutomatically;
  private boolean endSessionAutomatically;
  private boolean trackPageViewOnStart;

  /**
   * Starts and ends a session, and records a page view on start.
   */
  public final static LifecycleTrackPolicy DefaultPolicy = 
    new LifecycleTrackPolicy(true, true, true);

  /**
   * Does nothing on start or stop.
   */
  public final static LifecycleTrackPolicy DisabledPolicy = 
  new LifecycleTrackPolicy(false, false, false);

  /**
   * Policy for services (sessions are tracked, page views on start are not).
   */
  public final static LifecycleTrackPolicy ServicePolicy =
    new LifecycleTrackPolicy(true, true, false);

  /**
   * Fields are set only here, so every policy is immutable once built.
   */
  public LifecycleTrackPolicy(boolean startSessionAutomatically, 
      boolean endSessionAutomatically, boolean trackPageViewOnStart)
  {
    this.startSessionAutomatically = startSessionAutomatically;
    this.endSessionAutomatically = endSessionAutomatically;
    this.trackPageViewOnStart = trackPageViewOnStart;
  }

  /**
   * Start session on activity start.
   * @return True if session should be started automatically. false otherwise. 
   */
  public boolean getStartSessionAutomatically() {
    return startSessionAutomatically;
  }

  /**
   * Track a page view when activity starts.
   * @return True if page view should be automatically tracked, false otherwise. 
   */
  public boolean getTrackPageViewOnStart() {
    return trackPageViewOnStart;
  }

  /**
   * End session when the activity is ended.
   * @return True if session should be ended automatically, false otherwise. 
   */
  public boolean getEndSessionAutomatically() {
    return endSessionAutomatically;
  }
}
