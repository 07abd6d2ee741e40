/*
 * Shows a grid of cloud albums, each with a thumbnail, name, photo count and private-album marker,
 * and mixes native ads from the com.facebook.ads library into some cells depending on settings
 * held by SmartApplication. Binding decides for each position whether the cell's ad container is
 * hidden or handed to loadAd. loadAd starts an asynchronous request and, when the ad arrives,
 * fills the container's image, title and action button. The container's tag links a cell to the ad
 * requested for it, so a recycled cell ignores ads requested for an earlier position. Tapping an
 * album that has images opens CloudAlbumDetails for it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.bellazo.android.CloudAlbumDetails;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.PBAlbum;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class PBImageAdapter extends RecyclerView.Adapter<PBImageAdapter.ViewHolder> {

    /**
     * Holds only the most recently requested ad, because each loadAd call replaces it; per-cell
     * matching therefore relies on the container tag, not on this field.
     */
    private NativeAd nativeAd;
    Context mContext = null;
    LinkedList<PBAlbum> finalData = null;
    int rowHight = 0;

    public PBImageAdapter(Context context, LinkedList<PBAlbum> finalData, float screenWidth) {
        this.finalData = finalData;
        this.mContext = context;
        this.rowHight = rowHight(screenWidth, 3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row takes only the params set below: full width, and
        // height that wraps its content.
        View v = LayoutInflater.from(mContext).inflate(R.layout.items_album_view, null);

        v.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View album_image = v.findViewById(R.id.album_image);

        // The album image, its selection overlay and the ad image are each squared to rowHight,
        // one third of the screen width, so they line up over one another in the cell.
        album_image.setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));

        View selection_overlay = v.findViewById(R.id.selection_overlay);
        selection_overlay.setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));

        View ad_image = v.findViewById(R.id.ad_image);
        ad_image.setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));

        View indicator = v.findViewById(R.id.indicator);
        // The private marker's drawable is set once per created view; binding only toggles its
        // visibility.
        indicator.setBackgroundResource(R.drawable.private_album);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Clearing the tag first makes any ad still loading for this holder's previous position
        // fail the tag check in onAdLoaded; loadAd sets a fresh tag only for cells chosen to show
        // an ad.
        holder.ad_container.setTag(null);

        /////////////Native Ad Application Here
        // An ad is shown in every third cell, or every second one when there are exactly two albums
        if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
            if (SmartApplication.getInstance().getUserData().getUserAccountType().equalsIgnoreCase("0")) {
                if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                    if (finalData.size() == 1) {
                        // In this branch the container is not made visible before loading; it is
                        // shown only in onAdLoaded, so until then it keeps the visibility left by
                        // the previous binding.
                        loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                    } else if (finalData.size() == 2) {
                        if ((position + 1) % 2 == 0) {
                            Logger.showInfo("ModPosition : if : ", position + "");
                            loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                        } else {
                            Logger.showInfo("ModPosition : else : ", position + "");
                            holder.ad_container.setVisibility(View.GONE);
                        }
                    } else {
                        if ((position + 1) % 3 == 0) {
                            Logger.showInfo("ModPosition : if : ", position + "");
                            loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                        } else {
                            Logger.showInfo("ModPosition : else : ", position + "");
                            holder.ad_container.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.ad_container.setVisibility(View.GONE);
                }
            } else {
                holder.ad_container.setVisibility(View.GONE);
            }
        } else {
            if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                if (finalData.size() == 1) {
                    // Here the container is shown before the request, so its space appears at once
                    // and is hidden again only if onError fires.
                    holder.ad_container.setVisibility(View.VISIBLE);
                    loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                } else if (finalData.size() == 2) {
                    if ((position + 1) % 2 == 0) {
                        Logger.showInfo("ModPosition : if : ", position + "");
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                    } else {
                        Logger.showInfo("ModPosition : else : ", position + "");
                        holder.ad_container.setVisibility(View.GONE);
                    }
                } else {
                    if ((position + 1) % 3 == 0) {
                        Logger.showInfo("ModPosition : if : ", position + "");
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                    } else {
                        Logger.showInfo("ModPosition : else : ", position + "");
                        holder.ad_container.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.ad_container.setVisibility(View.GONE);
            }
        }

        holder.ad_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Thumbnails are resized to 300 by 300 and center-cropped to fill the square image view
        // sized in onCreateViewHolder.
        Picasso.with(mContext).load(finalData.get(position).getThumbImg()).resize(300, 300).centerCrop().into(holder.iView);
        // Only counts above one take the plural, so both 1 and 0 read as Photo.
        if (finalData.get(position).getImageCount() > 1) {
            holder.albumCount.setText(finalData.get(position).getImageCount() + " Photos");
        } else {
            holder.albumCount.setText(finalData.get(position).getImageCount() + " Photo");
        }


        holder.albumName.setText(finalData.get(position).getAlbumName());

        if (finalData.get(position).isPrivateAc()) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Empty albums only show a toast. Otherwise CloudAlbumDetails opens with action
                // action_pb, the album name, and the album ID converted to a string.
                if (finalData.get(position).getImageCount() > 0) {
                    Intent i = new Intent(mContext, CloudAlbumDetails.class);
                    i.setAction("action_pb");
                    i.putExtra("ALBUM_NAME", finalData.get(position).getAlbumName());
                    i.putExtra("ALBUM_ID", finalData.get(position).getAlbumID() + "");
                    mContext.startActivity(i);
                } else {
                    Toast.makeText(mContext, "No images in this album", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mainView;
        TextView albumName, albumCount;
        ImageView iView, ad_image;
        RelativeLayout ad_container;
        ImageView indicator;
        TextView adTitle;
        TextView adActionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;

            albumName = (TextView) itemView.findViewById(R.id.al_name);
            albumCount = (TextView) itemView.findViewById(R.id.al_number);
            iView = (ImageView) itemView.findViewById(R.id.album_image);
            ad_image = (ImageView) itemView.findViewById(R.id.ad_image);
            ad_container = (RelativeLayout) itemView.findViewById(R.id.ad_container);
            indicator = (ImageView) itemView.findViewById(R.id.indicator);
            adTitle = (TextView) itemView.findViewById(R.id.ad_title);
            adActionButton = (TextView) itemView.findViewById(R.id.ad_action_button);
        }
    }

    /**
     * Rounds screenWidth divided by noOfRows; for example 720 / 3 gives 240, and 1000 / 3 gives
     * 333.33, which rounds to 333.
     */
    public int rowHight(float screenWidth, float noOfRows) {
        return Math.round(screenWidth / noOfRows);
    }

    /**
     * Starts one native ad request per call and links it to adContainer through the tag. An error
     * hides the container. A successful load fills the icon, title and call-to-action, each in its
     * own try so one failure does not stop the rest, then shows the container. Any exception while
     * setting up the request is printed, and the cell keeps whatever state binding gave it.
     */
    public void loadAd(final ImageView imgView, final RelativeLayout adContainer, final TextView adTitle, final TextView adActionButton) {
        try {
            nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
            // The tag is set before the request starts, so onAdLoaded can compare the returned ad
            // with the latest one requested for this container.
            adContainer.setTag(nativeAd);
            nativeAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Logger.showError("NativeAd : ", "AdError : " + adError.getErrorCode());
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    // The loaded ad fills its own cell, even when a newer loadAd call has since
                    // replaced the field, unless the cell has since been bound again.
                    if (adContainer.getTag() != ad) {
                        return;
                    }
                    // Uses the ad passed to the callback rather than the field, since the field
                    // may already hold a later request from another cell.
                    final NativeAd nativeAd = (NativeAd) ad;
                    Logger.showInfo("NativeAd : ", "onAdLoaded : " + ad.getPlacementId() + " ad title : " + nativeAd.getAdTitle());

                    try {
                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imgView);
                    } catch (Exception e) {
                        Logger.showError("NativAd : ", e.toString());
                    }

                    try {
                        adTitle.setText(nativeAd.getAdTitle());
                    } catch (Exception e) {
                        Logger.showError("NativAd : ", e.toString());
                    }
                    try {
                        adActionButton.setText(nativeAd.getAdCallToAction());
                    } catch (Exception e) {
                        Logger.showError("NativAd : ", e.toString());
                    }

                    try {
                        // Only the action button is registered with the ad for interaction, so the
                        // rest of the container is not tied to the ad's click handling.
                        nativeAd.registerViewForInteraction(adActionButton);
                    } catch (Exception e) {
                        Logger.showError("NativAd : ", e.toString());
                    }

                    // The container is shown even if some fields above failed to fill, because
                    // each failure is only logged.
                    adContainer.setVisibility(View.VISIBLE);


                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    Logger.showError("NativeAd : ", "AdClick : " + ad.getPlacementId());
                }
            });

            nativeAd.loadAd();

        } catch (Exception viewExc) {
            viewExc.printStackTrace();
        }
    }

}
