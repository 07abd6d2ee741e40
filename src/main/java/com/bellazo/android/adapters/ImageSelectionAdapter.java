/*
 * Shows the same header and image grid as a pick-only list. It starts and stays in SELECTED mode
 * and loads thumbnails through Glide from local file paths. Each tap on a thumbnail adds or
 * removes its URL in selectedArray and then redraws every row. Header rows, recognised by an empty
 * image URL, only show their name, and the caller reads the chosen paths back through
 * getSelectedArray.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.MainImageDType;

import java.util.LinkedList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {

	Context mContext = null;

	LinkedList<MainImageDType> finalData = null;

	float screenWidth = 0, noOfColumns = 0;

	
	protected final int HEADER_VIEW_TYPE = 1;
	protected final int IMAGE_VIEW_TYPE = 2;
	/**
	 * Log lines from this adapter appear under the same tag as GeneralImageAdapter.
	 */
	final String TAG = "GeneralImageAdapter"; 
	/**
	 * Square cell height, set to the screen width divided by the column count.
	 */
	int rowHight = 0;
	
	enum MODE{NORMAL,SELECTED};
	
	MODE mode;
	
	String[] sectons ;

	LinkedList<String> selectedArray = null ;
	LinkedList<String> header ;
	LinkedList<String> cloudData = null;
	
	public ImageSelectionAdapter(Context mContext, LinkedList<MainImageDType> finalData, float noOfColumns, float screenWidth) {
		this.finalData = finalData;
		this.mContext = mContext;
		rowHight = rowHight(screenWidth, noOfColumns );
		
		sectons = new String[1];
		sectons[0] = "S"; 
		

		selectedArray = new LinkedList<>();
		// No code here switches the mode, so every image row always shows a selection tick.
		mode = MODE.SELECTED;
		
		header = new LinkedList<>();
		
		cloudData = new LinkedList<>();

	}

	@Override
	public String getTextToShowInBubble(int position) {
		// There is no guard here, so a position outside the list throws instead of returning an
		// empty string.
		return finalData.get(position).getHeaderName();
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? HEADER_VIEW_TYPE : IMAGE_VIEW_TYPE;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		if (viewType == HEADER_VIEW_TYPE) {
			holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.items_general_header, null), viewType);
		} else {
			View view = LayoutInflater.from(mContext).inflate(R.layout.items_test_recycle_imageview, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHight));
			holder = new ViewHolder(view, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (isHeader(position)) {
			holder.headerText.setText(finalData.get(position).getHeaderName());
			
		} else {

			holder.selectionTick.setVisibility(View.VISIBLE);
			
			if(selectedArray.indexOf(finalData.get(position).getImageURL()) < 0){
				holder.selectionTick.setBackgroundResource(R.drawable.ic_action_blank_selection);
			} else {
				holder.selectionTick.setBackgroundResource(R.drawable.ic_action_selection_full);
			}
			
			// RESOURCE caches only the decoded, resized result, not the original file data.
			Glide.with(mContext).load("file://"+finalData.get(position).getImageURL())
					.thumbnail(0.08f)
					.placeholder(R.drawable.ic_action_place_holder)
					.override(300, 300)
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.into(holder.iView);
			
			holder.iView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Logger.showInfo(TAG, ""+finalData.get(position).getImageURL());
					// This looks up the item object itself in the application-wide gallery list,
					// not its URL, so the logged index depends on how the items compare as equal.
					Logger.showInfo(TAG, "Position : "+SmartApplication.getInstance().getFINAL_GALLERY_DATA().indexOf(finalData.get(position)));

					// Select Image
					if(selectedArray.indexOf(finalData.get(position).getImageURL()) < 0){
						//add
						selectedArray.add(finalData.get(position).getImageURL());
					} else {
						//remove
						selectedArray.remove(finalData.get(position).getImageURL());
					}

					// Redraws every row so the tapped tick switches between blank and full.
					notifyDataSetChanged();
				}
			});

		}
	}


	@Override
	public int getItemCount() { 
		return finalData.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView headerText;
		ImageView iView;
		ImageView selectionTick;
		ImageView inCloud;
		/**
		 * Unlike GeneralImageAdapter's holder, this one has no video badge or selection overlay,
		 * and header holders leave iView null.
		 */
		public ViewHolder(View itemView, int type_) {
			super(itemView);

			if (type_ == 1) {
				headerText = (TextView) itemView.findViewById(R.id.header);
				selectionTick = (ImageView) itemView.findViewById(R.id.selection_point_header);
			} else {
				iView = (ImageView) itemView.findViewById(R.id.image_main);
				selectionTick = (ImageView) itemView.findViewById(R.id.selection_point);
				inCloud = (ImageView) itemView.findViewById(R.id.in_cloud);
			}
		}
	}

	// Header rows are the items with an empty image URL.
	public boolean isHeader(int position) {

		boolean header = false;

		try {

			// An empty list makes every position count as not a header.
			if (finalData.size() > 0){
				header = finalData.get(position).getImageURL().equalsIgnoreCase("");
			} 

		} catch (Exception e) {
			Logger.showInfo(TAG, finalData.get(0).getHeaderName());
			e.printStackTrace();
		}
		return header;
	}

	public int rowHight(float screenWidth, float noOfRows) {
		return Math.round((screenWidth) / noOfRows);
	}
	
	/**
	 * Returns the live list of selected file paths, not a copy.
	 */
	public LinkedList<String> getSelectedArray(){
		return selectedArray;
	}
	
}
