/*
 * Shows the device's photos and videos as a grid grouped under date headers, and lets a two-finger
 * pinch switch between day, month and year grouping. dataProcessing walks a MediaStore cursor into
 * three shared lists held by SmartApplication (FINAL_DAY, FINAL_MONTH, FINAL_YEAR), where every
 * group starts with a header row whose image URL is empty. Each mode switch builds a new
 * GeneralImageAdapter over one list with span 3, 4 or 6, plus a span lookup that stretches header
 * rows across the whole row. The chosen span is stored on SmartApplication so setData and the
 * background loaders can rebuild the same mode later. Background loads first give the adapter a
 * copy of its list, then swap the rebuilt shared list back in on the main thread.
 */
package com.bellazo.android.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.adapters.GeneralImageAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.customview.PBAndroidGalleryGridLayoutManager;
import com.bellazo.android.helper.BodhiListenerForAsync;
import com.bellazo.android.helper.BodhiLoadMainDataAsynctask;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.MainImageDType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * My gallery screen.
 * Provides pinch zoom for switching from day to month to year.
 */
public class MyGallery extends Fragment {
    /**
     * Current grouping; it decides which shared list and span (3, 4 or 6) the next adapter gets
     * and which step a pinch takes next.
     */
    private enum LIST_MODE {
        DAY, MONTH, YEAR
    }

    /**
     * The one adapter on screen; every mode switch replaces it, and all span lookups read this
     * field, so they always ask whichever adapter was assigned last.
     */
    private GeneralImageAdapter adapter = null;

    /**
     * Main grid; onScaleEnd, setData, the move methods and both loaders attach their adapters
     * here.
     */
    private RecyclerView rView;

    /**
     * Second grid that receives the preview adapter while a pinch is still in progress.
     */
    private RecyclerView rViewMonth;
    /**
     * Layout managers for rView and rViewMonth; each span count is set to the span handed to the
     * adapter so that a header sized to getSpanCount fills exactly one row.
     */
    private GridLayoutManager manager;
    private GridLayoutManager monthManager;
    private LIST_MODE listMode;
    /**
     * Width read from LandingActivity in onCreate and passed to every adapter; it is 0 until
     * onCreate runs.
     */
    private float SCREEN_WIDTH = 0;
    /**
     * Found in onViewCreated before setData runs, then shared with every adapter and bound to
     * rView once rows are shown.
     */
    private RecyclerViewFastScroller fastScroller = null;
    private static final String TAG = "MyGallery";

    /**
     * Glide request manager tied to this fragment's lifecycle and given to each adapter for its
     * image loads.
     */
    private RequestManager requestManager;

    public MyGallery() {
    }


    /**
     * Pinch zoom stuff
     */
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Guard so the pinch-in branch of onScale switches mode at most once per gesture; onScaleEnd
     * sets it back to true.
     */
    private boolean isSettedIf = true;
    /**
     * Same once-per-gesture guard for the spread branch; it is independent of isSettedIf, so a
     * gesture that goes both ways can switch in each direction once.
     */
    private boolean isSettedElse = true;
    /**
     * Finger span recorded at gesture start; onScale measures every later span against it.
     */
    private float balencingCoef = 0;
    /**
     * Last alpha given to rView during the pinch, kept only for logging in onScaleEnd.
     */
    private float alphaFInal = 0;
    /**
     * Set when a spread starts in DAY mode, which has no finer step, so that spread leaves rView's
     * alpha alone.
     */
    private boolean isINFirst = false;
    /**
     * Empty-state view shown in place of both grids when there are no media rows.
     */
    private View errorView = null;

