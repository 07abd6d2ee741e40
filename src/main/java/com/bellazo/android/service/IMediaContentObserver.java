package com.bellazo.android.service;

/**
 * Interface for receiving notifications of MediaStore changes.  The interface
 * reports only the fact that a change has occurred.
 */
public interface IMediaContentObserver {
	/**
	 * Carries no details, so implementors must query again to learn what changed.
	 */
	public void onMediaChange();
}
