/*
 * Album image type that adds an album position and a scroll pointer to the shared image fields. It
 * also provides a DiffUtil callback for list rows that wrap these images alongside section
 * headers. toString returns the title, so it returns null when no title is set.
 */
package com.bellazo.android.model;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.bellazo.android.repository.data.Resource;

public final class AlbumImageInfo extends AbstractAlbumImageInfo<Resource<AlbumImageInfo>> {

	/**
	 * DiffUtil calls areItemsTheSame to match rows and areContentsTheSame to decide whether a
	 * matched row is unchanged. Contents are compared by scroll pointer only, so a changed title
	 * or image with the same pointer counts as unchanged.
	 */
	public static final DiffUtil.ItemCallback<HeaderItemWrapper<AlbumImageInfo>> DIFF_CALLBACK = new DiffUtil.ItemCallback<HeaderItemWrapper<AlbumImageInfo>>() {

		@Override
		public boolean areContentsTheSame(final HeaderItemWrapper<AlbumImageInfo> oldItem,
										  final HeaderItemWrapper<AlbumImageInfo> newItem) {

			if (!TextUtils.equals(oldItem.getScrollPointer(), newItem.getScrollPointer())) {
				return false;
			}
			return true;
		}

		// Header rows have null data, which fails instanceof, so two headers never match here,
		// even when their scroll pointers are equal. Image rows match when both scroll pointers
		// and ids are equal, and TextUtils.equals treats two nulls as equal.
		@Override
		public boolean areItemsTheSame(final HeaderItemWrapper<AlbumImageInfo> oldItem,
									   final HeaderItemWrapper<AlbumImageInfo> newItem) {

			if (!TextUtils.equals(oldItem.getScrollPointer(), newItem.getScrollPointer())) {
				return false;
			}

			if (!(oldItem.getData() instanceof AlbumImageInfo)) {
				return false;
			}

			if (!(newItem.getData() instanceof AlbumImageInfo)) {
				return false;
			}

			if (!TextUtils.equals(oldItem.getData().getId(), newItem.getData().getId())) {
				return false;
			}
			return true;
		}
	};

	/**
	 * Boxed so that an unknown position can be null.
	 */
	private Integer indexInAlbum;
	
	private String scrollPointer;

	public Integer getIndexInAlbum() {
		return indexInAlbum;
	}

	public String getScrollPointer() {
		return scrollPointer;
	}
	
	public void setIndexInAlbum(final Integer indexInAlbum) {
		this.indexInAlbum = indexInAlbum;
	}

	public void setScrollPointer(final String scrollPointer) {
		this.scrollPointer = scrollPointer;
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