    /**
     * Listener for tracking pinch zoom
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Turns the change in finger span into a preview and a fade: pinching in moves one step
         * coarser (day to month, month to year), spreading moves one step finer (year to month,
         * month to day). The preview adapter goes onto rViewMonth while rView's alpha drops with
         * the distance moved; onScaleEnd later commits the mode to rView.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Logger.showInfo(TAG, "onScale span : " + String.valueOf(detector.getCurrentSpan()));
            float result = detector.getCurrentSpan();
            // A span equal to the starting span means the fingers have not moved apart or together
            // yet, so nothing changes.
            if (result != balencingCoef) {
                result = result - balencingCoef;
                // A zero or negative difference means the fingers moved closer together.
                if (result <= 0) {

                    // The mode swap runs only on the first call of this gesture; later calls in
                    // the same gesture only update the fade.
                    if (isSettedIf) {
                        if (listMode == LIST_MODE.DAY) {

                            // Month preview uses 4 columns; the lookup is set after the new
                            // adapter so header checks read the new month list.
                            monthManager.setSpanCount(4);
                            adapter = new GeneralImageAdapter(getActivity(),SmartApplication.getInstance().getFINAL_MONTH(), 4, SCREEN_WIDTH,fastScroller,requestManager);
                            rViewMonth.setAdapter(adapter);
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stored so setData and the loaders rebuild month mode the next time
                            // they run.
                            SmartApplication.getInstance().setSpanSelectedLastTime(4);

                            // Header rows take the whole row, all other rows one column.
                            monthManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return adapter.isHeader(position) ? monthManager.getSpanCount() : 1;
                                }
                            });
                            listMode = LIST_MODE.MONTH;

                        } else if (listMode == LIST_MODE.MONTH) {
                            // From MONTH a pinch-in goes to YEAR with 6 columns; in YEAR there is
                            // no coarser step, so no branch runs and only the fade below applies.
                            listMode = LIST_MODE.YEAR;
                            monthManager.setSpanCount(6);
                            adapter = new GeneralImageAdapter(getActivity(),SmartApplication.getInstance().getFINAL_YEAR(), 6, SCREEN_WIDTH,fastScroller,requestManager);
                            rViewMonth.setAdapter(adapter);
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SmartApplication.getInstance().setSpanSelectedLastTime(6);
                            monthManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return adapter.isHeader(position) ? monthManager.getSpanCount() : 1;
                                }
                            });
                        }
                        isSettedIf = false;
                    }

                    // The sign is flipped so the fade uses the distance moved. Example: start span
                    // 600 px and current 400 px give -200, then 200, and alpha 1 - 200/1000 = 0.8.
                    result = result * -1;
                    alphaFInal = (float) (1 - ((float) result / (float) 1000));
                    Log.i("DEBUG_TAG", "Distance ELSE " + alphaFInal);
                    rView.setAlpha(alphaFInal);


                } else {
                    // Spread: move one step finer, once per gesture.
                    if (isSettedElse) {
                        if (listMode == LIST_MODE.DAY) {
                            // DAY is already the finest grouping, so only the flag is set and the
                            // grid is left as it is.
                            isINFirst = true;
                        } else if (listMode == LIST_MODE.MONTH) {
                            isINFirst = false;
                            listMode = LIST_MODE.DAY;
                            // From MONTH a spread returns to DAY with 3 columns over the day list.
                            monthManager.setSpanCount(3);
                            rViewMonth.setLayoutManager(monthManager);
                            adapter = new GeneralImageAdapter(getActivity(),SmartApplication.getInstance().getFINAL_DAY(), 3, SCREEN_WIDTH,fastScroller,requestManager);
                            rViewMonth.setAdapter(adapter);
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SmartApplication.getInstance().setSpanSelectedLastTime(3);
                            monthManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return adapter.isHeader(position) ? monthManager.getSpanCount() : 1;
                                }
                            });
                        } else {
                            // Reached from YEAR: a spread steps back to MONTH with 4 columns.
                            isINFirst = false;
                            listMode = LIST_MODE.MONTH;
                            monthManager.setSpanCount(4);
                            rViewMonth.setLayoutManager(monthManager);
                            adapter = new GeneralImageAdapter(getActivity(),SmartApplication.getInstance().getFINAL_MONTH(), 4, SCREEN_WIDTH,fastScroller,requestManager);
                            rViewMonth.setAdapter(adapter);
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SmartApplication.getInstance().setSpanSelectedLastTime(4);
                            monthManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return adapter.isHeader(position) ? monthManager.getSpanCount() : 1;
                                }
                            });
                        }
                        isSettedElse = false;
                    }
                    // Example: start span 400 px and current 700 px give a difference of 300 and
                    // alpha 1 - 300/1000 = 0.7; skipped when the spread began in DAY.
                    if (!isINFirst) {
                        alphaFInal = (float) (1 - ((float) result / (float) 1000));
                        Log.i("DEBUG_TAG", "Distance IF " + alphaFInal);
                        rView.setAlpha(alphaFInal);
                    }
                }
            }

            return true;
        }

        /**
         * Records the span the rest of the gesture is measured from; returning true lets the
         * detector go on to deliver onScale calls.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Logger.showInfo(TAG, "onScaleBegin" + String.valueOf(detector.getScaleFactor()));
            balencingCoef = detector.getCurrentSpan();
            return true;
        }


        /**
         * Commits the gesture: resets both once-per-gesture guards, brings rView back to full
         * opacity and rebuilds rView with a fresh adapter for whatever listMode onScale left, so
         * the main grid ends in the mode that was previewed.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Logger.showInfo(TAG, "onScaleEnd" + String.valueOf(detector.getScaleFactor()));
            isSettedElse = true;
            isSettedIf = true;
            Log.i("DEBUG_TAG", "gesture bigger...<5 " + alphaFInal);
            rView.setAlpha(1);

            if (listMode == LIST_MODE.DAY) {


                // Day mode: 3 columns over the day list, with the lookup replaced so it checks the
                // new adapter's headers.
                manager.setSpanCount(3);
                rView.setLayoutManager(manager);
                adapter = new GeneralImageAdapter(getActivity(),SmartApplication.getInstance().getFINAL_DAY(), 3, SCREEN_WIDTH,fastScroller,requestManager);
                rView.setAdapter(adapter);
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SmartApplication.getInstance().setSpanSelectedLastTime(3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return adapter.isHeader(position) ? manager.getSpanCount() : 1;
                    }
                });

            } else if (listMode == LIST_MODE.MONTH) {

                // Month mode: 4 columns over the month list, span 4 stored for later rebuilds.
                manager.setSpanCount(4);
                rView.setLayoutManager(manager);
                adapter = new GeneralImageAdapter(getActivity(),SmartApplication.getInstance().getFINAL_MONTH(), 4, SCREEN_WIDTH,fastScroller,requestManager);
                rView.setAdapter(adapter);
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SmartApplication.getInstance().setSpanSelectedLastTime(4);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return adapter.isHeader(position) ? manager.getSpanCount() : 1;
                    }
                });

            } else {
                // Year mode: 6 columns over the year list; rView keeps the layout manager it
                // already holds, which is manager.
                manager.setSpanCount(6);
                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_YEAR(), 6, SCREEN_WIDTH,fastScroller,requestManager);
                rView.setAdapter(adapter);
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SmartApplication.getInstance().setSpanSelectedLastTime(6);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return adapter.isHeader(position) ? manager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
    /**
     * Pinch zoom stuff end
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        // The host must be LandingActivity for the screen width cast; the pinch detector is built
        // here, before onViewCreated adds the touch listener that feeds it.
        super.onCreate(savedInstanceState);
        SCREEN_WIDTH = ((LandingActivity) getActivity()).getScreenWidth();
        scaleGestureDetector = new ScaleGestureDetector(getActivity(), new simpleOnScaleGestureListener());

        // Glide.with(this) ties image requests to this fragment, so they follow its start and
        // stop.
        requestManager = Glide.with(this);

        /**
         * Logging gallery tab in mixpanel stuff
         */
        try {
            // Tracks the gallery screen in Mixpanel with the user's email; any failure, including
            // missing user data, is printed and logged so it cannot stop the screen from opening.
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("MyGallery", props);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", e.toString());
        }

