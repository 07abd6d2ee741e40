/*
 * Shows an album's media file paths as a grid of square thumbnails, and marks paths found in the
 * app's video-link list with a play icon. The mode field switches between NORMAL and SELECTED. In
 * NORMAL a tap opens FullScreenOfAlbumImage at the tapped index; in SELECTED taps toggle paths in
 * selectedArray. Long press, openSelection and closeSelection flip the mode and tell the hosting
 * AlbumDetailsActivity, which the constructor already casts mContext to.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.android.AlbumDetailsActivity;
import com.bellazo.android.FullScreenOfAlbumImage;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;

import java.util.LinkedList;

public class AlbumDetailsAdapter extends
		RecyclerView.Adapter<AlbumDetailsAdapter.ViewHolder> {
	final String TAG = "AlbumDetailsAdapter";
	Context mContext = null;
	LinkedList<String> finalData = null;
	int rowHight = 0;
	/**
	 * Holds selected paths as strings; equal paths in finalData share one selection state, because
	 * indexOf matches by value.
	 */
	LinkedList<String> selectedArray = null;
	LinkedList<String> selectedArrayVideo = null;
	SmartDB sDB = null;
	boolean isContainsVideo = false;

	public AlbumDetailsAdapter(Context con, LinkedList<String> finalData,
			float screeWidth) {
		this.finalData = finalData;
		this.mContext = con;
		// Three columns: each cell's height is a third of the given screen width.
		rowHight = rowHight(screeWidth, 3);
		selectedArray = new LinkedList<String>();
		selectedArrayVideo = new LinkedList<String>();
		sDB = new SmartDB(con);
		// Starts in NORMAL mode and tells the activity that selection is off before any cell is
		// bound.
		mode = MODE.NORMAL;
		((AlbumDetailsActivity)mContext).setSelection(false);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mainView = LayoutInflater.from(mContext).inflate(
				R.layout.items_general_image, null);
		// Full width with a fixed height of rowHight, so the cell is square when the grid has
		// three columns across the screen.
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rowHight));
		return new ViewHolder(mainView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The play badge shows only when this path appears in the app-wide video list.
		if (SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().indexOf(finalData.get(position)) < 0) {
			holder.isVideo.setVisibility(View.GONE);
		} else {
			holder.isVideo.setVisibility(View.VISIBLE);
		}
		
		if (mode == MODE.NORMAL) {
			holder.selectedTick.setVisibility(View.GONE);
			holder.selectionView.setVisibility(View.GONE);

		} else {
			holder.selectedTick.setVisibility(View.VISIBLE);
			if (selectedArray.indexOf(finalData.get(position)) < 0) {
				holder.selectedTick
						.setBackgroundResource(R.drawable.ic_action_blank_selection);
				holder.selectionView.setVisibility(View.GONE);
			} else {
				holder.selectedTick
						.setBackgroundResource(R.drawable.ic_action_selection_full);
				holder.selectionView.setVisibility(View.VISIBLE);
			}
		}
		Logger.showInfo(TAG, "imgFileDetails " + finalData.get(position));
		// RESOURCE caches only the decoded 300×300 result on disk, not the source file.
		Glide.with(mContext).asBitmap().load("file://" + finalData.get(position))
				.thumbnail(0.08f).override(300, 300).centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.iView);
		holder.iView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mode == MODE.NORMAL) {
					Intent i = new Intent(mContext,
							FullScreenOfAlbumImage.class);
					// Only the position is passed, as CURRENT_INDEX.
					i.putExtra("CURRENT_INDEX", position);
					Logger.showInfo(TAG,finalData
							.get(position));
					mContext.startActivity(i);
				} else {
					// Toggles this path and reports the new count; the full rebind then updates
					// every tick.
					if (selectedArray.indexOf(finalData.get(position)) < 0) {
						selectedArray.add(finalData.get(position));
					} else {
						selectedArray.remove(finalData.get(position));
					}
					((AlbumDetailsActivity)mContext).setSelectionCount(selectedArray.size());
					notifyDataSetChanged();
				}
			}
		});

		// Entering selection clears any earlier picks and selects the pressed image; leaving keeps
		// selectedArray but hides the ticks.
		holder.iView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				if (mode == MODE.NORMAL) {
					((AlbumDetailsActivity)mContext).setSelection(true);
					mode = MODE.SELECTED;
					selectedArray.clear();
					selectedArray.add(finalData.get(position));
					((AlbumDetailsActivity)mContext).setSelectionCount(selectedArray.size());
				} else {
					((AlbumDetailsActivity)mContext).setSelection(false);
					mode = MODE.NORMAL;
				}

				notifyDataSetChanged();
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return finalData.size();
	}

	public int rowHight(float screenWidth, float noOfRows) {
		int hight = 0;
		hight = Math.round(screenWidth / noOfRows);
		return hight;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iView;
		ImageView isVideo;
		ImageView selectedTick;
		ImageView inCloud;
		View selectionView;

		public ViewHolder(View itemView) {
			super(itemView);
			iView = (ImageView) itemView.findViewById(R.id.image_main);
			selectedTick = (ImageView) itemView
					.findViewById(R.id.selection_point);
			inCloud = (ImageView) itemView.findViewById(R.id.in_cloud);
			isVideo = (ImageView) itemView.findViewById(R.id.video_player);
			selectionView = itemView.findViewById(R.id.selection_view);
		}
	}

	enum MODE {
		NORMAL, SELECTED
	};

	/**
	 * Leaves selectedArray as it is; only the mode and the activity's state change.
	 */
	public void closeSelection() {
		Logger.showInfo(TAG, "closeSelection");
		((AlbumDetailsActivity)mContext).setSelection(false);
		mode = MODE.NORMAL;
		notifyDataSetChanged();
	}

	/**
	 * Clears the selection without calling setSelectionCount.
	 */
	public void openSelection() {
		((AlbumDetailsActivity)mContext).setSelection(true);
		mode = MODE.SELECTED;
		selectedArray.clear();
		notifyDataSetChanged();
	}

	MODE mode;

	/**
	 * Returns the live list, not a copy.
	 */
	public LinkedList<String> getSelectedArray() {
		Logger.showInfo(TAG, "getSelectedArray "+selectedArray.size());
		return selectedArray;
	}
}
