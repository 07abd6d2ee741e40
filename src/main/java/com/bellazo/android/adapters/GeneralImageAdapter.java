/*
 * Shows a gallery grid in a RecyclerView where rows with an empty image URL act as section headers
 * and all other rows are square thumbnails loaded from local file paths through the supplied Glide
 * RequestManager. In NORMAL mode a tap on an image opens the full-screen gallery, and a long press
 * switches to SELECTED mode. In SELECTED mode, taps toggle image URLs in selectedArray, and a tap
 * on a header toggles every image up to the next header. Fully selected headers are tracked as
 * stringified positions in header, kept in step by isAllSelectedOfThisALbumWhileCheck and
 * getHeaderOfThisImage. Selection changes are reported to the hosting LandingActivity, so the
 * context must be that activity.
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
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller;
import com.bellazo.android.FullScreenOfGalleryImage;
import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.MainImageDType;

import java.util.LinkedList;

/**
 * Also feeds the fast scroller's bubble with the header name of the row being scrolled past.
 */
public class GeneralImageAdapter extends RecyclerView.Adapter<GeneralImageAdapter.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter   {

	Context mContext = null;

	LinkedList<MainImageDType> finalData = null;

	float screenWidth = 0, noOfColumns = 0;

	
	protected final int HEADER_VIEW_TYPE = 1;
	protected final int IMAGE_VIEW_TYPE = 2;
	final String TAG = "GeneralImageAdapter"; 
	/**
	 * Fixed pixel height of each image cell, set to the screen width divided by the column count
	 * so cells come out square, for example 1080 / 3 = 360.
	 */
	int rowHight = 0;
	
	/**
	 * NORMAL opens images on tap; SELECTED turns taps into selection toggles and hides the fast
	 * scroller.
	 */
	enum MODE{NORMAL,SELECTED};
	
	MODE mode;
	
	String[] sectons ;
	LinkedList<String> selectedArray = null ;
	/**
	 * Positions of header rows whose whole section is selected, stored as strings such as "4" and
	 * compared with indexOf on that same string form.
	 */
	LinkedList<String> header ;
	SmartDB sDB = null;
	LinkedList<String> cloudData = null;
	RecyclerViewFastScroller fastScroller = null ;
	RequestManager requestManager ;

	public GeneralImageAdapter(Context mContext, LinkedList<MainImageDType> finalData, float noOfColumns, float screenWidth, RecyclerViewFastScroller fastScroller,RequestManager requestManager) {
		this.finalData = finalData;
		this.mContext = mContext;
		rowHight = rowHight(screenWidth,  noOfColumns );

		sectons = new String[1];
		sectons[0] = "S"; 
		

		selectedArray = new LinkedList<>();
		mode = MODE.NORMAL;
		
		header = new LinkedList<>();
		
		cloudData = new LinkedList<>();
		
		sDB = new SmartDB(mContext);
		
		Logger.showInfo(TAG, "Size : "+finalData.size());
		this.fastScroller = fastScroller;
		this.requestManager = requestManager;
	}

