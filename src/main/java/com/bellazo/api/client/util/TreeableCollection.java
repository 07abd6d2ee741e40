/*
 * Indexes elements by id and by parent id, then flattens them into a depth-first list starting at
 * the root, setting each element's level on the way. Siblings are sorted by the supplied
 * comparator, so the tree shape survives sorting. The last built list is cached and reused while
 * an equal comparator is passed in.
 */
package com.bellazo.api.client.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for TreeableElement collection.
 * Sets each element's level via TreeableElement#setLevel(int) while building the tree.
 *
 * @param <I> identifier
 * @param <T> generic type with extends TreeableElement
 */
public class TreeableCollection<I, T extends TreeableElement<I>> {
	
	private I rootIdentifier = null;
	private Map<I, T> collectionByIdMap = new HashMap<I, T>();
	private Map<I, List<I>> childrenMap = new HashMap<I, List<I>>();
	
	private Comparator<T> currentSortComparator = null;
	private List<T> currentSortedTreeList = null;
	
	public TreeableCollection(Collection<T> elements) {
		if (elements != null) {
			for (T currentElement : elements) {
				// An element with a null parent id becomes the root; if several have one, the last
				// one seen wins.
				if (currentElement.getParentId() == null) {
					rootIdentifier = currentElement.getId();
				} else {
					List<I> childrenIdList = null;
					if (childrenMap.containsKey(currentElement.getParentId())) {
						childrenIdList = childrenMap.get(currentElement.getParentId());
					} else {
						childrenIdList = new ArrayList<I>();
					}
					
					childrenIdList.add(currentElement.getId());
					childrenMap.put(currentElement.getParentId(), childrenIdList);
				}
				
				// Elements whose parent id never appears are stored here but are never reached
				// from the root.
				collectionByIdMap.put(currentElement.getId(), currentElement);
			}
		}
	}

	
	public List<T> getTreedList(TreeableComparator<T> comparator) {
		List<T> resultList = null;
		
		// Reuse depends on the comparator's equals, so an equal comparator skips rebuilding and
		// returns the same list instance.
		if (currentSortedTreeList != null 
				&& currentSortComparator != null 
				&& currentSortComparator.equals(comparator)) {
			
			resultList = currentSortedTreeList;
		} else {
			if (rootIdentifier == null 
					|| collectionByIdMap.isEmpty()) {
				
				// Returns null, not an empty list, when there is no root or no elements.
				return resultList;
			}
		
			int defaultLevel = 0;
			
			resultList = new ArrayList<T>();
			T rootElement = collectionByIdMap.get(rootIdentifier);
			rootElement.setLevel(defaultLevel);
			resultList.add(rootElement);
			
			// Children start at level 1. Example: root A with children C and B, ascending by
			// title, gives A(0), B(1), B's descendants (level 2 and deeper), then C(1).
			buildTreedList(resultList, rootElement.getId(), comparator, ++defaultLevel);
			
			currentSortComparator = comparator;
			currentSortedTreeList = resultList;
		}
		return resultList;
	}
	
	private void buildTreedList(List<T> treedList, I parentId, TreeableComparator<T> comparator, int level) {
		List<T> childrenSortedList = getChildrenSorted(parentId, comparator, level);
		if (childrenSortedList != null) {
			for (T currentElement : childrenSortedList) {
				treedList.add(currentElement);
				buildTreedList(treedList, currentElement.getId(), comparator, level + 1);
			}
		}
	}
	
	public List<T> getChildrenSorted(I parentIdentifier, TreeableComparator<T> comparator, int level) {
		List<T> resultList = null;
		
		List<I> childrenIdList = childrenMap.get(parentIdentifier);
		if (childrenIdList != null
					&& !childrenIdList.isEmpty()) {
			
			resultList = new ArrayList<T>();
			for (I currentId : childrenIdList) {
				T element = collectionByIdMap.get(currentId);
				element.setLevel(level);
				resultList.add(element);
			}
			
			// Only one parent's children are sorted at a time, which keeps each subtree directly
			// after its parent.
			Collections.sort(resultList, comparator);
		}
		
		return resultList;
	}
}
