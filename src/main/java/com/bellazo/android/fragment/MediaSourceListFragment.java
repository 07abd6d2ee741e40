/*
 * Shows a two-row list for picking a media source: row 0 opens the album chooser and any other row
 * opens the GIF maker media selection, both hosted by PbFragmentActivityWithAd. onCreate builds
 * the adapter. onStart then starts a background thread that fetches the newest local media item
 * through MediaStoreProvider, builds an oriented micro thumbnail from it, hands the bitmap to the
 * adapter and asks the UI thread to redraw the list. The PbRootLevelFragment and ActionBarListener
 * queries get fixed answers: no ad, no menu, no logged-out access, and up navigation shown.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.ImageUtils;

import java.util.List;

public class MediaSourceListFragment extends ListFragment implements PbRootLevelFragment, ActionBarListener {

    private MediaSourceAdapter adapter;
    /**
     * Written by the worker thread in onStart and then passed on to the adapter, which keeps its
     * own reference for drawing.
     */
    private Bitmap galleryThumbnail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupAdapter calls getActivity(), so it must run only while the fragment is attached, as
        // it is during onCreate.
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_source_list, null);
    }

    @Override
    public void onStart(){
        super.onStart();
        if(getActivity() != null) {
            // The activity is captured as a final local so the worker thread keeps one reference
            // to it instead of calling getActivity() later.
            final Activity activity = getActivity();
            // Load the gallery thumbnail on a background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalMediaItem localMediaItem = new MediaStoreProvider(activity).getLastMedia();
                    // If there is no local media, nothing changes and the gallery row keeps only
                    // its album_thumb background.
                    if (localMediaItem != null) {
                        // Use the micro thumbnail of the most recent media item.
                        galleryThumbnail = ImageUtils.getOrientedMicroThumbnail(activity, localMediaItem);
                        // The bitmap is handed over on the worker thread; only the redraw is
                        // posted to the UI thread, and getView picks the bitmap up on its next
                        // call.
                        adapter.setGalleryThumbnail(galleryThumbnail);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void setupAdapter() {
        // These positions drive both click routing and row drawing: index 0 is the album source
        // and every other index is treated as the gallery.
        String[] values = new String[] { "Photobucket", "Gallery" };
        adapter = new MediaSourceAdapter(getActivity().getApplicationContext(), values);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 opens the album chooser; any other position, including 1, opens the gallery
        // selection.
        switch (position) {
            case 0:
                doAlbumListSelection();
                break;
            default:
                doGalleryListSelection();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((BaseFragmentActivity)getActivity()).prepareFragment(this);
        }
    }

    private void doGalleryListSelection(){
        Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);

        // The enum ordinal tells PbFragmentActivityWithAd which fragment to show, and the integer
        // 1 is passed on under the selection-type key.
        intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.GifMakerMediaSelectionFragment.ordinal());
        intent.putExtra("gifMakerMediaSelectionTypeKey", 1);
        startActivity(intent);
    }

    private void doAlbumListSelection() {
        Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
        PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nextFragmentToDisplay = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumChooserFragment;

        Bundle extras = new Bundle();
        extras.putInt("PbFragmentActivityWithAd.fragment_to_display", nextFragmentToDisplay.ordinal());
        // The fully qualified name of this class is sent as the origin of the request.
        extras.putString("com.bellazo.android.fragment.INTENT_KEY_FROM_ACTIVITY", this.getClass().getName());

        intent.putExtras(extras);
        startActivity(intent);
    }

    private class MediaSourceAdapter extends ArrayAdapter<String> {
        private final String[] values;
        private Bitmap galleryThumbnail;

        public MediaSourceAdapter(Context context, String[] values) {
            super(context, R.layout.library_album_row, values);
            this.values = values;
        }

        public void setGalleryThumbnail(Bitmap galleryThumbnail) {
            this.galleryThumbnail = galleryThumbnail;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view. Every field set below
                // must therefore be reset on each call, which is why the icon is cleared before it
                // is filled.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.library_album_row, null);
                convertView.setMinimumHeight((int)getContext().getResources().getDimension(R.dimen.library_album_row_height));
            }

            // The row is tagged with its label string from the adapter.
            convertView.setTag(getItem(position));

            TextView title = (TextView)convertView.findViewById(R.id.album_title);
            title.setText(values[position]);

            final ImageView backgroundAlbumIcon = (ImageView) convertView.findViewById(R.id.album_icon_background);
            ImageView albumIcon = (ImageView) convertView.findViewById(R.id.album_icon);
            albumIcon.setImageBitmap(null);

            // Row 0 always gets the folder drawable and never a thumbnail. The gallery row shows
            // the thumbnail only after the background load has delivered one.
            if (position == 0) {
                backgroundAlbumIcon.setImageDrawable(getResources().getDrawable(R.drawable.pb_folder));
            } else {
                backgroundAlbumIcon.setImageDrawable(getResources().getDrawable(R.drawable.album_thumb));
                // Load the thumbnail if we have it
                if (galleryThumbnail != null) {
                    albumIcon.setImageBitmap(galleryThumbnail);
                }
            }

            // This list shares the album row layout, so the privacy icon and media count are
            // hidden on every row.
            convertView.findViewById(R.id.album_privacy_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.album_media_count).setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * The remaining methods give fixed answers to the host: no menu items are handled here, there
     * is no menu or hidden-item list (null), the title resource is fixed, no ad is shown,
     * logged-out use is refused, and up navigation is shown.
     */
    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public List<Integer> getHideMenuResIds() {
        return null;
    }

    @Override
    public Integer getTitleResId() {
        return R.string.media_source_title;
    }

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity) {
        return false;
    }

    @Override
    public boolean allowLoggedOut() {
        return false;
    }

    @Override
    public boolean displayUpNavigation(Activity activity) {
        return true;
    }
}
