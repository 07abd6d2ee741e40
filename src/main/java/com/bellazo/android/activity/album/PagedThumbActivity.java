/*
 * Shows a paged grid of media thumbnails and lets the user pull earlier or later pages from a
 * MediaFetcher into a MediaAdapter. Subclasses supply the adapter, fetcher, empty-state text and
 * gallery extras through abstract hooks, and onCreate either builds them or takes them back from
 * the previous instance after a configuration change. onResume wires the fetch listener, adapter
 * and grid together, and onPause unhooks and cancels the fetcher. Scrolling to either end reveals
 * a "past" or "more" bar, which a delayed FadeOut hides unless it is tapped. A tap fetches the
 * neighbouring page, and the listener merges that page and hides both bars.
 */
package com.bellazo.android.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.api.MediaFetcher;
import com.bellazo.android.service.PbWebImageCache;
import com.bellazo.api.service.model.Media;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PagedThumbActivity extends PbActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = PagedThumbActivity.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(PagedThumbActivity.class);
    // Request code used when starting FullViewBrowser
    protected static final int FULL_VIEW_CODE = 4919;

    /**
     * Keys of the map built by onRetainNonConfigurationInstance and read back in onCreate;
     * onItemClick uses the same strings for the data handed to FullViewBrowser.
     */
    protected static final String STATE_MEDIA_ADAPTER = "media_adapter";
    protected static final String STATE_MEDIA_FETCHER = "media_fetcher";
    /**
     * Milliseconds a fetch bar stays shown after scrolling before FadeOut runs.
     */
    private static final int FADE_OUT_DELAY = 4000; // 4 secs

    protected GridView mThumbGrid;
    /**
     * Grid position last tapped in onItemClick; onResume compares it with the adapter's position
     * to decide whether to move the grid.
     */
    private int mSavedPosition;
    private View mEmptyView;
    protected ProgressBar mFetchPastProgress;
    protected ProgressBar mFetchMoreProgress;
    protected View mFetchPast;
    protected View mFetchMore;
    private PbWebImageCache mImageCache;
    private MediaAdapter mMediaAdapter;
    private MediaFetcher mMediaFetcher;
    private Handler mHandler = new Handler();
    /**
     * A single instance, so cancelFadeOut removes exactly the callback that scheduleFadeOut
     * posted.
     */
    private Runnable mFadeOut = new FadeOut();

    /**
     * Registered in onResume and removed in onPause. On success it merges the fetched page into
     * the adapter, on failure it shows an alert, and in both cases it hides both fetch bars.
     */
    protected MediaFetcher.MediaFetchListener mMediaFetchListener = new MediaFetcher.MediaFetchListener() {
        private static final long serialVersionUID = 1616878828090613430L;

        public void onFetchComplete(List<Media> newMedias, int pageNum, int totalAvailable) {
            // Hold on to the top media in our currently visible list
            Media topMedia = (Media)mMediaAdapter.getItem(getThumbGrid().getFirstVisiblePosition());

            // Notice that this is BEFORE we actually add media to our list
            final boolean atCapacity = mMediaAdapter.isAtCapacity();
            mMediaAdapter.introduce(pageNum, newMedias);
            mMediaAdapter.setTotalCount(totalAvailable);

            // The grid is re-anchored only when the adapter was full before the merge; indexOf
            // gives -1 if the old top media is no longer in the list, and then the grid is left
            // where it is.
            if(atCapacity) {
                // The adapter was full, so scroll back to the media that was on top before.
                final int selection = mMediaAdapter.getMediaList().indexOf(topMedia);

                if(selection > -1) {
                    // Posted rather than called directly, so setSelection runs after this callback
                    // has returned.
                    mHandler.post(new Runnable() {
                        public void run() {
                            getThumbGrid().setSelection(selection);
                        }
                    });
                }
            }

            hideFetchers();
        }

        public void onFailure() {
            alertError(null, getString(R.string.fetch_more_media_error));
            hideFetchers();
        }
    };

    /**
     * Shared by both bars: a view whose id matches the past bar fetches the previous page, and any
     * other view fetches the next page.
     */
    protected View.OnClickListener mFetchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(v.getId() == getFetchPast().getId()) {
                pastPage();
            } else {
                nextPage();
            }
        }
    };

    protected MediaAdapter getMediaAdapter() {
        return mMediaAdapter;
    }

    protected MediaFetcher getMediaFetcher() {
        return mMediaFetcher;
    }

    // Capture the media adapter and media fetcher
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returned to the next instance of this activity after a configuration change, so the
        // loaded pages and the fetcher object are kept rather than rebuilt.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put(STATE_MEDIA_ADAPTER, mMediaAdapter);
        map.put(STATE_MEDIA_FETCHER, mMediaFetcher);

        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null on a first launch; otherwise this is the map built in
        // onRetainNonConfigurationInstance, with the same keys.
        Map<String,Object> map = (Map<String, Object>)getLastNonConfigurationInstance();

        if(map != null) {
            mMediaAdapter = (MediaAdapter)map.get(STATE_MEDIA_ADAPTER);
            mMediaFetcher = (MediaFetcher)map.get(STATE_MEDIA_FETCHER);
        }

        if(mMediaAdapter == null) { // Just created entirely, start fresh.
            mMediaAdapter = createMediaAdapter();
        } else {
            restoredMediaAdapter(mMediaAdapter);
        }

        if(mMediaFetcher == null) {
            mMediaFetcher = createMediaFetcher();
        } else {
            restoredMediaFetcher(mMediaFetcher);
        }

        // Kept so that onResume can hand the same cache back to the adapter each time.
        mImageCache = mMediaAdapter.getImageCache();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        getThumbGrid().setOnItemClickListener(this);
        getThumbGrid().setOnScrollListener(this);
        getThumbGrid().setEmptyView(getEmptyView());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with removeMediaListener in onPause. The adapter and fetcher get this instance
        // again because they may have been retained from an earlier one.
        mMediaFetcher.addMediaFetchListener(mMediaFetchListener);
        mMediaAdapter.setActivity(this);
        mMediaAdapter.setImageCache(mImageCache);
        mMediaFetcher.setContext(this);

        getFetchPast().setOnClickListener(mFetchClickListener);
        getFetchMore().setOnClickListener(mFetchClickListener);
        // Both bars start hidden on every resume, whatever state they were in when the activity
        // paused.
        hideFetchers();

        // Make sure the adapter is set on the GridView
        if(getThumbGrid().getAdapter() != mMediaAdapter) {
            getThumbGrid().setAdapter(mMediaAdapter);
        }

        // Restore the adapter's position if it differs from the last clicked one
        if(mSavedPosition != mMediaAdapter.getPosition()) {
            mSavedPosition = 0;
            getThumbGrid().setSelection(mMediaAdapter.getPosition());
        }
    }

    @Override
    protected void onPause() {
        mMediaFetcher.removeMediaListener(mMediaFetchListener);
        // Unhooking and cancelling here means fetch results are only handled while the activity is
        // resumed.
        mMediaFetcher.cancel();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Reset the adapter
        if(mMediaAdapter != null) {
            mMediaAdapter.reset();
        }
    }

    /**
     * Subclass hooks. onCreate calls a restored* method with an object taken from the previous
     * instance, or the matching create* method when there was none, so one of each pair runs on
     * every onCreate.
     */
    protected abstract void restoredMediaAdapter(MediaAdapter mediaAdapter);

    protected abstract void restoredMediaFetcher(MediaFetcher mediaFetcher);
    protected abstract MediaAdapter createMediaAdapter();
    protected abstract MediaFetcher createMediaFetcher();

    public void onItemClick(AdapterView<?> gridView, View target, int position, long id) {
        Intent galleryIntent;
        // Remembered so that onResume can tell whether the adapter's position moved while the full
        // view was open.
        mSavedPosition = position;
        galleryIntent = new Intent(this, FullViewBrowser.class);
        galleryIntent.putExtra("current_position", position);
        galleryIntent.putExtra("cacheContext", mMediaAdapter.getCacheConext().toString());
        this.populateGalleryIntent(galleryIntent);
        // The adapter and fetcher go to FullViewBrowser through the app object rather than the
        // intent, under the same keys as the retained-state map.
        PbApp.getInstance().putActivityTransferData("media_adapter", mMediaAdapter);
        PbApp.getInstance().putActivityTransferData("media_fetcher", mMediaFetcher);
        // With no fetcher no result is requested; otherwise the browser is started under
        // FULL_VIEW_CODE.
        if( getMediaFetcher()==null) {
            startActivity(galleryIntent);
        }
        else{
            startActivityForResult(galleryIntent, FULL_VIEW_CODE);
        }
    }

    protected abstract void populateGalleryIntent(Intent galleryIntent);

    /**
     * The spinner is made invisible as well, so it is not still showing the next time its bar
     * appears.
     */
    protected void hideFetchPast() {
        getFetchPastProgress().setVisibility(View.INVISIBLE);
        getFetchPast().setVisibility(View.GONE);
    }

    protected void hideFetchMore() {
        getFetchMoreProgress().setVisibility(View.INVISIBLE);
        getFetchMore().setVisibility(View.GONE);
    }

    protected void hideFetchers() {
        hideFetchPast();
        hideFetchMore();
    }

    /**
     * Returns true only when it actually reveals the past bar, which tells onScrollStateChanged to
     * schedule a fade-out; while a fetch runs, it does nothing and returns false.
     */
    protected boolean activateFetchPast() {
        if(getMediaFetcher().isFetching()) {
            return false;
        }

        hideFetchMore();
        boolean fadeScheduled = false;

        if((getFetchPast().getVisibility() != View.VISIBLE) && mMediaAdapter.hasPast()) {
            TextView tv = (TextView)this.findViewById(R.id.load_past_details);
            // The bar offers the page before the head page. For example, with 20 per page and head
            // page 3, pageNum is 2, totalLow is 40 - 19 = 21 and totalHigh is 40, so items 21 to
            // 40.
            int pageNum = mMediaAdapter.getHeadPage() - 1;
            int totalLow = (pageNum * PbApp.getPerPage(this)) - (PbApp.getPerPage(this) - 1);
            int totalHigh = pageNum * PbApp.getPerPage(this);

            tv.setText(getString(R.string.load_past_media_details,
                    totalLow, totalHigh));

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.drop_down);
            getFetchPast().setVisibility(View.VISIBLE);
            getFetchPast().startAnimation(anim);
            fadeScheduled = true;
        }

        return fadeScheduled;
    }

    /**
     * Works like activateFetchPast, but for the page after the tail.
     */
    protected boolean activateFetchMore() {
        if(getMediaFetcher().isFetching()) {
            return false;
        }

        hideFetchPast();
        boolean fadeScheduled = false;

        if((getFetchMore().getVisibility() != View.VISIBLE) && mMediaAdapter.hasMore()) {
            TextView tv = (TextView)this.findViewById(R.id.load_more_details);
            // For example, tail page 2 with 20 per page gives 40, which is shown with the
            // adapter's total count.
            int totalLow = mMediaAdapter.getTailPage() * PbApp.getPerPage(this);
            tv.setText(getString(R.string.load_more_media_details,
                    totalLow, mMediaAdapter.getTotalCount()));

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.lift_up);
            getFetchMore().setVisibility(View.VISIBLE);
            getFetchMore().startAnimation(anim);
            fadeScheduled = true;
        }

        return fadeScheduled;
    }

    /**
     * Cancels the pending fade so the bar in use stays visible; it is hidden when the fetch
     * listener calls hideFetchers.
     */
    protected void pastPage() {
        cancelFadeOut();

        int pageNum = mMediaAdapter.getHeadPage() - 1;
        mMediaFetcher.fetch(pageNum);
        getFetchPastProgress().setVisibility(View.VISIBLE);
        hideFetchMore();
    }

    protected void nextPage() {
        cancelFadeOut();

        int pageNum = mMediaAdapter.getTailPage() + 1;
        mMediaFetcher.fetch(pageNum);
        getFetchMoreProgress().setVisibility(View.VISIBLE);
        hideFetchPast();
    }

    /**
     * Cancelling first keeps at most one fade pending, so every call restarts the 4-second delay.
     */
    protected void scheduleFadeOut() {
        cancelFadeOut();
        mHandler.postDelayed(mFadeOut, FADE_OUT_DELAY);
    }

    protected void cancelFadeOut() {
        mHandler.removeCallbacks(mFadeOut);
    }

    /**
     * These getters find their views on first use and cache them, so the layout must already be
     * set by the time onStart first calls them.
     */
    protected View getFetchPast() {
        if(mFetchPast == null) {
            mFetchPast = findViewById(R.id.fetch_past_group);
        }

        return mFetchPast;
    }

    protected View getFetchMore() {
        if(mFetchMore == null) {
            mFetchMore = findViewById(R.id.fetch_more_group);
        }

        return mFetchMore;
    }

    protected ProgressBar getFetchPastProgress() {
        if(mFetchPastProgress == null) {
            mFetchPastProgress = (ProgressBar)this.findViewById(R.id.fetch_past_progress);
        }

        return mFetchPastProgress;
    }

    protected ProgressBar getFetchMoreProgress() {
        if(mFetchMoreProgress == null) {
            mFetchMoreProgress = (ProgressBar)this.findViewById(R.id.fetch_more_progress);
        }

        return mFetchMoreProgress;
    }

    protected abstract CharSequence getEmptyDetailsText();
    protected abstract CharSequence getEmptyTitleText();

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected GridView getThumbGrid() {
        if(mThumbGrid == null) {
            mThumbGrid = (GridView)findViewById(R.id.thumb_grid);
        }

        return mThumbGrid;
    }

    /**
     * Filled once from the subclass text hooks on the first call, then reused.
     */
    protected View getEmptyView() {
        if(mEmptyView == null) {
            mEmptyView = findViewById(R.id.empty_thumbs);

            TextView tv = (TextView)mEmptyView.findViewById(R.id.empty_details);
            tv.setText(getEmptyDetailsText());
            tv = (TextView)mEmptyView.findViewById(R.id.empty_title);
            tv.setText(getEmptyTitleText());
        }

        return mEmptyView;
    }

    /**
     * The bottom is checked first, so when the whole list fits on screen the "more" bar wins over
     * the "past" bar; this runs on every scroll state change, including the start of a scroll.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean scheduleFadeOut = false;

        // Offer more media at the bottom of the list, past media at the top
        if(view.getLastVisiblePosition() >= mMediaAdapter.getCount() - 1) {
            scheduleFadeOut = activateFetchMore();
        } else if(view.getFirstVisiblePosition() <= 0) {
            scheduleFadeOut = activateFetchPast();
        }

        if(scheduleFadeOut) {
            logger.debug("onScrollStateChanged: Scheduling fadeout");
            scheduleFadeOut();
        }
    }

    /**
     * Each run loads one animation and shares it between the visible bars; when it ends, both bars
     * are hidden together.
     */
    private class FadeOut implements Runnable, Animation.AnimationListener {
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(PagedThumbActivity.this,
                    R.anim.fade_out);

            anim.setAnimationListener(this);

            if(getFetchMore().getVisibility() == View.VISIBLE) {
                getFetchMore().startAnimation(anim);
            }

            if(getFetchPast().getVisibility() == View.VISIBLE) {
                getFetchPast().startAnimation(anim);
            }

        }

        public void onAnimationEnd(Animation animation) {
            hideFetchers();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch(resultCode) {
            default:
                break;
        }
    }

    @Override
    public boolean onSearchRequested() {
        TabMain.onSearchRequested(this);

        return false;   // Don't start up the default search dialog
    }
}
