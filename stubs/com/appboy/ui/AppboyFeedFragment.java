package com.appboy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.appboy.Appboy;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;

/**
 * Plain stand-in for the Appboy UI library's news feed (the library is not served): it asks Appboy
 * for the feed when shown and, as the stand-in feed holds no cards, shows the empty-feed text.
 */
public class AppboyFeedFragment extends Fragment {

    private View empty;

    private final IEventSubscriber<FeedUpdatedEvent> subscriber = new IEventSubscriber<FeedUpdatedEvent>() {
        @Override
        public void trigger(FeedUpdatedEvent event) {
            if (empty != null) empty.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_appboy_feed, container, false);
        empty = view.findViewById(R.id.com_appboy_feed_empty_feed);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Appboy appboy = Appboy.getInstance(getActivity());
        appboy.subscribeToFeedUpdates(subscriber);
        appboy.requestFeedRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        Appboy.getInstance(getActivity()).removeSingleSubscription(subscriber, FeedUpdatedEvent.class);
    }
}
