/*
 * Each row is either an item or a header. An item is built with the first constructor and holds
 * data with a count of 0. A header is built with the other constructors and holds a bucket name
 * and count with null data. Headers compare by bucket and count and items by their data; collapsed
 * state, scroll pointer and skip flag never affect equality.
 */
package com.bellazo.android.model;

/**
 * Wraps either a data item or a section header, so that items can be grouped
 * under headers in a list.
 */
public final class HeaderItemWrapper<T> {
	
	private final String bucket;
	private final T data;
	private final boolean isHeader;
	private int count;
	private boolean isCollapsed;
	private final String scrollPointer;
	private boolean wasSkipped;
	
	/**
	 * Item row: isHeader is false and count starts at 0, and bucket names the group that the item
	 * is listed under.
	 */
	public HeaderItemWrapper(final T data, final String bucket, final boolean isCollapsed, final String scrollPointer) {
		this.data = data;
		this.count = 0;
		this.isHeader = false;
		this.bucket = bucket;
		this.isCollapsed = isCollapsed;
		this.scrollPointer = scrollPointer;
		this.wasSkipped = false;
	}
	
	public HeaderItemWrapper(final String bucket, final int count, final boolean isCollapsed, final String scrollPointer) {
		this.data = null;
		this.count = count;
		this.isHeader = true;
		this.bucket = bucket;
		this.isCollapsed = isCollapsed;
		this.scrollPointer = scrollPointer;
		this.wasSkipped = false;
	}
	
	/**
	 * Same as the header constructor above, except that the caller sets wasSkipped instead of it
	 * defaulting to false.
	 */
	public HeaderItemWrapper(final String bucket, final int count, final boolean isCollapsed, final String scrollPointer,
							 final boolean wasSkipped) {

		this.data = null;
		this.count = count;
		this.isHeader = true;
		this.bucket = bucket;
		this.isCollapsed = isCollapsed;
		this.scrollPointer = scrollPointer;
		this.wasSkipped = wasSkipped;
	}

	/**
	 * Headers are equal only when both bucket and count match, so a header changed by setCount no
	 * longer equals an older copy. A null bucket on this header throws NullPointerException. Item
	 * rows delegate to data.equals, which throws if this row's data is null.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof HeaderItemWrapper)) {
			return false;
		}
		
		HeaderItemWrapper other = (HeaderItemWrapper)obj;
		
		if (this.isHeader != other.isHeader()) {
			return false;
		}
		
		if (this.isHeader) {
			if (!this.bucket.equals(other.getBucket())) {
				return false;
			}
			if (this.count != other.getCount()) {
				return false;
			}
		} else {

			if (!this.data.equals(other.getData())) {
				return false;
			}
		}
		
		return true;
	}
	
	public String getBucket() {
		return bucket;
	}
	
	public int getCount() {
		return count;
	}
	
	public T getData() {
		return data;
	}
	
	public boolean getIsCollapsed() {
		return isCollapsed;
	}

	/**
	 * Returns the same value as getBucket.
	 */
	public String getName() {
		return bucket;
	}
	
	public String getScrollPointer() {
		return scrollPointer;
	}

	public boolean getWasSkipped() {
		return wasSkipped;
	}

	/**
	 * Uses the data's hash, else the bucket's, else identity. Equal headers therefore share the
	 * bucket's hash and equal items share the data's hash.
	 */
	@Override
	public int hashCode() {
		if (data != null) {
			return data.hashCode();
		} else if (bucket != null) {
			return bucket.hashCode();
		} else {
			return super.hashCode();
		}
	}
	
	public boolean isHeader() {
		return isHeader;
	}
	
	public void setCollapsed(final boolean isCollapsed) {
		this.isCollapsed = isCollapsed;
	}
	
	public void setCount(final int i) {
		this.count = i;
	}
	
	public void setWasSkipped(final boolean wasSkipped) {
		this.wasSkipped = wasSkipped;
	}
	
	/**
	 * Item rows delegate to data.toString, which for AlbumImageInfo returns its title.
	 */
	@Override
	public String toString() {
		if (this.isHeader) {
			return bucket;
		} else {
			return this.data.toString();
		}
	}

}
