/*
 * Binds a list of vault albums into a RecyclerView grid, where each row shows a square cover
 * picture, the album name, an optional media count and, on chosen rows, a native ad block. The
 * constructor fixes the square size at a third of the screen width, and onCreateViewHolder applies
 * it to both the cover and the ad image. onBindViewHolder decides whether the ad block shows,
 * using the user data, the app-wide ad switch and the row position, and then picks the cover
 * source. Covers for files that are not images go through createThumbnails, which caches one JPEG
 * frame per video under the public Pictures folder and returns its path. statManager toggles the
 * count label on all rows by rebinding them, and a row tap hands the album name to the hosting
 * VaultActivity, so the Context passed in must be that activity.
 */
package com.bellazo.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.bellazo.android.R;
import com.bellazo.android.VaultActivity;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.HiddenImageDtype;
import com.bellazo.android.pojo.VaultAlbumWise;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

public class VaultAlbumAdapter extends RecyclerView.Adapter<VaultAlbumAdapter.ViewHolder> {

    Context mContext = null;
    /**
     * Albums in display order; the list is stored by reference, so later changes by the caller
     * appear once a notify method is called.
     */
    LinkedList<VaultAlbumWise> finalData = null;
    /**
     * Side length in pixels of every square cover and ad image, computed once in the constructor.
     */
    int rowHight = 0;
    /**
     * Most recent ad requested by loadAd; each request overwrites it, so it refers only to the
     * last row that asked for an ad.
     */
    private NativeAd nativeAd;

    /**
     * When false, the media count label is hidden on every row; changed through statManager.
     */
    boolean isStatOn = true;

