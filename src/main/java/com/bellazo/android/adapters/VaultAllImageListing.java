/*
 * Shows every hidden media item as a grid cell, with a video badge on files that are not images,
 * and runs a two-state selection mode. In NORMAL a tap opens FullScreenVIewOFLockedImages at that
 * index for a result, and a long press switches to SELECTED, adds the pressed item to the
 * selection and tells VaultActivity. In SELECTED a tap toggles the item in selectedFinalData and
 * reports the count; another long press or startSelection_Mode(false) leaves the mode and clears
 * the selection. Each change rebinds all rows through notifyDataSetChanged, so overlays and check
 * icons follow the state.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.android.FullScreenVIewOFLockedImages;
import com.bellazo.android.R;
import com.bellazo.android.VaultActivity;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.HiddenImageDtype;

import java.util.LinkedList;

public class VaultAllImageListing extends RecyclerView.Adapter<VaultAllImageListing.ViewHolder> {

    Context mContext = null;
    private LinkedList<HiddenImageDtype> finalData = null;
    /**
     * Items chosen in SELECTED mode, matched through indexOf, which relies on equals.
     */
    private LinkedList<HiddenImageDtype> selectedFinalData = null;
    int rowHight = 0;

    final String TAG = "VaultAllImageListing";

    /**
     * Starts as NORMAL in the constructor.
     */
    SELECTION_STATUS  selection_stat;

    enum SELECTION_STATUS{
        NORMAL,
        SELECTED,
    }

    public VaultAllImageListing(Context mContext, LinkedList<HiddenImageDtype> finalData, float screenWidth) {
        this.finalData = finalData;
        this.mContext = mContext;
        rowHight = rowHight(screenWidth, 3);
        this.selection_stat = SELECTION_STATUS.NORMAL;
        selectedFinalData  = new LinkedList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.items_general_image, null);
        // The cell height is a third of the screen width, for example 360 px for 1080; the width
        // fills the column.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHight));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.i(TAG,finalData.get(position).getImageTrashUrl());
        // A case-insensitive image-extension test; any other extension shows the video badge.
        if(finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".jpg") ||
                finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".jpeg") ||
                finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".png") ||
                finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".gif"))
        {
            holder.isVideo.setVisibility(View.GONE);
        }
        else
        {
            holder.isVideo.setVisibility(View.VISIBLE);
        }

        // Every cell loads from the item's trash path as a local file.
        Glide.with(mContext).load("file://"+finalData.get(position).getImageTrashUrl()).
                thumbnail(0.08f).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                into(holder.iView);

        if(selection_stat == SELECTION_STATUS.NORMAL)
        {
            holder.selection.setVisibility(View.GONE);
            holder.selectionOverlay.setVisibility(View.GONE);
        }
        else
        {
            holder.selection.setVisibility(View.VISIBLE);
            // In SELECTED mode, a full icon and an overlay mark items already in the selection;
            // all others show a blank icon.
            if(selectedFinalData.indexOf(finalData.get(position))<0)
            {
                holder.selectionOverlay.setVisibility(View.GONE);
                holder.selection.setBackgroundResource(R.drawable.ic_action_blank_selection);
            }
            else
            {
                holder.selectionOverlay.setVisibility(View.VISIBLE);
                holder.selection.setBackgroundResource(R.drawable.ic_action_selection_full);
            }
        }

        holder.iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selection_stat == SELECTION_STATUS.NORMAL)
                {
                    Logger.showInfo(TAG,finalData.get(position).getImageTrashUrl());
                    Intent i = new Intent(mContext, FullScreenVIewOFLockedImages.class);
                    // The action and index extras tell the full-screen view which item to show;
                    // request code 100 lets VaultActivity match the result.
                    i.setAction("ACTION_LOCK");
                    i.putExtra("index", position);
                    ((VaultActivity) mContext).startActivityForResult(i, 100);

                }
                else
                {
                    // The tap toggles the item: it is added if absent and removed if present, and
                    // then the new count is reported.
                    if(selectedFinalData.indexOf(finalData.get(position))<0)
                    {
                        selectedFinalData.add(finalData.get(position));
                    }
                    else
                    {
                        selectedFinalData.remove(finalData.get(position));
                    }
                    ((VaultActivity) mContext).setSelectionCount(selectedFinalData.size());
                    notifyDataSetChanged();
                }
            }
        });

        holder.iView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(selection_stat == SELECTION_STATUS.NORMAL) {
                    selection_stat = SELECTION_STATUS.SELECTED;
                    // The long-pressed item becomes the first selected one.
                    selectedFinalData.add(finalData.get(position));
                    ((VaultActivity) mContext).setSelectionCount(selectedFinalData.size());
                    ((VaultActivity)mContext).setSelection(true);

                }
                else
                {
                    // A long press while SELECTED leaves the mode and empties the selection.
                    selection_stat = SELECTION_STATUS.NORMAL;
                    ((VaultActivity)mContext).setSelection(false);
                    selectedFinalData.clear();
                }

                notifyDataSetChanged();

                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iView, selection,isVideo;
        View selectionOverlay;

        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.image_main);
            selection = (ImageView) itemView.findViewById(R.id.selection_point);
            isVideo = (ImageView) itemView.findViewById(R.id.video_player);
            selectionOverlay = itemView.findViewById(R.id.selection_view);
        }
    }


    /**
     * Rounds screenWidth / noOfRows to the nearest pixel, for example 1000 / 3 = 333.33 gives 333.
     */
    public int rowHight(float screenWidth, float noOfRows) {
        return Math.round(screenWidth / noOfRows);
    }

    /**
     * Returns the live selection list that this adapter mutates, not a copy.
     */
    public LinkedList<HiddenImageDtype> getSelectedFinalData(){
        return selectedFinalData;
    }

    /**
     * Passing true enters SELECTED mode without adding any item; passing false returns to NORMAL
     * and clears the selection.
     */
    public void startSelection_Mode(boolean flag_)
    {
        if(flag_)
        {
            selection_stat = SELECTION_STATUS.SELECTED;
        }
        else
        {
            selection_stat = SELECTION_STATUS.NORMAL;
            selectedFinalData.clear();
        }
        notifyDataSetChanged();
    }
}
