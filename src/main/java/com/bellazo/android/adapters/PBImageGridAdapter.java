/*
 * Shows cloud album images as a grid of Picasso thumbnails and lets the host CloudAlbumDetails
 * activity open one full screen or pick several. A long press or selectFromActivity switches
 * between NORMAL and SELECTED mode. In SELECTED mode, taps toggle items in selectedArray, report
 * the count back to the activity and rebind every row through notifyDataSetChanged. Binding the
 * last position asks the activity for another page unless isInEdn is set, and loadMore appends
 * that page to finalData. The selection and paging paths cast mContext to CloudAlbumDetails
 * without a check, so the adapter expects that activity as its context.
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

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.bellazo.android.CloudAlbumDetails;
import com.bellazo.android.FullScreenOfCloudImage;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.PBImage;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class PBImageGridAdapter
        extends RecyclerView.Adapter<PBImageGridAdapter.ViewHolder> {
    Context mContext = null;
    /**
     * Holds the caller's list itself rather than a copy, so the appends in loadMore also show up
     * in that list.
     */
    LinkedList<PBImage> finalData = null;
    final String TAG = "PBImageGridAdapter";
    /**
     * Pixel height of every cell, computed once in the constructor from the screen width.
     */
    int rowHight = 0;
    /**
     * Membership is tested with indexOf and remove, so it depends on PBImage equality.
     */
    LinkedList<PBImage> selectedArray = null;
    /**
     * Once true, binding the last item no longer calls lazyLoading; loadMore and isEnd set it.
     */
    boolean isInEdn = false;
    int adCount = 0;
    enum MODE{
        NORMAL,
        SELECTED
    }
    /**
     * Listeners read this field when they fire, not when they were bound, so a mode change affects
     * every row at once.
     */
    MODE currentMode;
    public PBImageGridAdapter(Context mContext_, LinkedList<PBImage> finalData_,float screenWidth){
        finalData = finalData_;
        mContext = mContext_;
        // For example, a 1080-pixel-wide screen gives 1080 / 3 = 360 pixels per row.
        rowHight = rowHight(screenWidth,3);
        selectedArray = new LinkedList<>();
        currentMode = MODE.NORMAL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iView;
        ImageView selectedTick;
        ImageView inCloud;
        View selectionOverlay;
        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.image_main);
            selectedTick = (ImageView) itemView.findViewById(R.id.selection_point);
            inCloud = (ImageView)itemView.findViewById(R.id.in_cloud);
            selectionOverlay = itemView.findViewById(R.id.selection_view);
        }

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, which is why they are
        // set explicitly on the next line.
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.items_general_image, null);
        listItem.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,rowHight));
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            // Decoding at 200x200 with a centre crop keeps grid thumbnails small and square,
            // whatever the source size.
            Picasso.with(mContext).load
                    (finalData.get(position).getImageThumbUrl())
                    .resize(200,200)
                    .centerCrop()
                    .into(holder.iView);

                // Both branches set every visibility because a recycled holder still carries the
                // state of the position it showed before.
                if(currentMode == MODE.NORMAL){
                    holder.selectedTick.setVisibility(View.GONE);
                    holder.selectionOverlay.setVisibility(View.GONE);
                } else {
                    holder.selectedTick.setVisibility(View.VISIBLE);
                    // In SELECTED mode the tick always shows, and only its icon and the overlay
                    // depend on whether the item is picked.
                    if(selectedArray.indexOf(finalData.get(position)) < 0){
                        holder.selectionOverlay.setVisibility(View.GONE);
                        holder.selectedTick.setBackgroundResource
                                (R.drawable.ic_action_blank_selection);
                    } else {
                        holder.selectionOverlay.setVisibility(View.VISIBLE);
                        holder.selectedTick.setBackgroundResource
                                (R.drawable.ic_action_selection_full);
                    }
                }

                // The listener captures the position from this bind, and the next rebind replaces
                // it.
                holder.iView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentMode == MODE.NORMAL){
                    // The full list is stored in the application singleton so the full-screen
                    // viewer can find the item by the index passed in the intent.
                    SmartApplication.getInstance().
                            setCLOUD_ALBUM_DETAILS(finalData);
                    Intent i = new Intent(mContext, FullScreenOfCloudImage.class);
                    i.putExtra("index",position);
                    // The is_pb extra is added only when the context is a CloudAlbumDetails, and
                    // it mirrors that activity's isPb flag.
                    if(mContext instanceof CloudAlbumDetails){
                        CloudAlbumDetails albumDetails =(CloudAlbumDetails)mContext;
                        if(albumDetails.isPb){
                            i.putExtra("is_pb",true);
                        } else {
                            i.putExtra("is_pb",false);
                        }
                    }
                     mContext.startActivity(i);
                    } else {
                        // Tapping toggles the item: it is added if absent and removed if already
                        // picked.
                        if(selectedArray.indexOf(finalData.get(position)) < 0 ){
                            selectedArray.add(finalData.get(position));
                        } else {
                            selectedArray.remove(finalData.get(position));
                        }
                        ((CloudAlbumDetails)mContext).
                                setSelectionCount(selectedArray.size());
                                    // A full rebind refreshes the tick and overlay on every
                                    // visible row, not just the tapped one.
                                    notifyDataSetChanged();
                    }
                }
            });

                // Entering selection starts a fresh list seeded with the pressed item, so the
                // count is 1. Leaving keeps selectedArray as it is.
                holder.iView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                            if(currentMode == MODE.NORMAL){
                                CloudAlbumDetails albumDetails=((CloudAlbumDetails)mContext);
                                albumDetails.setSelection(true);
                                currentMode = MODE.SELECTED;
                                selectedArray.clear();
                                selectedArray.add(finalData.get(position));
                                ((CloudAlbumDetails)mContext).
                                    setSelectionCount(selectedArray.size());

                        } else {
                                CloudAlbumDetails albumDetails=((CloudAlbumDetails)mContext);
                                albumDetails.setSelection(false);
                                currentMode = MODE.NORMAL;
                           }
                        notifyDataSetChanged();
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for it.
                        return true;
                    }
                });
        } catch (Exception e){
            // Any failure while binding is only logged. The last-item paging check below still
            // runs.
            Logger.showInfo(TAG,e.toString());
        }
        // Reaching the last item triggers loading of the next page
        if(finalData.size()-1 == position && !isInEdn) {
            ((CloudAlbumDetails) mContext).lazyLoading();
        }
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    /**
     * Rounds to the nearest pixel. A zero divisor gives infinity, which Math.round turns into
     * Integer.MAX_VALUE.
     */
    public int rowHight(float screenWidth,float noOfRows){
        return Math.round(screenWidth/noOfRows);
    }

    /**
     * Works like the long press, but enters with an empty selection and reports a count of 0.
     */
    public void selectFromActivity(){
        if(currentMode == MODE.NORMAL){
            ((CloudAlbumDetails)mContext).setSelection(true);
            currentMode = MODE.SELECTED;
            selectedArray.clear();
            ((CloudAlbumDetails)mContext).setSelectionCount(selectedArray.size());
        } else {
            ((CloudAlbumDetails)mContext).setSelection(false);
            currentMode = MODE.NORMAL;
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves selectedArray untouched, so getSelectedArray still returns the last picks.
     */
    public void closeSelection(){
        ((CloudAlbumDetails)mContext).setSelection(false);
        currentMode = MODE.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so any change the caller makes alters which rows show as selected.
     */
    public LinkedList<PBImage> getSelectedArray(){
        return  selectedArray;
    }

    /**
     * The end flag is updated together with the append, so the new last item triggers paging only
     * if more pages remain.
     */
    public void loadMore(LinkedList<PBImage> finalData_,boolean isInEnd){
        finalData.addAll(finalData_);
        isInEdn = isInEnd;
        notifyDataSetChanged();
    }

    public void isEnd(boolean isInEnd){
        isInEdn = isInEnd;
        notifyDataSetChanged();
    }
    /**
     * Holds the most recent ad, and onAdLoaded compares against it to ignore callbacks from an ad
     * that a later loadAd call replaced.
     */
    NativeAd nativeAd;
    /**
     * Builds an ad, attaches a listener and starts loading it. On load, the ad icon is drawn into
     * imgView and that view is registered to handle the ad's clicks.
     */
    public void loadAd(final ImageView imgView){
        try {
            nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
            nativeAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Logger.showError("NativeAd : ", "AdError : " + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    if (ad != nativeAd) {
                        return;
                    }
                    Logger.showInfo("NativeAd : ", "onAdLoaded : " + ad.getPlacementId()
                            + " ad title : " + nativeAd.getAdTitle());
                    // Drawing the icon and registering the view are wrapped separately, so a
                    // failure in one does not skip the other.
                    try {
                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imgView);
                    } catch (Exception e) {
                        Logger.showError("NativAd : ", e.toString());
                    }

                    try {
                        nativeAd.registerViewForInteraction(imgView);
                    } catch (Exception e) {
                        Logger.showError("NativAd : ", e.toString());
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    Logger.showError("NativeAd : ", "AdClick : " + ad.getPlacementId());
                }
            });
            nativeAd.loadAd();
        } catch (Exception viewExc){
            viewExc.printStackTrace();
        }
    }
}