    public VaultAlbumAdapter(Context mContext, LinkedList<VaultAlbumWise> finalData, float screenWidth) {
        this.finalData = finalData;
        this.mContext = mContext;
        // Three squares per row: a screenWidth of 1080 gives 360 px squares.
        rowHight = rowHight(screenWidth, 3);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.items_vault_albumlisting, null);
        // Because the view was inflated without a parent, its root has no layout params, so a full
        // width and a wrapped height are set here.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cover and the ad image both become rowHight squares, replacing their XML sizes.
        view.findViewById(R.id.album_image_vault_sp).setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));

        view.findViewById(R.id.ad_image).setLayoutParams(new RelativeLayout.LayoutParams(rowHight, rowHight));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LinkedList<HiddenImageDtype> insideData_ = finalData.get(position).getAllImages();
        // Clears an ad tag left by an earlier binding of this recycled holder, so a late ad
        // response meant for that earlier row fails the tag check in onAdLoaded.
        holder.ad_container.setTag(null);


        // Ads go on the only row, the second of two rows, or every third row
        if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
            // With a non-empty access token, only account type "0" sees ads; any other type hides
            // the ad block.
            if (SmartApplication.getInstance().getUserData().getUserAccountType().equalsIgnoreCase("0")) {
                // The app-wide ad switch must be "1"; any other value hides the ad block.
                if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                    if (finalData.size() == 1) {
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image,holder.ad_container,holder.adTitle,holder.adActionButton);
                    }
                    else if (finalData.size() == 2) {
                        // With two albums only the second row shows the ad: position 1 gives 2 % 2
                        // == 0, while position 0 gives 1 and hides it.
                        int ModPosition = position + 1;
                        if (ModPosition % 2 == 0) {
                            Logger.showInfo("ModPosition : if : ", "" + position);
                            holder.ad_container.setVisibility(View.VISIBLE);
                            loadAd(holder.ad_image,holder.ad_container,holder.adTitle,holder.adActionButton);
                        } else {
                            Logger.showInfo("ModPosition : else : ", "" + position);
                            holder.ad_container.setVisibility(View.GONE);
                        }
                    } else {
                        // With three or more albums, every third row shows an ad: positions 2, 5
                        // and 8 become 3, 6 and 9 after adding one.
                        int ModPosition = position + 1;
                        if (ModPosition % 3 == 0) {
                            Logger.showInfo("ModPosition : if : ", "" + position);
                            holder.ad_container.setVisibility(View.VISIBLE);
                            loadAd(holder.ad_image,holder.ad_container,holder.adTitle,holder.adActionButton);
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
            // Without an access token the account type is not checked; only the ad switch and the
            // same row rules apply.
            if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                if (finalData.size() == 1) {
                    holder.ad_container.setVisibility(View.VISIBLE);
                    loadAd(holder.ad_image,holder.ad_container,holder.adTitle,holder.adActionButton);
                }
                else if (finalData.size() == 2) {
                    int ModPosition = position + 1;
                    if (ModPosition % 2 == 0) {
                        Logger.showInfo("ModPosition : if : ", "" + position);
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image,holder.ad_container,holder.adTitle,holder.adActionButton);
                    } else {
                        Logger.showInfo("ModPosition : else : ", "" + position);
                        holder.ad_container.setVisibility(View.GONE);
                    }
                } else {
                    int ModPosition = position + 1;
                    if (ModPosition % 3 == 0) {
                        Logger.showInfo("ModPosition : if : ", "" + position);
                        holder.ad_container.setVisibility(View.VISIBLE);
                        loadAd(holder.ad_image,holder.ad_container,holder.adTitle,holder.adActionButton);
                    } else {
                        Logger.showInfo("ModPosition : else : ", "" + position);
                        holder.ad_container.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.ad_container.setVisibility(View.GONE);
            }
        }
        // Makes the ad block clickable but gives it no action of its own.
        holder.ad_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The album's first media item serves as its cover; an album with no items falls back to a
        // remote placeholder image.
        if (insideData_.size() > 0) {
            Log.i("VaultAlbumAdapter", insideData_.get(0).getImageMainUrl());
            // The extension test is case-insensitive, so "IMG.JPG" loads directly; any other
            // extension is treated as a video and gets an extracted frame.
            if (insideData_.get(0).getImageMainUrl().toLowerCase().endsWith(".jpg") ||
                    insideData_.get(0).getImageMainUrl().toLowerCase().endsWith(".jpeg") ||
                    insideData_.get(0).getImageMainUrl().toLowerCase().endsWith(".png") ||
                    insideData_.get(0).getImageMainUrl().toLowerCase().endsWith(".gif")) {
                Glide.with(mContext).load("file://" + insideData_.get(0).getImageMainUrl()).
                        thumbnail(0.08f).
                        override(300, 300).
                        centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(holder.iView);
            } else {
                // createThumbnails returns the path of a cached or newly written JPEG frame of the
                // video.
                Glide.with(mContext).load("file://" + createThumbnails(insideData_.get(0).getImageMainUrl())).
                        thumbnail(0.08f).
                        override(300, 300).
                        centerCrop().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(holder.iView);
            }
        } else {
            Glide.with(mContext).load("https://s22.postimg.org/x8unrin0x/Album_Empty_xxxhdpi.png").
                    thumbnail(0.08f).override(300, 300).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    into(holder.iView);
        }

        if (isStatOn) {
            holder.albumCount.setVisibility(View.VISIBLE);
            // Counts above one read "N Medias"; counts of 0 and 1 use "Media".
            if (insideData_.size() > 1) {
                holder.albumCount.setText(insideData_.size() + " Medias");
            } else
                holder.albumCount.setText(insideData_.size() + " Media");
        } else {
            holder.albumCount.setVisibility(View.GONE);
        }
        holder.albumName.setText(finalData.get(position).getAlbumName());
        // Uses the position captured at bind time and casts mContext to VaultActivity to open the
        // album by its name.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VaultActivity) mContext).goToAlbumDetails(finalData.get(position).getAlbumName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return finalData.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so that binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iView;
        TextView albumName, albumCount;

        View mainView;

        ImageView ad_image;
        RelativeLayout ad_container;
        TextView adTitle, adActionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            albumName = (TextView) itemView.findViewById(R.id.al_name);
            albumCount = (TextView) itemView.findViewById(R.id.al_number);
            iView = (ImageView) itemView.findViewById(R.id.album_image_vault_sp);
            ad_image = (ImageView) itemView.findViewById(R.id.ad_image);
            ad_container = (RelativeLayout) itemView.findViewById(R.id.ad_container);
            adTitle = (TextView) itemView.findViewById(R.id.ad_title);
            adActionButton = (TextView) itemView.findViewById(R.id.ad_action_button);

        }
    }


    /**
     * Rounds screenWidth / noOfRows to the nearest pixel: 1080 / 3 gives 360, and 1000 / 3 =
     * 333.33 gives 333.
     */
    public int rowHight(float screenWidth, float noOfRows) {
        return Math.round(screenWidth / noOfRows);
    }

    /**
     * The new flag reaches rows already on screen only because notifyDataSetChanged rebinds them
     * all.
     */
    public void statManager(boolean flg_) {
        isStatOn = flg_;
        notifyDataSetChanged();
    }

    /**
     * Looks for a cached frame named after the video file plus ".jpg" in a hidden folder under the
     * public Pictures directory and reuses it if present; otherwise it extracts a frame with
     * ThumbnailUtils and writes it as a JPEG at quality 90.
     */
    private String createThumbnails(String STRING_PATH_OF_VIDEO) {
        String filename = "";
        try {

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File temp_ = new File(STRING_PATH_OF_VIDEO);

            // For example, /x/clip.mp4 maps to <Pictures>/.vidplayer/saved_images/clip.mp4.jpg.
            File tempMain_ = new File(path + "/.vidplayer/saved_images/" + temp_.getName() + ".jpg");

            if (tempMain_.exists()) {
                filename = tempMain_.getAbsolutePath().toString();
            } else {
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(STRING_PATH_OF_VIDEO, 2);

                Matrix matrix = new Matrix();
                // The identity matrix makes this an unchanged copy of the extracted frame.
                Bitmap bitmap = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
                File myDir = new File(path + "/.vidplayer/saved_images");
                // Creates the cache folder and any missing parents before the write.
                myDir.mkdirs();
                String fname = temp_.getName() + ".jpg";
                File file = new File(myDir, fname);

                // The path is set before writing, so a failed write, caught below, still returns
                // this path.
                filename = file.getAbsolutePath();

                // Removes any existing file before writing the new frame.
                if (file.exists()) file.delete();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // An exception during lookup or extraction returns an empty string.
            filename = "";
            e.printStackTrace();
        }
        return filename;

    }

    /**
     * Each call replaces the nativeAd field. A listener fills its row only if its ad is still the
     * latest one requested for that row, so responses to earlier requests are ignored.
     */
    public void loadAd(final ImageView imgView, final RelativeLayout adContainer,
                       final TextView adTitle, final TextView adActionButton) {


        try {
            // A new ad object is created for every call and replaces the field.
            nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
            // The local reference lets the listener compare against this request after a later row
            // has replaced nativeAd.
            final NativeAd requestAd = nativeAd;
            // Tagging the container marks this request as the row's current one; rebinding clears
            // or replaces the tag.
            adContainer.setTag(requestAd);
            requestAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Logger.showError("NativeAd : ", "AdError : " + adError.getErrorCode());
                    // A failed load hides this row's ad block.
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    // The ad fills the row only if it is this request and the container has not
                    // been tagged by a newer request.
                    if (ad == requestAd && adContainer.getTag() == requestAd) {
                        Logger.showInfo("NativeAd : ", "onAdLoaded : " + ad.getPlacementId()
                                + " ad title : " + requestAd.getAdTitle());

                        // Each ad field is set in its own try, so if one fails the others still
                        // fill.
                        try {
                            NativeAd.downloadAndDisplayImage(requestAd.getAdIcon(), imgView);
                        } catch (Exception e) {
                            Logger.showError("NativAd : ", e.toString());
                        }
                        try {
                            adTitle.setText(requestAd.getAdTitle());
                        } catch (Exception e) {
                            Logger.showError("NativAd : ", e.toString());
                        }
                        try {
                            adActionButton.setText(requestAd.getAdCallToAction());
                        } catch (Exception e) {
                            Logger.showError("NativAd : ", e.toString());
                        }
                        try {
                            // Registers the action button with the SDK so taps on it count as ad
                            // interactions.
                            requestAd.registerViewForInteraction(adActionButton);
                        } catch (Exception e) {
                            Logger.showError("NativAd : ", e.toString());
                        }

                        // The block becomes visible only after its content is filled.
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    Logger.showError("NativeAd : ", "AdClick : " + ad.getPlacementId());
                }
            });
            // Loading is asynchronous; the result arrives in the listener above.
            requestAd.loadAd();
        } catch (Exception viewExc) {
            viewExc.printStackTrace();
        }
    }
}
