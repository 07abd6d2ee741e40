/*
 * Shows a grid of locally stored hidden files, drawing each from its file path through Glide and
 * marking entries without an image extension as videos. A shared currentMode switches cells
 * between normal viewing and multi-select. In multi-select, tapped items are added to or removed
 * from selectedArray, and a tinted overlay and a tick mark the picks. Long-press and openSelection
 * enter selection mode; closeSelection or a second long-press leaves it. The context is cast to
 * VaultAlbumDetails throughout, so it must be that activity: it receives selection on/off and the
 * pick count, and launches the full-screen viewer for a result.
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
import com.bellazo.android.FullScreenVIewOFLockedImages;
import com.bellazo.android.R;
import com.bellazo.android.VaultAlbumDetails;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.HiddenImageDtype;

import java.util.LinkedList;

public class LockedAlbumDetailsAdapter extends RecyclerView.Adapter<LockedAlbumDetailsAdapter.ViewHolder> {

    Context mContext = null;
    LinkedList<HiddenImageDtype> finalData = null;
    final String TAG = "LockedAlbumDetailsAdapter";
    int rowHight = 0;
    /**
     * Sent with every normal-mode tap as the lock_album extra, alongside the tapped item's index.
     */
    String albumName = "";

    LinkedList<HiddenImageDtype> selectedArray = null;
    MODE currentMode;
    SmartDB sDB = null;

    enum MODE {
        NORMAL, SELECTED
    }

    public LockedAlbumDetailsAdapter(Context context, LinkedList<HiddenImageDtype> finalData, float screenWidth, String albumName) {
        this.finalData = finalData;
        this.mContext = context;
        this.rowHight = rowHight(screenWidth, 3);
        currentMode = MODE.NORMAL;
        selectedArray = new LinkedList<>();
        this.sDB = new SmartDB(context);
        this.albumName = albumName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.items_general_image, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                rowHight));

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Anything that is not a known image extension is treated as a video
        if (!(finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".jpg") || finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".jpeg") ||
                finalData.get(position).getImageTrashUrl().toLowerCase().endsWith(".png") || finalData.get(position).getImageTrashUrl().toLowerCase().endsWith
                (".gif"))) {
            // The test lowercases the path first, so photo.JPG hides the badge, while clip.mp4 or
            // a path with no dot shows it.
            holder.isVideo.setVisibility(View.VISIBLE);

        } else {
            holder.isVideo.setVisibility(View.GONE);
        }

        // The tick and the overlay are both set in every branch, because a recycled holder keeps
        // whatever state the previous item left on it.
        if (currentMode == MODE.NORMAL) {
            holder.selectedTick.setVisibility(View.GONE);
            holder.selectionOverlay.setVisibility(View.GONE);
        } else {
            holder.selectedTick.setVisibility(View.VISIBLE);
            if (selectedArray.indexOf(finalData.get(position)) < 0) {
                holder.selectionOverlay.setVisibility(View.GONE);
                holder.selectedTick.setBackgroundResource(R.drawable.ic_action_blank_selection);
            } else {
                holder.selectionOverlay.setVisibility(View.VISIBLE);
                holder.selectedTick.setBackgroundResource(R.drawable.ic_action_selection_full);
            }
        }

        Glide.with(mContext).load("file://" + finalData.get(position).getImageTrashUrl())
                .thumbnail(0.08f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.iView);

        holder.iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode == MODE.NORMAL) {
                    Intent i = new Intent(mContext, FullScreenVIewOFLockedImages.class);
                    i.setAction("ACTION_LOCK_ALBUM");
                    i.putExtra("index", position);
                    i.putExtra("lock_album", albumName);
                    Logger.showInfo(TAG, finalData.get(position).getImageTrashUrl());
                    ((VaultAlbumDetails) mContext).startActivityForResult(i, 100);
                } else {
                    // Membership is tested with indexOf, so it depends on HiddenImageDtype's
                    // equals.
                    if (selectedArray.indexOf(finalData.get(position)) < 0) {
                        selectedArray.add(finalData.get(position));
                    } else {
                        selectedArray.remove(finalData.get(position));
                    }
                    ((VaultAlbumDetails) mContext).setSelectionCount(selectedArray.size());
                    notifyDataSetChanged();
                }
            }
        });

        holder.iView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // From normal mode, a long-press starts selection with only the pressed item
                // picked. In selection mode it leaves selection but keeps selectedArray as it is.
                // Returning true consumes the press, so no click fires after it.
                if (currentMode == MODE.NORMAL) {
                    ((VaultAlbumDetails) mContext).setSelection(true);
                    currentMode = MODE.SELECTED;
                    selectedArray.clear();
                    selectedArray.add(finalData.get(position));
                    ((VaultAlbumDetails) mContext).setSelectionCount(selectedArray.size());
                } else {
                    ((VaultAlbumDetails) mContext).setSelection(false);
                    currentMode = MODE.NORMAL;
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iView;
        ImageView selectedTick, inCloud, isVideo;
        View selectionOverlay;


        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.image_main);
            selectedTick = (ImageView) itemView.findViewById(R.id.selection_point);
            inCloud = (ImageView) itemView.findViewById(R.id.in_cloud);
            isVideo = (ImageView) itemView.findViewById(R.id.video_player);
            selectionOverlay = itemView.findViewById(R.id.selection_view);
        }
    }

    public int rowHight(float screenWidth, float noOfRows) {
        return Math.round(screenWidth / noOfRows);
    }

    /**
     * Leaves selection without clearing selectedArray; the next long-press or openSelection clears
     * it.
     */
    public void closeSelection() {
        ((VaultAlbumDetails) mContext).setSelection(false);
        currentMode = MODE.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * Enters selection with nothing picked. Unlike the long-press path, it does not push a count
     * to the activity.
     */
    public void openSelection() {
        ((VaultAlbumDetails) mContext).setSelection(true);
        currentMode = MODE.SELECTED;
        selectedArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers share the adapter's own selection.
     */
    public LinkedList<HiddenImageDtype> getSelectedArray() {
        return selectedArray;
    }

}
