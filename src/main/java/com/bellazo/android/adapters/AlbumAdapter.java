/*
 * Shows albums in a grid of square cells, each with a thumbnail, a name and an optional
 * photo/video count, and places native ads in some cells. A long press switches a selection mode
 * that is shared with the hosting LandingActivity. The adapter keeps the chosen albums in
 * selectedData and copies their IDs, as strings, into the activity's selected_albums_backup list.
 * It also reports the count and mode changes through the activity's methods. Outside selection
 * mode, a tap opens AlbumDetailsActivity for that album. The selection paths cast mContext to
 * LandingActivity, so the context must be one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.bellazo.android.AlbumDetailsActivity;
import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.AlbumDType;

import java.util.ArrayList;
import java.util.LinkedList;

public class AlbumAdapter extends
		RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
	Context mContext = null;
	/**
	 * Stored by reference from the constructor; sizes and entries are read at bind time, so
	 * changes to this list show after a notify call.
	 */
	LinkedList<AlbumDType> finalData = null;
	/**
	 * Holds the same AlbumDType objects as finalData; indexOf and remove match them through
	 * AlbumDType's equals.
	 */
	LinkedList<AlbumDType> selectedData = null;

	/**
	 * Side length in pixels of each square cell, set once in the constructor; for example a screen
	 * width of 1080 gives 360.
	 */
	int rowHight = 1;
	/**
	 * Changed by statsManager; when false every cell hides its count label.
	 */
	boolean isStasVisible = true;
	/**
	 * Set by a long press and by modeManagement; when true every cell shows its selection marker.
	 */
	boolean isSelectionModeOpen = false;
	RequestManager requestManager;

	public AlbumAdapter(Context con, LinkedList<AlbumDType> finalData,
			float screenWidth, RequestManager requestManager) {
		this.finalData = finalData;
		this.mContext = con;
		// Three columns, so each cell side is a third of the screen width.
		rowHight = rowHight(screenWidth, 3);
		this.requestManager = requestManager;
		selectedData = new LinkedList<AlbumDType>();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the root gets no layout params from XML and they are set
		// explicitly just below.
		View mainView = LayoutInflater.from(mContext).inflate(
				R.layout.items_album_view, null);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Thumbnail, selection overlay and ad image all get the same square size, so the overlay
		// covers the thumbnail exactly.
		mainView.findViewById(R.id.album_image).setLayoutParams(
				new RelativeLayout.LayoutParams(rowHight, rowHight));
		mainView.findViewById(R.id.selection_overlay).setLayoutParams(
				new RelativeLayout.LayoutParams(rowHight, rowHight));

		mainView.findViewById(R.id.ad_image).setLayoutParams(
				new RelativeLayout.LayoutParams(rowHight, rowHight));

		return new ViewHolder(mainView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Clearing the tag means a late ad callback from an earlier binding of this recycled
		// holder no longer matches the container, so it will not fill these views.
		holder.ad_container.setTag(null);

		// Ads go on every third item, or on the last item when there are only one or two
		if (!SmartApplication.getInstance().getUserData().getAccessToken()
				.equals("")) {

			if (SmartApplication.getInstance().getUserData()
					.getUserAccountType().equalsIgnoreCase("0")) {
				if (SmartApplication.getInstance().getTurnAd()
						.equalsIgnoreCase("1")) {
					if (finalData.size() == 1) {
						holder.ad_container.setVisibility(View.VISIBLE);

						loadAd(holder.ad_image, holder.ad_container,
								holder.adTitle, holder.adActionButton);
					} else if (finalData.size() == 2) {
						// With two albums, (position + 1) % 2 == 0 is true only at position 1.
						if (((position + 1) % 2) == 0) {
							Logger.showInfo("ModPosition : if : ", "" + position);
							holder.ad_container.setVisibility(View.VISIBLE);
							loadAd(holder.ad_image, holder.ad_container,
									holder.adTitle, holder.adActionButton);
						} else {
							Logger.showInfo("ModPosition : else : ", ""
									+ position);
							holder.ad_container.setVisibility(View.GONE);
						}
					} else {
						// Ad cells fall at positions 2, 5, 8 and so on.
						if (((position + 1) % 3) == 0) {
							Logger.showInfo("ModPosition : if : ", "" + position);
							holder.ad_container.setVisibility(View.VISIBLE);
							loadAd(holder.ad_image, holder.ad_container,
									holder.adTitle, holder.adActionButton);
						} else {
							Logger.showInfo("ModPosition : else : ", ""
									+ position);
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
			if (SmartApplication.getInstance().getTurnAd()
					.equalsIgnoreCase("1")) {
				if (finalData.size() == 1) {
					holder.ad_container.setVisibility(View.VISIBLE);

					loadAd(holder.ad_image, holder.ad_container,
							holder.adTitle, holder.adActionButton);
				} else if (finalData.size() == 2) {
					if (((position + 1) % 2) == 0) {
						Logger.showInfo("ModPosition : if : ", "" + position);
						holder.ad_container.setVisibility(View.VISIBLE);
						loadAd(holder.ad_image, holder.ad_container,
								holder.adTitle, holder.adActionButton);
					} else {
						Logger.showInfo("ModPosition : else : ", "" + position);
						holder.ad_container.setVisibility(View.GONE);
					}
				} else {
					if (((position + 1) % 3) == 0) {
						Logger.showInfo("ModPosition : if : ", "" + position);
						holder.ad_container.setVisibility(View.VISIBLE);
						loadAd(holder.ad_image, holder.ad_container,
								holder.adTitle, holder.adActionButton);
					} else {
						Logger.showInfo("ModPosition : else : ", "" + position);
						holder.ad_container.setVisibility(View.GONE);
					}
				}
			} else {
				holder.ad_container.setVisibility(View.GONE);
			}
		}
		// Making the ad container clickable keeps taps on it from reaching the row's own click
		// listener.
		holder.ad_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		try {
			
			if (!finalData.get(position).getImageURL().equalsIgnoreCase("")) {
				requestManager
						.asBitmap().load("file://" + finalData.get(position).getImageURL())
						
						.thumbnail(0.08f).override(300, 300).centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.iView);
			}
		} catch (Exception err) {

			// Failures while starting the image load are only logged; the rest of the cell is
			// still bound.
			Logger.showError("AlbumAdapter : ", err.toString());
		}
		
		if (isStasVisible) {
			holder.albumCount.setVisibility(View.VISIBLE);

			// Builds the label in two steps. For 3 images and 1 video it reads "3 Photos  1
			// Video". With 0 images the label starts empty, so 2 videos gives " 2 Videos".
			if (finalData.get(position).getImageCount() > 1) {
				holder.albumCount.setText(finalData.get(position)
						.getImageCount()
						+ " Photos ");
			} else {
				if (finalData.get(position).getImageCount() == 0) {
					holder.albumCount.setText("");
				} else {
					holder.albumCount.setText(finalData.get(position)
							.getImageCount()
							+ " Photo ");
				}
			}

			if (finalData.get(position).getVideoCount() > 1) {
				holder.albumCount.setText(holder.albumCount.getText()
						.toString()
						+ " "
						+ finalData.get(position).getVideoCount() + " Videos");
			} else {
				// With no videos the photo text is kept unchanged.
				if (finalData.get(position).getVideoCount() == 0) {
					holder.albumCount.setText(holder.albumCount.getText()
							.toString());
				} else {
					holder.albumCount.setText(holder.albumCount.getText()
							.toString()
							+ " "
							+ finalData.get(position).getVideoCount() + " Video");
				}
			}
		} else {
			holder.albumCount.setVisibility(View.GONE);
		}

		holder.albumName.setText(finalData.get(position).getAlbumName());

		// Outside selection mode both marker and overlay are hidden; inside it every cell shows
		// the marker, and only selected albums get the overlay and the filled marker.
		if (!isSelectionModeOpen) {
			holder.multiSelectMarker.setVisibility(View.GONE);
			holder.selectionOverlay.setVisibility(View.GONE);
		} else {
			holder.multiSelectMarker.setVisibility(View.VISIBLE);

			if (selectedData.indexOf(finalData.get(position)) < 0) {
				holder.selectionOverlay.setVisibility(View.GONE);
				holder.multiSelectMarker
						.setBackgroundResource(R.drawable.ic_action_blank_selection);
			} else {
				holder.selectionOverlay.setVisibility(View.VISIBLE);
				holder.multiSelectMarker
						.setBackgroundResource(R.drawable.ic_action_selection_full);
			}
		}

		// Toggles selection mode. Entering clears any earlier selection, selects the pressed
		// album, and resets the activity's ID list to just that album's ID. Leaving only hides the
		// markers and leaves selectedData as it is.
		holder.mainView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				if (isSelectionModeOpen) {
					isSelectionModeOpen = false;
					((LandingActivity) mContext).setSelectionAlbum(false, 3);
				} else {
					try {
						isSelectionModeOpen = true;
						selectedData.clear();
						((LandingActivity) mContext).setSelectionAlbum(true, 2);
						selectedData.add(finalData.get(position));
						((LandingActivity) mContext)
								.albumSelectionHeaderCpunt(selectedData.size());
						((LandingActivity) mContext).selected_albums_backup = new ArrayList<String>();
						((LandingActivity) mContext).selected_albums_backup
								.add(finalData.get(position).getAlbumID() + "");
						Logger.showError("BackImageService",
								"@@ got add :: "
										+ finalData.get(position).getAlbumID());
					} catch (Exception err) {

						Logger.showError("AlbumAdapter : ", err.toString());

					}

				}
				// Rebinds every cell, so markers appear or vanish across the whole grid. Returning
				// true consumes the press, so the click listener does not also fire.
				notifyDataSetChanged();
				return true;
			}
		});

		// In selection mode a tap adds or removes this album and keeps the activity's ID list in
		// step; otherwise it opens the album's details.
		holder.mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isSelectionModeOpen) {

					try {
						if (selectedData.indexOf(finalData.get(position)) < 0) {
							selectedData.add(finalData.get(position));

							((LandingActivity) mContext).selected_albums_backup
									.add(finalData.get(position).getAlbumID()
											+ "");
							
							Log.i("BackImageService",
									"@@ got add :: "
											+ finalData.get(position)
													.getAlbumID());

						} else {
							// The ID is matched as a string in the backup list; the log line reads
							// that element before it is removed by index.
							selectedData.remove(finalData.get(position));
							Log.i("BackImageService",
									"@@ got remove :: "
											+ ((LandingActivity) mContext).selected_albums_backup
													.get(((LandingActivity) mContext).selected_albums_backup
															.indexOf(""
																	+ finalData
																			.get(position)
																			.getAlbumID())));
							((LandingActivity) mContext).selected_albums_backup
									.remove(((LandingActivity) mContext).selected_albums_backup
											.indexOf(""
													+ finalData.get(position)
															.getAlbumID()));
						}

						((LandingActivity) mContext)
								.albumSelectionHeaderCpunt(selectedData.size());
						notifyDataSetChanged();
					} catch (Exception err) {

						Logger.showError("AlbumAdapter : ", err.toString());

					}
				} else {
					try {
						// Name and ID are passed as string extras; the + "" turns the ID into a
						// string.
						Intent intent = new Intent();
						intent.setClass(mContext, AlbumDetailsActivity.class);
						intent.putExtra("ALBUM_NAME", finalData.get(position)
								.getAlbumName() + "");
						intent.putExtra("ALBUM_ID", finalData.get(position)
								.getAlbumID() + "");
						mContext.startActivity(intent);
					} catch (Exception exception) {
						exception.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return finalData.size();
	}

	/**
	 * Divides and rounds to the nearest pixel; for example 1000 / 3 = 333.33 gives 333.
	 */
	public int rowHight(float screenWidth, float noOfRows) {
		int hight = 0;
		hight = Math.round(screenWidth / noOfRows);
		return hight;
	}

	/**
	 * Switches the count labels on or off for all cells at once.
	 */
	public void statsManager(boolean flag_) {
		isStasVisible = flag_;
		notifyDataSetChanged();
	}

	/**
	 * Opens or closes selection mode without a long press. Opening clears the selection and
	 * reports a count of zero to the activity.
	 */
	public void modeManagement(boolean flag_) {
		if (flag_) {
			isSelectionModeOpen = true;
			selectedData.clear();
			((LandingActivity) mContext)
					.albumSelectionHeaderCpunt(selectedData.size());
			((LandingActivity) mContext).setSelectionAlbum(true, 2);
		} else {
			isSelectionModeOpen = false;
			((LandingActivity) mContext).setSelectionAlbum(false, 3);
		}
		notifyDataSetChanged();

	}

	/**
	 * Returns the live list, not a copy, so a caller's changes affect which cells show as
	 * selected.
	 */
	public LinkedList<AlbumDType> getSelectedData() {
		return selectedData;
	}

	/**
	 * Looks up each child view once per created cell, so binding does not repeat findViewById.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View mainView = null;
		TextView albumName = null;
		TextView albumCount = null;

		TextView adTitle = null;
		TextView adActionButton = null;

		RelativeLayout main_container = null;
		RelativeLayout ad_container = null;
		
		ImageView iView = null;
		ImageView ad_image = null;
		ImageView multiSelectMarker = null;
		View selectionOverlay = null;

		public ViewHolder(View itemView) {
			super(itemView);
			mainView = itemView;
			main_container = (RelativeLayout) itemView
					.findViewById(R.id.main_container);
			ad_container = (RelativeLayout) itemView
					.findViewById(R.id.ad_container);
			albumName = (TextView) itemView.findViewById(R.id.al_name);
			albumCount = (TextView) itemView.findViewById(R.id.al_number);
			iView = (ImageView) itemView.findViewById(R.id.album_image);
			ad_image = (ImageView) itemView.findViewById(R.id.ad_image);
			multiSelectMarker = (ImageView) itemView
					.findViewById(R.id.selection_point);
			selectionOverlay = itemView.findViewById(R.id.selection_overlay);

			adTitle = (TextView) itemView.findViewById(R.id.ad_title);
			adActionButton = (TextView) itemView
					.findViewById(R.id.ad_action_button);

		}
	}

	/**
	 * Holds the most recent ad request; each loadAd call replaces it, so it does not refer to any
	 * particular row.
	 */
	private NativeAd nativeAd;


	/**
	 * Starts one native ad request for the given cell views. When it loads, the icon, title and
	 * call-to-action are filled; a load error hides the container.
	 */
	public void loadAd(final ImageView imgView, final RelativeLayout adContainer,
			final TextView adTitle, final TextView adActionButton) {
		try {
			// The final local copy is what the callbacks compare against, because the field may be
			// replaced by later binds before this request returns.
			final NativeAd nativeAd = this.nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
			// The tag marks which request currently owns this container; a rebind clears or
			// replaces it.
			adContainer.setTag(nativeAd);
			nativeAd.setAdListener(new AbstractAdListener() {

				@Override
				public void onError(Ad ad, AdError adError) {
					super.onError(ad, adError);
					// A failed request hides the ad cell so no empty frame is left.
					adContainer.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					super.onAdLoaded(ad);
					// Each request's callbacks use that request's own ad, so every row fills its
					// own views while they still show that row.
					if (ad == nativeAd && adContainer.getTag() == nativeAd) {
						try {
							// Each step has its own try, so one failing field does not stop the
							// others from being filled.
							NativeAd.downloadAndDisplayImage(
									nativeAd.getAdIcon(), imgView);
						} catch (Exception exception) {
							Logger.showError("NativAd : ", exception.toString());
						}

						try {
							adTitle.setText(nativeAd.getAdTitle());
						} catch (Exception exception) {
							Logger.showError("NativAd : ", exception.toString());
						}

						try {
							adActionButton.setText(nativeAd
									.getAdCallToAction());
						} catch (Exception exception) {
							Logger.showError("NativAd : ", exception.toString());
						}

						try {
							// Only the action button is registered, so only it acts as the ad's
							// click target.
							nativeAd.registerViewForInteraction(adActionButton);
						} catch (Exception exception) {
							Logger.showError("NativAd : ", exception.toString());
						}
						adContainer.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAdClicked(Ad ad) {
					super.onAdClicked(ad);
					Logger.showError("NativeAd : ",
							"AdClick : " + ad.getPlacementId());
				}
			});
			// The request runs asynchronously; the listener above receives the result later.
			nativeAd.loadAd();

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}


}
