/*
 * Fills a RecyclerView with photo albums held in a shared LinkedList, each cell showing a square
 * thumbnail, the album name, a photo count and, for private albums, an indicator. Whether a cell
 * also shows a native Facebook ad depends on login state, account type and the ad switch read from
 * SmartApplication, and on the cell's position. loadAd starts one asynchronous request per ad cell
 * and tags the cell's ad container with it, so a late result only fills the cell it was meant for.
 * Tapping a cell opens CloudAlbumDetails for that album.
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

public class FBImageAdapter extends RecyclerView.Adapter<FBImageAdapter.ViewHolder> {

    Context mContext = null;
    LinkedList<PBAlbum> finalData = null;
    int rowHight = 0;

    public FBImageAdapter(Context context, LinkedList<PBAlbum> data, float width) {
        finalData = data;
        mContext = context;
        // Side of each square thumbnail: a third of the given width, so 900 gives 300.
        rowHight = rowHight(width, 3.0f);
    }

    //container for the view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View mainView;
        TextView albumName;
        TextView albumCount;
        ImageView iView;
        ImageView indicator;
        ImageView ad_image;

        RelativeLayout ad_container;
        TextView adTitle;
        TextView adActionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            albumName = itemView.findViewById(R.id.al_name);
            albumCount = itemView.findViewById(R.id.al_number);
            iView = itemView.findViewById(R.id.album_image);

            ad_image = itemView.findViewById(R.id.ad_image);
            ad_container = itemView.findViewById(R.id.ad_container);
            indicator = itemView.findViewById(R.id.indicator);
            adTitle = itemView.findViewById(R.id.ad_title);
            adActionButton = itemView.findViewById(R.id.ad_action_button);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With no parent the layout's root parameters are lost, so the next line sets full width
        // and wrapped height by hand.
        View view = LayoutInflater.from(mContext).inflate(R.layout.items_album_view, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Image, selection overlay and ad image all get the same rowHight square, so an ad takes
        // the same footprint as a thumbnail.
        view.findViewById(R.id.album_image).setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));
        view.findViewById(R.id.selection_overlay).setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));
        view.findViewById(R.id.ad_image).setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));
        // The indicator's drawable is set once per holder; binding only toggles its visibility.
        view.findViewById(R.id.indicator).setBackgroundResource(R.drawable.private_album);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A recycled holder may still have an ad request in flight from an earlier position;
        // clearing the tag makes that request fail the tag check in onAdLoaded, and loadAd sets a
        // fresh tag if this cell gets an ad.
        holder.ad_container.setTag(null);
        // Ads go to free accounts or logged-out users: on the only item, every second item of two, otherwise every third item
        if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
            if (SmartApplication.getInstance().getUserData().getUserAccountType().equalsIgnoreCase("0")) {
                if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                    if (finalData.size() == 1) {
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                    } else if (finalData.size() == 2) {
                        if ((position + 1) % 2 == 0) {
                            Logger.showInfo("ModPosition : if : ", "" + position);
                            holder.ad_container.setVisibility(View.VISIBLE);
                            loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                        } else {
                            Logger.showInfo("ModPosition : else : ", "" + position);
                            holder.ad_container.setVisibility(View.GONE);
                        }
                    } else {
                        // For three or more albums positions 2, 5, 8 and so on qualify: position 2
                        // gives (2 + 1) % 3 == 0, while position 3 gives 4 % 3 == 1.
                        if ((position + 1) % 3 == 0) {
                            Logger.showInfo("ModPosition : if : ", "" + position);
                            holder.ad_container.setVisibility(View.VISIBLE);
                            loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                        } else {
                            Logger.showInfo("ModPosition : else : ", "" + position);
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
            // Same position rules as the logged-in branch, without the account type check.
            if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                if (finalData.size() == 1) {
                    holder.ad_container.setVisibility(View.VISIBLE);
                    loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                } else if (finalData.size() == 2) {
                    if ((position + 1) % 2 == 0) {
                        Logger.showInfo("ModPosition : if : ", "" + position);
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                    } else {
                        Logger.showInfo("ModPosition : else : ", "" + position);
                        holder.ad_container.setVisibility(View.GONE);
                    }
                } else {
                    if ((position + 1) % 3 == 0) {
                        Logger.showInfo("ModPosition : if : ", "" + position);
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image, holder.ad_container, holder.adTitle, holder.adActionButton);
                    } else {
                        Logger.showInfo("ModPosition : else : ", "" + position);
                        holder.ad_container.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.ad_container.setVisibility(View.GONE);
            }
        }

        // The empty listener makes the ad container clickable, so taps on it are consumed there
        // instead of opening the album through mainView.
        holder.ad_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Thumbnails are decoded at 300 by 300 and cropped to fill, independent of rowHight; the
        // view then scales them to its own size.
        Picasso.with(mContext).load(finalData.get(position).getThumbImg()).resize(300, 300).centerCrop().into(holder.iView);
        // Only counts above one take the plural, so 0 and 1 both read "Photo".
        if (finalData.get(position).getImageCount() > 1)
            holder.albumCount.setText(finalData.get(position).getImageCount() + " Photos");
        else
            holder.albumCount.setText(finalData.get(position).getImageCount() + " Photo");
        holder.albumName.setText(finalData.get(position).getAlbumName());
        if (finalData.get(position).isPrivateAc()) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        // Like the image listener elsewhere, this keeps the bound position and reads the album
        // again on tap.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CloudAlbumDetails.class);
                i.setAction("action_fb");
                i.putExtra("ALBUM_NAME", finalData.get(position).getAlbumName());
                // The album id is turned into a string by concatenating it with an empty string.
                i.putExtra("ALBUM_ID", "" + finalData.get(position).getAlbumID());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    public int rowHight(float width, float row) {
        return Math.round(width / row);
    }

    /**
     * Holds only the most recent request, overwritten by each loadAd call; the callbacks use their
     * own local reference instead.
     */
    private NativeAd nativeAd;

    public void loadAd(final ImageView imgView, final RelativeLayout adContainer, TextView adTitle, final TextView adActionButton) {
        try {
            // A new NativeAd per call, so several cells can wait on separate requests at once.
            final NativeAd nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
            this.nativeAd = nativeAd;
            // The tag records which request currently owns this container; onBindViewHolder clears
            // it on every bind.
            adContainer.setTag(nativeAd);
            nativeAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Logger.showError("NativeAd : ", "AdError : " + adError.getErrorCode());
                    // A failed load hides the ad container and leaves the album part of the cell
                    // untouched.
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    // Each call has its own nativeAd, so only this cell's request passes this
                    // check and fills this cell's views while they still show this cell.
                    if (ad == nativeAd && adContainer.getTag() == nativeAd) {
                        Logger.showInfo("NativeAd : ", "onAdLoaded : " + ad.getPlacementId() + " ad title : " + nativeAd.getAdTitle());
                        // Each field is filled in its own try block, so a failure such as a
                        // missing icon still lets the title, button text and click registration go
                        // ahead.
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
                            // Registers the call-to-action button with the SDK as the view that
                            // handles the ad's clicks.
                            nativeAd.registerViewForInteraction(adActionButton);
                        } catch (Exception e) {
                            Logger.showError("NativAd : ", e.toString());
                        }

                        // The container is shown only after its fields are filled, including when
                        // onBindViewHolder had already made it visible.
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    // Ad clicks are only logged, through the error logger.
                    Logger.showError("NativeAd : ", "AdClick : " + ad.getPlacementId());
                }
            });
            // Loading is asynchronous; the listener runs when a result or error arrives, by which
            // time the holder may show another album.
            nativeAd.loadAd();
        } catch (Exception viewExc) {
            // Any failure while creating or starting the request is only printed, leaving the
            // container as onBindViewHolder set it.
            viewExc.printStackTrace();
        }
    }
}
