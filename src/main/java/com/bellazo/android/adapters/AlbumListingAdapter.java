/*
 * Lists album names; tapping a name passes that album's URL to the onClickCallback given by the
 * caller.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.pojo.AlbumDlogDtype;

import java.util.LinkedList;

public class AlbumListingAdapter extends
		RecyclerView.Adapter<AlbumListingAdapter.ViewHolder> {
	/**
	 * Used only to get a LayoutInflater.
	 */
	Context mContext = null;
	LinkedList<AlbumDlogDtype> finalData = null;

	onClickCallback onCListener;

	public AlbumListingAdapter(Context con,
			LinkedList<AlbumDlogDtype> finalData, onClickCallback onCListener) {
		this.finalData = finalData;
		this.mContext = con;
		this.onCListener = onCListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so no layout params from XML are kept on the root.
		View mainView = LayoutInflater.from(mContext).inflate(
				R.layout.items_dlog_album_listing, null);

		return new ViewHolder(mainView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		holder.albumName.setText(finalData.get(position).getAlbumName());
		// Only the name text is clickable, not the whole row.
		holder.albumName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the URL at tap time from finalData, using the position captured when the
				// row was bound.
				onCListener.onCLick(finalData.get(position).getAlbumURL());
			}
		});

	}

	/**
	 * Implemented by the caller to receive the URL of the tapped album.
	 */
	public interface onClickCallback {
		void onCLick(String url);
	}

	@Override
	public int getItemCount() {
		return finalData.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		View mainView = null;
		TextView albumName = null;

		public ViewHolder(View itemView) {
			super(itemView);
			mainView = itemView;

			albumName = (TextView) itemView.findViewById(R.id.albumname_);

		}
	}

}
