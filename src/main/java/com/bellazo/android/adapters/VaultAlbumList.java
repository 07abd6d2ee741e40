/*
 * Lists album names as single text rows and reports the tapped name to the caller through
 * onClickCallback. Each tap reads finalData at the position captured when the row was bound.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.android.R;

import java.util.LinkedList;

public class VaultAlbumList extends RecyclerView.Adapter<VaultAlbumList.ViewHolder> {

    Context mContext = null;
    /**
     * Album names in display order, stored by reference.
     */
    LinkedList<String> finalData = null;

    boolean isChanged = false;

    /**
     * Receives the tapped album name; it must be non-null, because the click handler calls it
     * directly.
     */
    onClickCallback onCListener;

    public VaultAlbumList(Context mContext, LinkedList<String> finalData, onClickCallback onCListener) {
        this.finalData = finalData;
        this.mContext = mContext;
        this.onCListener = onCListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.items_dlog_album_listing, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.albumName.setText(finalData.get(position));
        // Only the name text is clickable, not the whole row.
        holder.albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onCListener.onCLick(finalData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView albumName;

        View mainView;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            albumName = (TextView) itemView.findViewById(R.id.albumname_);
        }
    }


    /**
     * The caller implements this to act on the chosen album name.
     */
    public interface onClickCallback {
        void onCLick(String albumName);
    }
}
