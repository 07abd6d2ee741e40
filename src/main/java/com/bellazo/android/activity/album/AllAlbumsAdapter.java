/*
 * Backs the album chooser list: each row shows one album's name in the TextView with the given id
 * inside the given layout. getView inflates a row only when no recycled view is offered, and
 * stores an AlbumRowWrapper in the row's tag so the TextView lookup happens once per row.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellazo.api.service.model.Album;

import java.util.List;

public class AllAlbumsAdapter extends BaseAdapter {

    private Context mContext;
    private int mLayout, mField;
    private List<Album> mAlbums;
    private LayoutInflater mInflater;

    public AllAlbumsAdapter(Context context, int layout, int textViewResourceId, List<Album> objects) {
        this.mContext = context;
        this.mLayout = layout;
        this.mField = textViewResourceId;
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // counts and rows.
        this.mAlbums = objects;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mAlbums.size();
    }

    public Object getItem(int position) {
        return mAlbums.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AlbumRowWrapper wrapper;
        if (row == null) {
            row = mInflater.inflate(mLayout, parent, false);

            wrapper = new AlbumRowWrapper(row);
            row.setTag(wrapper);
        } else {
            wrapper = (AlbumRowWrapper) row.getTag();
        }
        Album album = (Album) getItem(position);
        wrapper.populateFrom(album);
        return row;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    class AlbumRowWrapper {
        private TextView mTextView;
        private View mRow;

        public AlbumRowWrapper(View row) {
            mRow = row;
        }

        public void populateFrom(Album album) {
            getTextView().setText(album.getName());
        }

        public TextView getTextView() {
            if (mTextView == null) {
                // Looked up once and cached; the layout must hold a TextView with id mField or the
                // cast fails.
                mTextView = (TextView) mRow.findViewById(mField);
            }
            return mTextView;
        }
    }
}
