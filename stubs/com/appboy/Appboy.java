package com.appboy;

import android.app.Activity;
import android.content.Context;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Appboy SDK (not served by a registry): the called members only. Sessions,
 * the current user's attributes and custom events are kept in memory; the news feed is empty, so a
 * feed refresh tells the subscribers that no card is unread. Feedback is the one thing that leaves
 * the device: it is posted to the stand-in server's Appboy route (the setting bellazo.server +
 * "/b/appboy/feedback"); without the setting there is no Appboy host to send it to, and it is kept
 * on the device.
 */
public final class Appboy {
    private static Appboy instance;

    private final List<IEventSubscriber<FeedUpdatedEvent>> feedSubscribers = new ArrayList<>();
    private final List<String> customEvents = new ArrayList<>();
    private AppboyUser currentUser = new AppboyUser(null);
    private Activity sessionActivity;

    private Appboy() {}

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    /** True when this call opened a new session (none was open). */
    public boolean openSession(Activity activity) {
        boolean opened = sessionActivity == null;
        sessionActivity = activity;
        return opened;
    }

    public boolean closeSession(Activity activity) {
        if (sessionActivity != activity) return false;
        sessionActivity = null;
        return true;
    }

    public void changeUser(String userId) {
        if (currentUser.getUserId() == null || !currentUser.getUserId().equals(userId)) {
            currentUser = new AppboyUser(userId);
        }
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public boolean logCustomEvent(String eventName) {
        synchronized (customEvents) {
            customEvents.add(eventName);
        }
        return true;
    }

    public List<String> getCustomEvents() {
        synchronized (customEvents) {
            return new ArrayList<>(customEvents);
        }
    }

    public void requestSlideupRefresh() {
    }

    public synchronized void subscribeToFeedUpdates(IEventSubscriber<FeedUpdatedEvent> subscriber) {
        if (subscriber != null && !feedSubscribers.contains(subscriber)) feedSubscribers.add(subscriber);
    }

    public synchronized <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        feedSubscribers.remove(subscriber);
    }

    public void requestFeedRefresh() {
        publishFeed();
    }

    public void requestFeedRefreshFromCache() {
        publishFeed();
    }

    private void publishFeed() {
        List<IEventSubscriber<FeedUpdatedEvent>> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(feedSubscribers);
        }
        for (IEventSubscriber<FeedUpdatedEvent> s : subscribers) s.trigger(new FeedUpdatedEvent(0));
    }

    private final List<String> unsentFeedback = new ArrayList<>();

    /** Sends the user's feedback; true once the service has it. */
    public boolean submitFeedback(String replyToEmail, String message, boolean isBug) {
        String body = "{\"userId\":" + quote(currentUser.getUserId()) + ",\"replyToEmail\":" + quote(replyToEmail)
                + ",\"message\":" + quote(message) + ",\"isBug\":" + isBug + "}";
        String server = System.getProperty("bellazo.server");
        if (server == null || server.isEmpty()) {
            synchronized (unsentFeedback) {
                unsentFeedback.add(body);
            }
            return true;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/b/appboy/feedback").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            c.disconnect();
            return status >= 200 && status < 300;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
