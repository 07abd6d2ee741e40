/*
 * Shows the album tree as a list of possible move destinations. Rows for the moving album, its
 * current parent and the moving album's descendants are greyed out and cannot be clicked. Every
 * other row highlights on click and enables an optional button. Selection is tracked in this
 * class's own field, which both the overridden accessors and the row backgrounds use.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.model.user.album.Album;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AlbumMoveListAdapter extends AlbumListAdapter to utilize the background colors to denote what albums are un selectable
 *
 */
public class AlbumMoveListAdapter extends AlbumListAdapter {

    /**
     * Shadows the parent's private field of the same name; the overridden getter and setter read
     * and write this one, and it alone drives the highlighted background here.
     */
    private int selectedPosition = -1;
    /**
     * Compared with equals against each album id, so a null parent id matches no row.
     */
    private Long disabledParentId;
    /**
     * Starts with only the moving album's id and grows as rows are bound, so a descendant is
     * caught only if its parent row was checked first.
     */
    private Set<Long> disabledAlbumIds;

    // button that gets enabled once an album is selected
    private WeakReference<TextView> buttonWeakReference;

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public AlbumMoveListAdapter(Activity context, Album movingAlbum, TextView enableButton, int resource, List<Album> objects) {
        super(context, resource, objects);

        disabledParentId = movingAlbum.getParentId();
        disabledAlbumIds = new HashSet<Long>();
        disabledAlbumIds.add(movingAlbum.getId());

        // Without a button, clicking a row only changes its highlight.
        if (enableButton != null) {
            buttonWeakReference = new WeakReference<TextView>(enableButton);
        }
    }

    @Override
    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = super.getCustomView(position, convertView, parent);

        // attach onclick
        Album album = getItem(position);
        boolean disabled = isAlbumDisabled(album);

        // Recycled rows keep their old colours and click listener, so both are reset on every bind
        // rather than only for newly inflated rows.
        setViewBackground(disabled, position, row, parent.getContext());

        attachOnClickListener(disabled, position, row, (ListView) parent);
        return row;
    }

    private void setViewBackground(boolean disabled, int position, View row, Context context) {
        TextViewCustomFont textView = (TextViewCustomFont) row.findViewById(R.id.album_title);

        if (disabled) {
            textView.setTextColor(context.getResources().getColor(R.color.black_opaque_60));
            row.setBackgroundColor(context.getResources().getColor(R.color.background));
        } else if (position == selectedPosition) {
            textView.setTextColor(context.getResources().getColor(R.color.black));
            row.setBackgroundColor(context.getResources().getColor(R.color.album_move_selected_background));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.black));
            row.setBackgroundColor(context.getResources().getColor(R.color.background));
        }
    }

    private void attachOnClickListener(boolean disabled, final int position, View row, final ListView listView) {
        if (!disabled) {
            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // unselected the previous cell
                    if (selectedPosition != -1 && listView.getFirstVisiblePosition() <= selectedPosition && listView.getLastVisiblePosition() >= selectedPosition) {
                        // Only a visible previous row is repainted; the child index is the
                        // position minus the first visible one, so selected 12 with first visible
                        // 10 gives child 2. Off-screen rows get the plain background from
                        // setViewBackground when they are bound again.
                        View cellView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
                        cellView.setBackgroundColor(getContext().getResources().getColor(R.color.background));
                    }
                    // select the new position
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.album_move_selected_background));
                    setSelectedPosition(position);

                    // enable the move button
                    if (buttonWeakReference != null && buttonWeakReference.get() != null) {
                        TextView enableButton = buttonWeakReference.get();
                        enableButton.setEnabled(true);
                        enableButton.setTextColor(getContext().getResources().getColor(R.color.footer_buttons_text));
                    }
                }
            });
        }
        else {
            // Cleared so that a recycled row that was once clickable cannot select a disabled
            // album.
            row.setOnClickListener(null);
        }
    }

    /**
     * Disabled when the album is the moving album's parent, is already in the set, or is a child
     * of an album in the set. For example, when moving album 5 from parent 2, albums 2 and 5 are
     * disabled and album 7 under 5 is added, while album 9 under 7 is disabled only if 7 was
     * checked first.
     */
    private boolean isAlbumDisabled(Album album) {
        // album is neither the moving album's parent nor already disabled
        if(!album.getId().equals(disabledParentId) && !disabledAlbumIds.contains(album.getId())) {
            // a child of a disabled album is disabled too
            if(disabledAlbumIds.contains(album.getParentId())) {
                disabledAlbumIds.add(album.getId());
            }
            else return false;
        }
        return true;
    }
}
