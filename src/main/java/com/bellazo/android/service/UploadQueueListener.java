/*
 * Receives the old and new active-upload counts whenever UploadQueue changes its active size.
 */
package com.bellazo.android.service;

public interface UploadQueueListener {

	public void queueSizeChanged(int oldSize, int newSize);
}
