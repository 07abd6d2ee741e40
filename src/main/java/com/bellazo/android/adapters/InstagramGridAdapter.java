/*
 * Shows a grid of PBImage thumbnails that can either open an image or let the user pick several.
 * Each cell loads its thumbnail URL through Picasso at 200x200, center-cropped. The shared
 * currentMode decides how every cell is drawn and what a tap does. The context is cast to
 * CloudAlbumDetails, so the adapter must be built with that activity, which is told when selection
 * starts or ends and how many items are picked.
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

import com.bellazo.android.CloudAlbumDetails;
import com.bellazo.android.FullScreenOfCloudImage;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.pojo.PBImage;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class InstagramGridAdapter extends RecyclerView.Adapter<InstagramGridAdapter.ViewHolder> {

    Context mContext = null;
    LinkedList<PBImage> finalData = null;
    final String TAG = "InstagramGridAdapter";
    int rowHight = 0;
    /**
     * Holds the picked images across mode switches, since neither selectFromActivity nor
     * closeSelection clears it; entering selection again shows the earlier picks.
     */
    LinkedList<PBImage> selectedArray = null;
    MODE currentMode;

    enum MODE {
        NORMAL, SELECTED
    }

    public InstagramGridAdapter(Context context, LinkedList<PBImage> finalData, float screenWidth) {
        this.finalData = finalData;
        this.mContext = context;
        this.rowHight = rowHight(screenWidth, 3);
        selectedArray = new LinkedList<>();
        currentMode = MODE.NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.items_general_image, null);
        // The view was inflated without a parent, so these params are the only ones it gets; its
        // height is fixed at rowHight, one third of the screen width.
        v.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                rowHight));

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Picasso.with(mContext).load(finalData.get(position).getImageThumbUrl()).resize(200,200).centerCrop().into(holder.iView);

        if (currentMode == MODE.NORMAL) {
            holder.selectedTick.setVisibility(View.GONE);
        } else {
            holder.selectedTick.setVisibility(View.VISIBLE);
            // Membership is tested with indexOf, so it follows PBImage's equals rather than object
            // identity.
            if (selectedArray.indexOf(finalData.get(position)) < 0) {
                holder.selectedTick.setBackgroundResource(R.drawable.ic_action_blank_selection);
            } else {
                holder.selectedTick.setBackgroundResource(R.drawable.ic_action_selection_full);
            }
        }

        holder.iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode == MODE.NORMAL) {
                    // The whole list is handed over through the application singleton and only the
                    // index travels in the intent, so the full-screen screen reads the list from
                    // there.
                    SmartApplication.getInstance().setCLOUD_ALBUM_DETAILS(finalData);
                    Intent i = new Intent(mContext, FullScreenOfCloudImage.class);
                    i.putExtra("index", position);
                    mContext.startActivity(i);
                } else {

                    if (selectedArray.indexOf(finalData.get(position)) < 0) {
                        selectedArray.add(finalData.get(position));
                    } else {
                        selectedArray.remove(finalData.get(position));
                    }
                    ((CloudAlbumDetails) mContext).setSelectionCount(selectedArray.size());
                    // The count is pushed to the activity first, then every cell is rebound so all
                    // ticks match selectedArray.
                    notifyDataSetChanged();
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iView;
        ImageView selectedTick, inCloud;

        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.image_main);
            selectedTick = (ImageView) itemView.findViewById(R.id.selection_point);
            inCloud = (ImageView) itemView.findViewById(R.id.in_cloud);
        }
    }

    /**
     * Rounds screenWidth divided by noOfRows; for example 1080 / 3 gives 360, and 1000 / 3 gives
     * 333.33, which rounds to 333.
     */
    public int rowHight(float screenWidth, float noOfRows) {
        return Math.round(screenWidth / noOfRows);
    }

    /**
     * Toggles selection mode. On entering, it reports the current pick count at once, and that
     * count is nonzero if picks remain from an earlier session.
     */
    public void selectFromActivity() {
        if (currentMode == MODE.NORMAL) {
            ((CloudAlbumDetails) mContext).setSelection(true);
            currentMode = MODE.SELECTED;
            ((CloudAlbumDetails) mContext).setSelectionCount(selectedArray.size());

        } else {
            ((CloudAlbumDetails) mContext).setSelection(false);
            currentMode = MODE.NORMAL;
        }
        notifyDataSetChanged();
    }

    public void closeSelection() {
        ((CloudAlbumDetails) mContext).setSelection(false);
        currentMode = MODE.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see, and can change, the adapter's own selection.
     */
    public LinkedList<PBImage> getSelectedArray() {
        return selectedArray;
    }
}
