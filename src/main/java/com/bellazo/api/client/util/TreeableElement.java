package com.bellazo.api.client.util;

/**
 * Common interface of a tree element.
 *
 * @param <T> identifier reference
 */
public interface TreeableElement<T> {

	public int getLevel();
	
	public void setLevel(int level);
	
	public T getId();
	
	public void setId(T id);
	
	/**
	 * TreeableCollection treats an element with a null parent id as the root.
	 */
	public T getParentId();
	
	public void setParentId(T parentId);
}
