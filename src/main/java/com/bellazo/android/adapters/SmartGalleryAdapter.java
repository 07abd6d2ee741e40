/*
 * Shows the device gallery as a grid of JSONObject items read by the keys "url", "count" and
 * "cloud". Thumbnails are loaded from local files through the Glide RequestManager passed in. Each
 * cell gets a video marker when its url is in the application's video list, a count badge while
 * needToShowStats is on, and a cloud marker when "cloud" is non-empty. Selection works on url
 * strings: a long press or openSelectionMode enters SELECT mode, taps then toggle urls and report
 * the count to LandingActivity, and a tap in NORMAL mode opens the full-screen viewer. The
 * selection methods cast mContext to LandingActivity.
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
import com.bellazo.android.FullScreenOfSmartGalleryImage;
import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartGalleryAdapter extends RecyclerView.Adapter<SmartGalleryAdapter.ViewHolder> {
    Context mContext = null;
    LinkedList<JSONObject> finalData = null;
    final String TAG = "SmartGalleryAdapter";
    int rowHight = 0;
    /**
     * Stores url strings rather than objects, so after changeMaindataSet any item with a matching
     * url still shows as selected.
     */
    LinkedList<String> selectedArray = null;
    SELECTION_MODE selectMode ;
    RequestManager requestManager;

    enum SELECTION_MODE {
        SELECT,
        NORMAL
    }
    /**
     * Starts as true, so count badges show until statManagement(false) is called.
     */
    boolean needToShowStats = true;
    public SmartGalleryAdapter(Context mContext_, LinkedList<JSONObject> finalData_,float screenWidth,RequestManager requestManager_) {
        finalData = finalData_;
        mContext = mContext_;
        // For example, a 720-pixel screen width gives Math.round(720 / 3) = 240 pixels per row.
        rowHight = rowHight(screenWidth,3);
        selectedArray = new LinkedList<>();
        selectMode = SELECTION_MODE.NORMAL;
        requestManager = requestManager_;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iView;
        ImageView selectionTick;
        ImageView isVideo;
        ImageView inCloud;
        View selectionOveraly;
        TextView statsData;
        View stats;
        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.main_image);
            selectionTick = (ImageView) itemView.findViewById(R.id.selection_point);
            isVideo = (ImageView)itemView.findViewById(R.id.video_player);
            inCloud = (ImageView)itemView.findViewById(R.id.in_cloud);
            statsData = (TextView)itemView.findViewById(R.id.state_data);
            stats = itemView.findViewById(R.id.stats_smrt);
            selectionOveraly = itemView.findViewById(R.id.selection_overlay);
        }

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is null here, so the row height has to be applied through the params set
        // below.
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.items_smartgallery_main, null);
        listItem.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,rowHight));
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // A missing key throws JSONException, which ends binding for this row at the outer
            // catch and leaves the rest of the holder as it was.
            if(SmartApplication.getInstance().
                    getALL_VIDEO_LINK_IMAGE().indexOf(finalData.get(position).getString("url")) < 0){
                holder.isVideo.setVisibility(View.GONE);
            } else {
                holder.isVideo.setVisibility(View.VISIBLE);
            }

            Logger.showInfo(TAG,"SMT_Image" + finalData.get(position).getString("url"));

            requestManager.asBitmap().load("file://"+finalData.get(position).getString("url"))
                    
                    .thumbnail(0.08f)
                    .placeholder(R.drawable.ic_action_place_holder)
                    .override(300, 300)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iView);

            // The badge text is the item's "count" value, shown as is.
            if(needToShowStats){
                holder.stats.setVisibility(View.VISIBLE);
                holder.statsData.setText(finalData.get(position).getString("count"));
            } else {
                holder.stats.setVisibility(View.GONE);
            }
            // An empty "cloud" string means the item is not marked as in the cloud.
            if(finalData.get(position).getString("cloud").equals("") ){
              holder.inCloud.setVisibility(View.GONE);
            } else {
              holder.inCloud.setVisibility(View.VISIBLE);
            }

            // Every visibility is reset in both modes because holders are recycled across
            // positions.
            if(selectMode == SELECTION_MODE.NORMAL){
                holder.selectionTick.setVisibility(View.GONE);
                holder.selectionOveraly.setVisibility(View.GONE);
            } else {
                holder.selectionTick.setVisibility(View.VISIBLE);
                if(selectedArray.indexOf(finalData.get(position).
                       getString("url")) < 0){
                    holder.selectionTick.setBackgroundResource
                                (R.drawable.ic_action_blank_selection);
                    holder.selectionOveraly.setVisibility(View.GONE);
                } else {
                    holder.selectionTick.setBackgroundResource
                                (R.drawable.ic_action_selection_full);
                    holder.selectionOveraly.setVisibility(View.VISIBLE);
                }
            }

            holder.iView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     try {
                         // In SELECT mode a tap toggles the url and pushes the new total to
                         // LandingActivity before a full rebind.
                         if(selectMode == SELECTION_MODE.SELECT){
                             if(selectedArray.indexOf(finalData.get(position).getString("url")) < 0 ){
                                 selectedArray.add(finalData.get(position).getString("url"));
                             } else {
                                 selectedArray.remove(finalData.get(position).getString("url"));
                             }
                             ((LandingActivity)mContext).
                                     setSelectionCount(selectedArray.size());
                             notifyDataSetChanged();
                         } else {
                             Logger.showInfo(TAG,""+finalData.get(position).getString("url"));
                             Intent i = new Intent(mContext, FullScreenOfSmartGalleryImage.class);
                             // Only the position travels in the intent, and no list is attached.
                             i.putExtra("CURRENT_INDEX", position);
                             mContext.startActivity(i);
                         }
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                }
            });
            // Entering selection seeds the list with this url, so the count is 1. Leaving keeps
            // selectedArray but switches the activity back with the same flags closeSelectionMode
            // uses.
            holder.iView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                            if(selectMode == SELECTION_MODE.NORMAL){
                                selectMode = SELECTION_MODE.SELECT;
                                selectedArray.clear();
                                selectedArray.add(finalData.get(position).getString("url"));
                                ((LandingActivity)mContext).
                                        setSelectionCount(selectedArray.size());
                                ((LandingActivity)mContext).setSelection(true,1);

                            } else {
                                selectMode = SELECTION_MODE.NORMAL;
                                ((LandingActivity)mContext).setSelection(false,3);
                            }
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // True is returned even after a JSONException, so the long press is always
                    // consumed.
                    return true;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public int rowHight(float screenWidth,float noOfRows){
        return Math.round(screenWidth/noOfRows);
    }
    /**
     * Replaces the list reference outright. The mode and the selected urls carry over.
     */
    public void changeMaindataSet(LinkedList<JSONObject> finalData_){
        finalData = finalData_;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<String> getSelectedArray(){
        return selectedArray;
    }

    /**
     * The picked urls stay in selectedArray after closing.
     */
    public void closeSelectionMode(){
        selectMode = SELECTION_MODE.NORMAL;
        ((LandingActivity)mContext).setSelection(false,3);
        notifyDataSetChanged();
    }

    /**
     * Unlike the long press, this clears the selection without seeding it and does not send a
     * count to the activity.
     */
    public void openSelectionMode(){
        selectMode = SELECTION_MODE.SELECT;
        selectedArray.clear();
        ((LandingActivity)mContext).setSelection(true,1);
        notifyDataSetChanged();
    }
    /**
     * Toggles the count badge on every row through a full rebind.
     */
    public void statManagement(boolean flsg_){
        needToShowStats = flsg_;
        notifyDataSetChanged();
    }
}