	@Override
	public String getTextToShowInBubble(int position) {
		String headerName = "";
		try {
			// A position outside the list is caught here, so the bubble shows an empty string
			// instead of crashing.
			headerName = finalData.get(position).getHeaderName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headerName;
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
			// The view is inflated without a parent, so the fixed height has to be set explicitly
			// to keep every image row the same size.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHight));
			holder = new ViewHolder(view, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (isHeader(position)) {

			holder.headerText.setText(finalData.get(position).getHeaderName());
			
			if(mode == MODE.NORMAL){
				holder.selectionTick.setVisibility(View.GONE);
			} else {
				holder.selectionTick.setVisibility(View.VISIBLE);
				// The tick for a header is full only when its position string is in header.
				if (header.indexOf("" + position) < 0){
					holder.selectionTick.setBackgroundResource(R.drawable.ic_action_blank_selection);
				} else {
					holder.selectionTick.setBackgroundResource(R.drawable.ic_action_selection_full);
				} 
			}
			
			holder.headerText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Header taps do nothing in NORMAL mode.
					if(mode ==  MODE.SELECTED){
						if (header.indexOf("" + position) < 0) {
							//add
							Logger.showInfo(TAG, "Not Exist in Header data");
							header.add("" + position);

							try {
								// Selects every image from the next row down to the following
								// header, or to the end of the list.
								selectManagerAlbumImageAll(true, position);
							} catch (Exception e) {
								Logger.showError(TAG, e.toString());
							}

						} else {
							Logger.showInfo(TAG, "Exist in Header data");

							header.remove("" + position);

							try {
								selectManagerAlbumImageAll(false, position);
							} catch (Exception e) {
								Logger.showError(TAG, e.toString());
							}

						}
						((LandingActivity) mContext).setSelectionCount(selectedArray.size());
					}
				}
			});
		} else {
			if(mode == MODE.NORMAL){
				holder.selectionTick.setVisibility(View.GONE);
				holder.selectionOverLay.setVisibility(View.GONE);
				
				try {
					// The video badge is shown when the image path is in the application-wide
					// video list; any error while checking hides the badge.
					if (SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().indexOf(finalData.get(position).getImageURL()) < 0){
						holder.isVideo.setVisibility(View.GONE);
					} else {
						holder.isVideo.setVisibility(View.VISIBLE);
					}
						
				} catch (Exception e) {
					Logger.showError(TAG, e.getMessage());
					holder.isVideo.setVisibility(View.GONE);
				}
				
			} else {
				holder.isVideo.setVisibility(View.GONE);
				holder.selectionTick.setVisibility(View.VISIBLE);
				
				if(selectedArray.indexOf(finalData.get(position).getImageURL()) < 0){
					holder.selectionTick.setBackgroundResource(R.drawable.ic_action_blank_selection);
					holder.selectionOverLay.setVisibility(View.GONE);
				} else {
					holder.selectionTick.setBackgroundResource(R.drawable.ic_action_selection_full);
					holder.selectionOverLay.setVisibility(View.VISIBLE);
				}
			}
			
			try {

				requestManager.asBitmap().load("file://"+finalData.get(position).getImageURL())
						.thumbnail(0.08f)
						.placeholder(R.drawable.ic_action_place_holder)
						.override(300, 300)
						.centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.iView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			holder.iView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(mode == MODE.NORMAL){
						// open full screen
						try {
							Intent i = new Intent(mContext, FullScreenOfGalleryImage.class);
							// The index in the application-wide gallery list lets the full-screen
							// viewer start on the tapped image; a path not found there opens at
							// index 0.
							int temp_ = SmartApplication.getInstance().getFINAL_GALLERY_DATA().indexOf(finalData.get(position).getImageURL());
							if (temp_ >= 0){
								i.putExtra("CURRENT_INDEX", temp_);
							} else {
								i.putExtra("CURRENT_INDEX", 0);
							}
								
							mContext.startActivity(i);
						} catch (Exception e) {
							Logger.showError(TAG, e.toString());
						}
						
					} else {
						// Select Image
						try {
							if(selectedArray.indexOf(finalData.get(position).getImageURL()) < 0){
								//add
								try {
									selectedArray.add(finalData.get(position).getImageURL());
									// After an image is added, checks whether its whole section is
									// now selected so the section header can be marked.
									isAllSelectedOfThisALbumWhileCheck(position);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else {
								//remove
								try {
									selectedArray.remove(finalData.get(position).getImageURL());
									
									// Once one image is removed, its section can no longer be
									// complete, so the header above it is unmarked.
									getHeaderOfThisImage(position);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							
							((LandingActivity)mContext).setSelectionCount(selectedArray.size());
							// A full refresh is needed because one tap can change the tick of a
							// header row elsewhere in the list.
							notifyDataSetChanged();
						} catch (Exception e) {
							Logger.showError(TAG, e.toString());
						}
					}
					
					
				}
			});
			

			holder.iView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					

					try {
						
						if(mode == MODE.NORMAL){
							
							// Entering selection by long press starts a fresh selection that holds
							// only the pressed image.
							selectedArray.clear();
							
							header.clear();
							
							selectedArray.add(finalData.get(position).getImageURL());
							mode = MODE.SELECTED;
							
							((LandingActivity)mContext).setSelectionCount(selectedArray.size());
							((LandingActivity)mContext).setSelection(true, 0);

							fastScroller.setVisibility(View.GONE);
						} else {
							// Leaving selection mode keeps selectedArray and header as they are;
							// they are cleared only when selection starts again.
							mode = MODE.NORMAL;
							
							((LandingActivity)mContext).setSelection(false, 3);

							fastScroller.setVisibility(View.VISIBLE);
						}

						notifyDataSetChanged();
					} catch (Exception e) {
						Logger.showError(TAG, e.toString());
					}

					return true;
				}
			});
			

		}
	}
	
	/**
	 * Toggles selection mode from outside the list. Unlike the long press, it clears selectedArray
	 * but not header, and selects nothing when entering.
	 */
	public void modeMnagement(){
		if(mode == MODE.NORMAL){
			selectedArray.clear();
			mode = MODE.SELECTED;
			
			((LandingActivity)mContext).setSelection(true, 0);
			
			fastScroller.setVisibility(View.GONE);
		} else {
			mode = MODE.NORMAL;
			
			((LandingActivity)mContext).setSelection(false, 3);
			
			fastScroller.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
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
		ImageView isVideo;
		View selectionOverLay ; 
		public ViewHolder(View itemView, int type_) {
			super(itemView);
			// Type 1 matches HEADER_VIEW_TYPE. Header holders bind only headerText and
			// selectionTick, so their image fields stay null, and image holders leave headerText
			// null.
			if (type_ == 1) {
				headerText = (TextView) itemView.findViewById(R.id.header);
				selectionTick = (ImageView) itemView.findViewById(R.id.selection_point_header);
			} else {
				iView = (ImageView) itemView.findViewById(R.id.image_main);
				selectionTick = (ImageView) itemView.findViewById(R.id.selection_point);
				inCloud = (ImageView) itemView.findViewById(R.id.in_cloud);
				isVideo = (ImageView) itemView.findViewById(R.id.video_player);
				selectionOverLay = itemView.findViewById(R.id.selection_overlay);
			}
		}
	}

	// Header rows are the items with an empty image URL.
	public boolean isHeader(int position) {
		boolean header = false;
		try {
			// Any exception, such as an out-of-range position or a null URL, counts as not a
			// header.
			header = finalData.get(position).getImageURL().equalsIgnoreCase("");
		} catch (Exception e) {
		}

		return header;
	}

	public int rowHight(float screenWidth, float noOfRows) {
		// Rounds the width divided by the second argument to whole pixels.
		return Math.round((screenWidth) / noOfRows);
	}
	
	/**
	 * With flag_ true, walks forward from the row after position_ and adds each image URL not
	 * already in selectedArray, stopping at the next empty-URL row or the end of the list. With
	 * flag_ false, the same walk removes them. For example, with headers at 0 and 4, a tap on
	 * header 0 affects rows 1, 2 and 3.
	 */
	public void selectManagerAlbumImageAll(boolean flag_, final int position_) {
		int count_ = 1;
		if (flag_) {
			int i = position_ + count_;
			
			Logger.showInfo(TAG, "selected position : "+i);
			
			do {
				if (!finalData.get(i).getImageURL().equals("")) {
					if(selectedArray.indexOf(finalData.get(i).getImageURL()) < 0){
						selectedArray.add(finalData.get(i).getImageURL());
					} 
					Logger.showInfo(TAG, "selected : "+finalData.get(i).getImageURL());
				} else {
					break;
				}
				i++;
			} while (finalData.size() != i);
		} else {
			int i = position_ + count_;
			while (!finalData.get(i).getImageURL().equals("")) {
				try {
					selectedArray.remove(finalData.get(i).getImageURL());
					Logger.showInfo(TAG, "removed : "+finalData.get(i).getImageURL());
				} catch (Exception e) {
					e.printStackTrace();
				}
				i++;
				if(finalData.size() == i){
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * First walks forward from the tapped image while each image is selected, stopping at a
	 * header, the list end or the first unselected image, which sets the result to false. If no
	 * unselected image was met, walks backward from the row above and records the row where that
	 * walk stops in header. For example, with a header at 4 and images 5 to 7 all selected, a tap
	 * on 6 checks 6 and 7, then walks back over 5, stops at 4, and adds "4".
	 */
	public boolean isAllSelectedOfThisALbumWhileCheck(int position_) {

		int forWord_ = position_;
		
		boolean flg_ = true;
		int count_ = 1;
		
		Logger.showInfo(TAG, "selected position : "+position_);

		while (!finalData.get(position_).getImageURL().equals("")) {
			if(selectedArray.indexOf(finalData.get(position_).getImageURL()) < 0){
				// not selected
				flg_ = false;
				break;
			} else {
				Logger.showInfo(TAG, "selected : "+finalData.get(position_).getImageURL());
			}
			position_++;
			if(finalData.size() == position_){
				break;
			}
		}
		
		if(flg_){
			forWord_ = forWord_ - count_;
			
			while (!finalData.get(forWord_).getImageURL().equals("")) {
				if(selectedArray.indexOf(finalData.get(forWord_).getImageURL()) < 0){
					// not selected
					flg_ = false;
					break;
				} 
				forWord_ = forWord_ - count_;
				
				if(finalData.size() == 0){
					break;
				}
			}
			header.add("" + forWord_);
		} 
		notifyDataSetChanged();
		return flg_;
	}
	
	/**
	 * Walks back from the image to the nearest row with an empty URL, which is its section header,
	 * and removes that position from header.
	 */
	public void getHeaderOfThisImage(int position_){

		while (!finalData.get(position_).getImageURL()
				.equals("")) {
			
			position_ = position_ - 1;
			
			if(finalData.size() == 0){
				break;
			}
			
		}
		
		if(header.indexOf("" + position_) >= 0){
			header.remove("" + position_);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, so callers see later selection changes and any change they make
	 * alters the adapter's selection.
	 */
	public LinkedList<String> getSelectedArray(){
		return selectedArray;
	}
	
	

	/**
	 * Replaces the rows but keeps selectedArray and header, whose stored positions refer to the
	 * previous list.
	 */
	public void changeData(LinkedList<MainImageDType> finalData) {
		this.finalData = finalData;
		notifyDataSetChanged();
	}
	
}
