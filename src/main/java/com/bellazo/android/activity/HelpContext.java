package com.bellazo.android.activity;

/**
 * Defines an interface that gives help a context
 */
public interface HelpContext {
    /**
     * Gets the help hashtag for the accompanying class
     *
     * @return the help hashtag for the accompanying class
     */
    String getHelpHashtag();

    /**
     * Gets the string for tracking this helpt context.
     *
     * @return the string for tracking this helpt context.
     */
    String getHelpTracking();
}
