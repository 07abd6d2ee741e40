/*
 * Shows items held in the trash as a grid of HiddenImageDtype entries. Each is loaded from its
 * local trash path with Glide, and entries whose path lacks an image extension are marked as
 * videos. A long press or openSelection enters SELECTED mode, taps then toggle entries in
 * selectedData and report the count to TrashBox, and each change rebinds all rows. In NORMAL mode
 * a tap only logs the path. The selection paths cast mContext to TrashBox.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.android.R;
import com.bellazo.android.TrashBox;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.HiddenImageDtype;

import java.util.LinkedList;

public class TrashAdapter
        extends RecyclerView.Adapter<TrashAdapter.ViewHolder> {
    Context mContext = null;
    LinkedList<HiddenImageDtype> finalData = null;
    final String TAG = "TrashAdapter";
    int rowHight = 0;
    enum SELECTION_STATUS {
        NORMAL,
        SELECTED
    }
    SELECTION_STATUS selection_stat;
    /**
     * Membership is checked with indexOf and remove, so it relies on HiddenImageDtype equality.
     */
    LinkedList<HiddenImageDtype> selectedData = null;
    public TrashAdapter(Context mContext_, LinkedList<HiddenImageDtype> finalData_,float screenWidth){
        finalData = finalData_;
        mContext = mContext_;
        // For example, a 1080-pixel screen width gives 360-pixel rows.
        rowHight = rowHight(screenWidth,3);
        selection_stat = SELECTION_STATUS.NORMAL;
        selectedData = new LinkedList<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iView;
        ImageView selection;
        ImageView isVideo;
        View selectionOverlay;
        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.image_main);
            selection = (ImageView) itemView.findViewById(R.id.selection_point);
            isVideo = (ImageView)itemView.findViewById(R.id.video_player);
            selectionOverlay = itemView.findViewById(R.id.selection_view);
        }

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.items_general_image, null);
        listItem.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,rowHight));
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Both modes set every visibility because a recycled holder keeps the state of its
            // last position.
            if(selection_stat == SELECTION_STATUS.NORMAL){
                holder.selection.setVisibility(View.GONE);
                holder.selectionOverlay.setVisibility(View.GONE);
            } else {
                holder.selection.setVisibility(View.VISIBLE);
                if(selectedData.indexOf(finalData.get(position)) < 0 ){
                     holder.selectionOverlay.setVisibility(View.GONE);
                    holder.selection.setBackgroundResource
                            (R.drawable.ic_action_blank_selection);
                } else {
                    holder.selectionOverlay.setVisibility(View.VISIBLE);
                    holder.selection.setBackgroundResource
                            (R.drawable.ic_action_selection_full);
                }
            }

            // The check ignores case. "photo.JPG" becomes ".jpg" and hides the video marker, while
            // "clip.mp4" or a path with no extension shows it.
            if(finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".jpg")
                || finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".jpeg")
                || finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".png")
                || finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".gif")){
            holder.isVideo.setVisibility(View.GONE);
        } else {
            holder.isVideo.setVisibility(View.VISIBLE);
        }

        // RESOURCE caches only the decoded and transformed result, not the original file.
        Glide.with(mContext)
                .load("file://"+finalData.get(position).getImageTrashUrl())
                .thumbnail(0.08f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.iView);
           // The listener uses the position captured at this bind, and each full rebind refreshes
           // it.
           holder.iView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Outside selection, a tap only logs the trash path.
                   if(selection_stat == SELECTION_STATUS.NORMAL){
                       Logger.showInfo(TAG,finalData.get(position).getImageTrashUrl());
                   } else {
                       if(selectedData.indexOf(finalData.get(position)) < 0 ){
                                selectedData.add(finalData.get(position));
                           } else {
                                selectedData.remove(finalData.get(position));
                           }
                       ((TrashBox)mContext).setSelectionCount(selectedData.size());
                       notifyDataSetChanged();
                   }
               }
           });
            // The list is cleared before TrashBox is told selection started, then the pressed item
            // is added, so the reported count is 1.
            holder.iView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(selection_stat == SELECTION_STATUS.NORMAL){
                        selection_stat = SELECTION_STATUS.SELECTED;
                        selectedData.clear();
                        ((TrashBox)mContext).setSelection(true);
                        selectedData.add(finalData.get(position));
                        ((TrashBox)mContext).
                                setSelectionCount(selectedData.size());
                        } else {
                        selection_stat = SELECTION_STATUS.NORMAL;
                        ((TrashBox)mContext).setSelection(false);
                    }
                    notifyDataSetChanged();
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                     }
            });
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public int rowHight(float screenWidth,float noOfRows){
        return Math.round(screenWidth/noOfRows);
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<HiddenImageDtype> getSelectedImages(){
        return selectedData;
    }

    /**
     * The picked entries stay in selectedData after closing.
     */
    public void closeSelection(){
        selection_stat = SELECTION_STATUS.NORMAL;
        ((TrashBox)mContext).setSelection(false);
        notifyDataSetChanged();
    }

    /**
     * Unlike the long press, this leaves selectedData as it was, so earlier picks show as selected
     * again.
     */
    public void openSelection(){
        selection_stat = SELECTION_STATUS.SELECTED;
        ((TrashBox)mContext).setSelection(true);
        notifyDataSetChanged();
    }
}
