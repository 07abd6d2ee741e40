package com.appboy.events;

/** Plain stand-in for the Appboy SDK's news-feed update event. */
public class FeedUpdatedEvent {
    private final int unreadCardCount;

    public FeedUpdatedEvent(int unreadCardCount) {
        this.unreadCardCount = unreadCardCount;
    }

    public int getUnreadCardCount() {
        return unreadCardCount;
    }
}