        /**
         * Logging gallery tab in google analytics stuff
         */
        try {
            // Sends a Google Analytics screen view; the application must be SmartApplication, and
            // any exception is printed and ignored.
            SmartApplication application = (SmartApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Screen : Gallery");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragments_my_gallery, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts in DAY mode, though setData below picks its list from the stored
        // span rather than from this field.
        listMode = LIST_MODE.DAY;
        /**
         * finding no item layout
         */
        errorView = view.findViewById(R.id.no_image_found);

        /**
         * Initilizing recycler views
         */
        rView = (RecyclerView) view.findViewById(R.id.galleryview);
        rViewMonth = (RecyclerView) view.findViewById(R.id.galleryviewmonth);

        /**
         * Initilizing grid layout managers
         */
        monthManager = new PBAndroidGalleryGridLayoutManager(getActivity(), 3);
        // Both managers start at 3 columns; the mode methods and the pinch listener change the
        // count later.
        manager = new PBAndroidGalleryGridLayoutManager(getActivity(), 3);
        rView.setLayoutManager(manager);
        rViewMonth.setLayoutManager(monthManager);
        rView.setItemAnimator(new DefaultItemAnimator());
        rViewMonth.setItemAnimator(new DefaultItemAnimator());

        /**
         * Initilzing fast scroller
         */
        fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastscroller);
        // Tells the fast scroller which layout and which bubble and handle ids to inflate.
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        /**
         * Grid layout managers span size look up
         */
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until an adapter exists every position gets span 0; once one does, headers take
                // the full row and items one column.
                return adapter != null ? adapter.isHeader(position) ? manager.getSpanCount() : 1 : 0;

            }
        });

        /**
         * Pinch zoom touch driven stuff
         */
        rView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only events with two or more pointers reach the detector; single-finger events
                // return false so the RecyclerView still scrolls. An exception from the detector
                // is printed and the event is left unconsumed.
                boolean onTouchEvent = false;
                try {
                    if (event.getPointerCount() > 1) {
                        onTouchEvent = scaleGestureDetector.onTouchEvent(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return onTouchEvent;
            }
        });

        // Runs last because it needs rView, errorView, fastScroller and the managers found and
        // built above.
        setData();
    }

    /**
     * Callback with a single no-argument completion method.
     */
    public interface onPhotoLoadCallback {

        void onComplete();
    }

    /**
     * Buckets the cursor's media by day, month and year
     */
    public void dataProcessing(Cursor mCursor) {
        // Column indexes are looked up once before the loop; getColumnIndex returns -1 for a
        // column missing from the projection, so the cursor needs the date modified, data, media
        // type and parent columns.
        int dateColumn = mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
        int urldat = mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        int mediaType = mCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
        int mediaIDBucket = mCursor.getColumnIndex(MediaStore.Files.FileColumns.PARENT);

        MainImageDType temp_ = null;
        // Keys of the current day, month and year group; a row whose formatted date differs from
        // the key opens a new group.
        String tempDate_ = "", tempDateMonth_ = "", tempDateYear_ = "";

        // The day key contains the year, so the same calendar day in different years forms
        // separate groups; all three formats use the default locale.
        SimpleDateFormat formatDateOnly = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat formatDateOnlyMonth = new SimpleDateFormat("MMM yyyy");
        SimpleDateFormat formatDateOnlyYear = new SimpleDateFormat("yyyy");

        // Only these three lists are cleared here; the day, month and year lists are only appended
        // to.
        SmartApplication.getInstance().getFINAL_GALLERY_DATA().clear();
        SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().clear();
        SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().clear();

        Logger.showInfo("MyGallery", "inside : " + mCursor.getCount());
        Logger.showInfo("20102016", "************************* MyGallery dataProcessing");
        // Groups only consecutive rows, so the cursor must be ordered by date for each date to get
        // a single header. Example: two rows from one day followed by one row from an earlier day
        // give, in FINAL_DAY, header, item, item, header, item, with each header's image URL
        // empty.
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToPosition(i);
            String tempType_ = mCursor.getString(mediaType);
            // Rows whose media type is "3" are handled as videos: the grid lists their thumbnail
            // path while the video path itself goes to the separate video list.
            if (tempType_.equals("3")) {
                // Both video lists grow together, so the same index pairs a thumbnail with its
                // video.
                SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().add(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().add(mCursor.getString(urldat)); /*Video link*/
                SmartApplication.getInstance().getFINAL_GALLERY_DATA().add(createThumbnails(mCursor.getString(urldat))); /*Video thumb sd card link*/
            } else {
                SmartApplication.getInstance().getFINAL_GALLERY_DATA().add(mCursor.getString(urldat)); /*Image link*/
            }

            Logger.showInfo(TAG, "Media Parent : " + mCursor.getString(mediaIDBucket));



            /**
             * Bucketing daily
             */
            if (i == 0) {
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 for Date's
                // milliseconds.
                tempDate_ = formatDateOnly.format(new Date(mCursor.getLong(dateColumn) * 1000));
                MainImageDType row = new MainImageDType();
                row.setHeaderName(tempDate_);
                row.setImageURL("");
                // The first row always opens a group: a header row, then the row itself under the
                // same header name.
                SmartApplication.getInstance().getFINAL_DAY().add(row);
                MainImageDType imageRow = new MainImageDType();
                imageRow.setHeaderName(tempDate_);
                if (tempType_.equals("3")) {
                    // Every bucket calls createThumbnails again for the same video; after the
                    // first call the cached file exists, so later calls return its path without
                    // decoding the video.
                    imageRow.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                } else {
                    imageRow.setImageURL(mCursor.getString(urldat));
                }
                SmartApplication.getInstance().getFINAL_DAY().add(imageRow);
            } else {
                // Same day as the previous row: only an item is added under the current header.
                if (tempDate_.equalsIgnoreCase(formatDateOnly.format(new Date(mCursor.getLong(dateColumn) * 1000)))) {
                    MainImageDType row = new MainImageDType();
                    row.setHeaderName(tempDate_);

                    if (tempType_.equals("3")) {
                        row.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                    } else {
                        row.setImageURL(mCursor.getString(urldat));
                    }

                    SmartApplication.getInstance().getFINAL_DAY().add(row);
                } else {
                    // New day: the key is updated, then a header and the item are added.
                    tempDate_ = formatDateOnly.format(new Date(mCursor.getLong(dateColumn) * 1000));
                    MainImageDType row = new MainImageDType();
                    row.setHeaderName(tempDate_);
                    row.setImageURL("");
                    SmartApplication.getInstance().getFINAL_DAY().add(row);

                    temp_ = new MainImageDType();
                    temp_.setHeaderName(tempDate_);

                    if (tempType_.equals("3")) {
                        temp_.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                    } else {
                        temp_.setImageURL(mCursor.getString(urldat));
                    }

                    SmartApplication.getInstance().getFINAL_DAY().add(temp_);
                }
            }
            /**
             * Monthly bucket starting
             */
            if (i == 0) {
                // Month buckets repeat the day logic with the "MMM yyyy" key.
                tempDateMonth_ = formatDateOnlyMonth.format(new Date(mCursor.getLong(dateColumn) * 1000));
                MainImageDType row = new MainImageDType();
                row.setHeaderName(tempDateMonth_);
                row.setImageURL("");
                SmartApplication.getInstance().getFINAL_MONTH().add(row);
                temp_ = new MainImageDType();
                temp_.setHeaderName(tempDateMonth_);

                if (tempType_.equals("3")) {
                    temp_.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                } else {
                    temp_.setImageURL(mCursor.getString(urldat));
                }

                SmartApplication.getInstance().getFINAL_MONTH().add(temp_);
            } else {
                if (tempDateMonth_.equalsIgnoreCase(formatDateOnlyMonth.format(new Date(mCursor.getLong(dateColumn) * 1000)))) {
                    MainImageDType row = new MainImageDType();
                    row.setHeaderName(tempDateMonth_);
                    if (tempType_.equals("3")) {
                        row.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                    } else {
                        row.setImageURL(mCursor.getString(urldat));
                    }

                    SmartApplication.getInstance().getFINAL_MONTH().add(row);
                } else {
                    tempDateMonth_ = formatDateOnlyMonth.format(new Date(mCursor.getLong(dateColumn) * 1000));
                    MainImageDType row = new MainImageDType();
                    row.setHeaderName(tempDateMonth_);
                    row.setImageURL("");
                    SmartApplication.getInstance().getFINAL_MONTH().add(row);

                    row = new MainImageDType();
                    row.setHeaderName(tempDateMonth_);
                    if (tempType_.equals("3")) {
                        row.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                    } else {
                        row.setImageURL(mCursor.getString(urldat));
                    }

                    SmartApplication.getInstance().getFINAL_MONTH().add(row);
                }
            }
            /**
             * Yearly bucket starting
             */
            if (i == 0) {
                // Year buckets repeat it with the "yyyy" key.
                tempDateYear_ = formatDateOnlyYear.format(new Date(mCursor.getLong(dateColumn) * 1000));
                MainImageDType row = new MainImageDType();
                row.setHeaderName(formatDateOnlyYear.format(new Date(mCursor.getLong(dateColumn) * 1000)));
                row.setImageURL("");
                SmartApplication.getInstance().getFINAL_YEAR().add(row);
                row = new MainImageDType();
                row.setHeaderName(formatDateOnlyYear.format(new Date(mCursor.getLong(dateColumn) * 1000)));
                if (tempType_.equals("3")) {
                    row.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                } else {
                    row.setImageURL(mCursor.getString(urldat));
                }

                SmartApplication.getInstance().getFINAL_YEAR().add(row);
            } else {
                if (tempDateYear_.equalsIgnoreCase(formatDateOnlyYear.format(new Date(mCursor.getLong(dateColumn) * 1000)))) {
                    MainImageDType row = new MainImageDType();
                    row.setHeaderName(tempDateYear_);
                    if (tempType_.equals("3")) {
                        row.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                    } else {
                        row.setImageURL(mCursor.getString(urldat));
                    }

                    SmartApplication.getInstance().getFINAL_YEAR().add(row);
                } else {
                    tempDateYear_ = formatDateOnlyYear.format(new Date(mCursor.getLong(dateColumn) * 1000));
                    MainImageDType row = new MainImageDType();
                    row.setHeaderName(tempDateYear_);
                    row.setImageURL("");
                    SmartApplication.getInstance().getFINAL_YEAR().add(row);

                    row = new MainImageDType();
                    row.setHeaderName(tempDateYear_);
                    if (tempType_.equals("3")) {
                        row.setImageURL(createThumbnails(mCursor.getString(urldat))); /*Video thumb link*/
                    } else {
                        row.setImageURL(mCursor.getString(urldat));
                    }

                    SmartApplication.getInstance().getFINAL_YEAR().add(row);
                }
            }
        }
        // The cursor is closed here, so the caller cannot read it again afterwards.
        mCursor.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void closeSelectMode() {
        // Forwards to the adapter's mode handling; before any adapter exists the call does
        // nothing.
        if (adapter != null) {
            adapter.modeMnagement();
        }
    }

    public LinkedList<String> getSelectedArray() {
        // Reads the selection from the current adapter, so an adapter must already exist.
        return adapter.getSelectedArray();
    }

    public void feashMeAGain() {
        // Only logs; it reloads nothing.
        Logger.showInfo(TAG, "refreshMePlz true");
    }

    /**
     * Moves to month view
     */
    public void moveToMonth() {

        // Switches rView straight to month mode without a pinch; span 4 is stored so later
        // rebuilds by setData or the loaders reuse it, and the switch is tracked in Mixpanel under
        // its own event.
        manager.setSpanCount(4);
        rView.setLayoutManager(manager);
        adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_MONTH(), 4, SCREEN_WIDTH,fastScroller,requestManager);
        rView.setAdapter(adapter);
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });

        listMode = LIST_MODE.MONTH;
        SmartApplication.getInstance().setSpanSelectedLastTime(4);
        /**
         * Pushing data to mixpanel
         */
        try {
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("view_by_month", props);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", e.toString());
        }
    }

    /**
     * Moves to day view
     */
    public void moveToDay() {
        // Switches rView straight to day mode with 3 columns and tracks it in Mixpanel; the mode
        // and span are stored before the adapter is built.
        listMode = LIST_MODE.DAY;
        manager.setSpanCount(3);
        SmartApplication.getInstance().setSpanSelectedLastTime(3);
        rView.setLayoutManager(manager);
        adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_DAY(), 3, SCREEN_WIDTH,fastScroller,requestManager);
        rView.setAdapter(adapter);
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
        /**
         * Pushing data to mixpanel
         */
        try {
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("view_by_day", props);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", e.toString());
        }
    }

    /**
     * Moves to year view
     */
    public void moveToYear() {

        // Switches rView straight to year mode with 6 columns over the year list and tracks it in
        // Mixpanel; rView keeps its current layout manager.
        listMode = LIST_MODE.YEAR;
        manager.setSpanCount(6);
        SmartApplication.getInstance().setSpanSelectedLastTime(6);
        adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_YEAR(), 6, SCREEN_WIDTH,fastScroller,requestManager);
        rView.setAdapter(adapter);
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
        /**
         * Pushing data to mixpanel
         */
        try {
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("view_by_year", props);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", e.toString());
        }
    }

    /**
     * Creates a local thumbnail of a video, reusing an existing one if present
     * @param STRING_PATH_OF_VIDEO should be the string path of video
     * @return path of the thumbnail, or an empty string on failure
     */
    private String createThumbnails(String STRING_PATH_OF_VIDEO) {
        // Thumbnails are cached as Pictures/.vidplayer/saved_images/<video file name>.jpg, so a
        // video that already has one returns at once without decoding.
        File path = null;
        try {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File temp_ = new File(STRING_PATH_OF_VIDEO);
            File tempMain_ = new File(path + "/.vidplayer/saved_images/" + temp_.getName() + ".jpg");

            if (tempMain_.exists()) {
                return tempMain_.getAbsolutePath().toString();
            } else {
                // If the video cannot be decoded, thumb is null, the next line throws, and the
                // outer catch returns an empty string.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(STRING_PATH_OF_VIDEO, 2);

                Matrix matrix = new Matrix();
                thumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(),
                        matrix, true);

                File myDir = new File(path + "/.vidplayer/saved_images");
                // mkdirs creates the hidden folder on first use; a file already under this name is
                // removed before writing.
                myDir.mkdirs();
                String fname = temp_.getName() + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists())
                    file.delete();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Written as JPEG at quality 90 and closed before the path is returned.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Prepares a reload through BodhiLoadMainDataAsynctask and hands it to SmartApplication with
     * setBodhizTask; the listener keeps SmartApplication's running flag current and, on
     * completion, shows the rebuilt lists in the mode given by the stored span.
     */
    public void bodhizExperimentozz() {
        Logger.showInfo("26102016", "************************* inside start bodhizExperimentozz");
        try {
            // The task clears the shared lists and fills them off the main thread; progressDone
            // hands them back to the grid.
            showCopyOfList();
            BodhiLoadMainDataAsynctask instance = new BodhiLoadMainDataAsynctask(getActivity(), new BodhiListenerForAsync() {
                @Override
                public void progressDone(LinkedList<String> progressArray) {
                    Logger.showInfo("26102016", "************************* PORGRESS COMPLETE BUT GALLERY DATA NOT");
                    Logger.showInfo("26102016", "************************* start bodhizExperimentozz");
                    // The running flag is cleared first, before any view work that could throw.
                    SmartApplication.getInstance().setAsyncTaskRunning(false);
                    SmartApplication.getInstance().getFINAL_GALLERY_DATA().clear();
                    // The gallery list is replaced by the task's own list instead of being filled
                    // in place.
                    SmartApplication.getInstance().setFINAL_GALLERY_DATA(progressArray);
                    // All three lists must be non-empty for the grid to show; otherwise the empty
                    // view shows and the adapter is dropped so the next load builds a new one.
                    if ((SmartApplication.getInstance().getFINAL_DAY().size() > 0) && (SmartApplication.getInstance().getFINAL_MONTH().size() > 0) && (SmartApplication.getInstance().getFINAL_YEAR().size() > 0)) {
                        Logger.showInfo("26102016", "************************* All size > greater 0");
                        // Bound only once there is data to scroll.
                        fastScroller.setRecyclerView(rView);
                        if (adapter == null) {
                            Logger.showInfo(TAG, " : 26102016 : adapter == null");
                            // Span 3, 4 and 6 select the day, month and year list; any other
                            // stored span leaves adapter null.
                            if (SmartApplication.getInstance().getSpanSelectedLastTime() == 3) {
                                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_DAY(), SmartApplication.getInstance().getSpanSelectedLastTime(), SCREEN_WIDTH,fastScroller,requestManager);
                            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 4) {
                                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_MONTH(), SmartApplication.getInstance().getSpanSelectedLastTime(), SCREEN_WIDTH,fastScroller,requestManager);
                            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 6) {
                                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_YEAR(), SmartApplication.getInstance().getSpanSelectedLastTime(), SCREEN_WIDTH,fastScroller,requestManager);
                            }
                            rView.setAdapter(adapter);
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An existing adapter is pointed back at the shared list in place of
                            // the copy showCopyOfList gave it.
                            Logger.showInfo(TAG, " : 26102016 : adapter not null");
                            if (SmartApplication.getInstance().getSpanSelectedLastTime() == 3) {
                                adapter.changeData(SmartApplication.getInstance().getFINAL_DAY());
                            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 4) {
                                adapter.changeData(SmartApplication.getInstance().getFINAL_MONTH());
                            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 6) {
                                adapter.changeData(SmartApplication.getInstance().getFINAL_YEAR());
                            }
                        }

                        errorView.setVisibility(View.GONE);
                        rView.setVisibility(View.VISIBLE);
                        rViewMonth.setVisibility(View.VISIBLE);
                    } else {
                        Logger.showInfo("26102016", "************************* All size less 0");
                        adapter = null;
                        errorView.setVisibility(View.VISIBLE);
                        rView.setVisibility(View.GONE);
                        rViewMonth.setVisibility(View.GONE);
                    }
                }

                @Override
                public void isResuming(boolean status_) {
                    Logger.showError("26102016", "************************ ASYNCTASK STARTED *******************" + status_);
                    // Marks the task as running on SmartApplication; the status value is only
                    // logged.
                    SmartApplication.getInstance().setAsyncTaskRunning(true);
                }

                @Override
                public void onError() {
                    // Only logs; the grid keeps whatever it already shows.
                    Logger.showError("26102016", "************************ ASYNCTASK Error Holo *******************");
                }
            });
            SmartApplication.getInstance().setBodhizTask(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the attached adapter a copy of the shared list it shows, by the stored span as setData
     * picks it, so that a task rebuilding the shared lists does not change them under the grid.
     */
    private void showCopyOfList() {
        // With no adapter there is nothing on screen to shield, so nothing happens. Any span other
        // than 4 or 6 falls back to the day list.
        if (adapter != null) {
            if (SmartApplication.getInstance().getSpanSelectedLastTime() == 4) {
                adapter.changeData(new LinkedList<>(SmartApplication.getInstance().getFINAL_MONTH()));
            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 6) {
                adapter.changeData(new LinkedList<>(SmartApplication.getInstance().getFINAL_YEAR()));
            } else {
                adapter.changeData(new LinkedList<>(SmartApplication.getInstance().getFINAL_DAY()));
            }
        }
    }

    /**
     * Builds the gallery data from a cursor in the background, then shows it
     */
    public class MakingMaindata extends AsyncTask<Void, Void, Void> {

        /**
         * Cursor this task reads; dataProcessing closes it when it finishes.
         */
        Cursor rawData = null;

        public MakingMaindata(Cursor cursor_) {
            // The cursor is stored here and only read in doInBackground.
            rawData = cursor_;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the grid already holds a copy
            // while the shared lists are rebuilt.
            showCopyOfList();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Logger.showInfo(TAG, "Fireing adapter...");
            // Runs on the main thread after dataProcessing; which view shows depends on FINAL_DAY
            // alone.
            if (rawData != null) {
                rawData.close();
            }
            Logger.showInfo("20102016", "************************* MyGallery MakingMaindata onPostExecute");
            if (SmartApplication.getInstance().getFINAL_DAY().size() > 0) {
                // A new adapter always starts in day mode with 3 columns and stores that span,
                // while an existing adapter is simply pointed at the day list.
                if (adapter == null) {
                    adapter = new GeneralImageAdapter(
                            getActivity(),
                            SmartApplication.getInstance().getFINAL_DAY(), 3, SCREEN_WIDTH,fastScroller,requestManager);
                    rView.setAdapter(adapter);
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SmartApplication.getInstance().setSpanSelectedLastTime(3);
                } else {
                    adapter.changeData(SmartApplication.getInstance().getFINAL_DAY());
                    adapter.notifyDataSetChanged();
                }

                // Bound to rView after the adapter is set so it scrolls the current rows.
                fastScroller.setRecyclerView(rView);

                errorView.setVisibility(View.GONE);
                rView.setVisibility(View.VISIBLE);
                rViewMonth.setVisibility(View.VISIBLE);
            } else {
                // With no day rows the adapter is dropped, so the next successful load builds a
                // fresh one, and the empty view replaces both grids.
                adapter = null;
                errorView.setVisibility(View.VISIBLE);
                rView.setVisibility(View.GONE);
                rViewMonth.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Logger.showInfo("20102016", "************************* MyGallery MakingMaindata doInBackground");
            // Runs off the main thread. dataProcessing touches no views and only fills the shared
            // lists that onPostExecute reads on the main thread; until then the grid shows the
            // copy that onPreExecute gave it.
            dataProcessing(rawData);
            return null;
        }
    }

    /**
     * Method for displaying data in recycler view
     */
    public void setData() {

        // Builds an adapter from the stored span only when none exists: 3 gives the day list, 4
        // the month list, 6 the year list, and any other value leaves adapter null. An existing
        // adapter is only refreshed.
        Logger.showInfo("@NewTab", "************************* MyGallery cursor== data count");
        if (adapter == null) {
            Logger.showInfo("@NewTab", "************************* MyGallery adapter null");
            if (SmartApplication.getInstance().getSpanSelectedLastTime() == 3) {
                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_DAY(), SmartApplication.getInstance().getSpanSelectedLastTime(), SCREEN_WIDTH,fastScroller,requestManager);
            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 4) {
                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_MONTH(), SmartApplication.getInstance().getSpanSelectedLastTime(), SCREEN_WIDTH,fastScroller,requestManager);
            } else if (SmartApplication.getInstance().getSpanSelectedLastTime() == 6) {
                adapter = new GeneralImageAdapter(getActivity(), SmartApplication.getInstance().getFINAL_YEAR(), SmartApplication.getInstance().getSpanSelectedLastTime(), SCREEN_WIDTH,fastScroller,requestManager);
            }
            rView.setAdapter(adapter);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.showInfo("@NewTab", "span selected : " + SmartApplication.getInstance().getSpanSelectedLastTime());
            adapter.notifyDataSetChanged();
        }

        // Visibility rests on FINAL_DAY alone, even when the stored span points at the month or
        // year list.
        if (SmartApplication.getInstance().getFINAL_DAY().size() > 0) {
            // Reattaches the adapter if rView has none, for example when it was not set above.
            if (rView.getAdapter() == null) {
                rView.setAdapter(adapter);
            }

            errorView.setVisibility(View.GONE);
            rView.setVisibility(View.VISIBLE);
            rViewMonth.setVisibility(View.VISIBLE);
        } else {
            Logger.showInfo("@NewTab", "getFINAL_DAY size is 0");
            errorView.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
            rViewMonth.setVisibility(View.GONE);
        }
    }


}
