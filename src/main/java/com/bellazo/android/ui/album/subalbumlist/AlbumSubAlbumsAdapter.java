/*
 * Supplies the sub-album rows for a selectable list built by the base adapter. It picks the
 * header, large or small row layout and builds a header holder or a row holder for the given item
 * type. After each bind it hands the row holder the two listeners stored here. Because listeners
 * are copied only at bind time, a listener set after rows are bound reaches those rows only when
 * they are bound again.
 */
package com.bellazo.android.ui.album.subalbumlist;

import android.view.View;

import com.bellazo.android.R;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.ui.album.AlbumSelectedListener;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.widgets.SelectableItemsAdapter;
import com.bellazo.android.ui.widgets.SelectableViewHolder;


public class AlbumSubAlbumsAdapter extends SelectableItemsAdapter<SubAlbumInfo, SelectableViewHolder<SubAlbumInfo>> {

  // === Public Interfaces ===
  public interface ItemDetailsClickListener {
    void onItemDetailsClicked(String subAlbumId);
  }


  // === Members ===
  private AlbumSelectedListener albumSelectedListener;

  // === SelectableItemsAdapter Implementation ===
  @Override
  public long getItemId(ItemWrapper<SubAlbumInfo> item) {
    // The wrapper's int hash code is widened to a long, so any two wrappers with equal hash codes
    // get the same stable id.
    return item.hashCode();
  }

  @Override
  public SelectableViewHolder<SubAlbumInfo> onCreateHeaderViewHolder(View header) {
    return new SubAlbumHeaderViewHolder(header);
  }

  @Override
  public SelectableViewHolder<SubAlbumInfo> onCreateViewHolder(View itemView, ListItemType itemType) {
    return new SubAlbumViewHolder(itemView, itemType);
  }

  @Override
  public void onPostBindViewHolder(SelectableViewHolder<SubAlbumInfo> holder, ItemWrapper<SubAlbumInfo> item, boolean hasStableIds) {
    // Only row holders receive the listeners; the header holder gets neither.
    if (holder instanceof SubAlbumViewHolder) {
      ((SubAlbumViewHolder) holder).albumSelectedListener = albumSelectedListener;
      ((SubAlbumViewHolder) holder).itemDetailsClickListener = itemDetailsClickListener;
    }
  }


  // === Members ===
  private ItemDetailsClickListener itemDetailsClickListener;

  // === Overrides / Implementations ===
  @Override
  public int getHeaderLayoutRes() {
    return R.layout.list_item_album_header;
  }

  @Override
  public int getLargeLayoutRes() {
    return R.layout.list_item_album_large;
  }

  @Override
  public int getSmallLayoutRes() {
    return R.layout.list_item_album_small;
  }

  // === Public Methods ===
  public void setAlbumSelectedListener(AlbumSelectedListener listener) {
    albumSelectedListener = listener;
  }

  // === Public Methods ===
  public void setItemDetailsListener(ItemDetailsClickListener listener) {
    itemDetailsClickListener = listener;
  }
}
