/*
 * Feeds a RecyclerView with Dropbox entries from a shared LinkedList, giving each cell a fixed
 * height of a third of the supplied width. Folders show a stock folder image, and file previews
 * are loaded only from Picasso's cache. Tapping a folder asks the owning DropboxFragment to move
 * into that path, while tapping a file opens DropBoxFullScreen with its preview.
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

import com.bellazo.android.DropBoxFullScreen;
import com.bellazo.android.R;
import com.bellazo.android.dropboxhelper.PicassoClient;
import com.bellazo.android.fragments.DropboxFragment;
import com.bellazo.android.pojo.DBoxDType;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class DropBoxAdapter extends RecyclerView.Adapter<DropBoxAdapter.ViewHolder>{
    final String TAG = "PBImageGridAdapter";
    Context mContext = null;
    LinkedList<DBoxDType> finalData = null;
    int rowHight = 0;
    private Picasso mPicasso;
    DropboxFragment parentFragment = null;
    public DropBoxAdapter(Context context, LinkedList<DBoxDType> data,float width,DropboxFragment fragment){
        finalData = data;
        parentFragment= fragment;
        mContext = context;
        // For a width of 1080 this gives round(1080 / 3.0) = 360 pixels per row.
        rowHight = rowHight(width,3.0f);
        mPicasso = PicassoClient.getPicasso();
    }

    //container for the view
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iView;
        TextView fileName;

        public ViewHolder(View itemView) {
            super(itemView);
            iView = (ImageView) itemView.findViewById(R.id.image_main);
            fileName = (TextView) itemView.findViewById(R.id.file_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with no parent drops the layout's own root parameters, so the next line sets
        // width and row height explicitly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.items_dropbox_listitems, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,rowHight));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(finalData.get(position).isFolder()){
            Picasso.with(mContext).load(R.drawable.dropbox_folder).fit().centerCrop().into(holder.iView);
        }else{
            try {
                // NetworkPolicy.OFFLINE makes Picasso read only from its cache, so a preview that
                // was never fetched stays blank here.
                mPicasso.load(finalData.get(position).getPreviewImage())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .fit()
                        .centerCrop()
                        .into(holder.iView);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        holder.fileName.setText(finalData.get(position).getdBoxPath());
        // The listener keeps the position it was bound with and reads the entry again from
        // finalData when tapped.
        holder.iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finalData.get(position).isFolder()){
                    parentFragment.moveForword(finalData.get(position).getdBoxPath());
                }else{
                    Intent i = new Intent(mContext, DropBoxFullScreen.class);
                    // The preview value travels to the full-screen activity under the extra key
                    // "data".
                    i.putExtra("data", finalData.get(position).getPreviewImage());
                    mContext.startActivity(i);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    /**
     * Rounds width divided by row to the nearest whole pixel, for example 1000 / 3.0 = 333.33
     * gives 333.
     */
    public int rowHight(float width, float row){
        return Math.round(width / row);
    }
}
