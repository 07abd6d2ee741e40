package com.bellazo.api.client.util;

import java.util.Comparator;

/**
 * Tagging interface that is used in pair with a TreeableCollection instance.
 * Allows to use comparator for purposes of TreeableCollection
 * in order to provide capabilities to keep tree structure.
 * 
 * It is strongly recommended to override 
 * equals method.
 */
public interface TreeableComparator<T extends TreeableElement<?>> extends Comparator<T> {

	/**
	 * Implementers should notice that equals method
	 * is required for TreeableCollection to reuse its cached sorted list.
	 * As result TreeableComparator MUST override equals method in common.
	 */
	@Override
	public boolean equals(Object o);
}
