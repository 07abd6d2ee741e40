/*
 * Pairs the PendingIntent a notification fires with its icon resource id, and rejects a null
 * intent with the checked InstantiationException, which subclass constructors must also declare.
 */
package com.bellazo.android.commons.util;

import android.app.PendingIntent;

public class NotificationInfo {
	private PendingIntent intent;
	private int iconResource;
	
	
	public NotificationInfo(PendingIntent intent, int iconResource) throws InstantiationException{
		if(intent == null) throw new InstantiationException("PendingIntent must not be null");
		this.intent = intent;
		this.iconResource = iconResource;
	}
	
	
	/**
	 * @return the pendingIntent
	 */
	public PendingIntent getPendingIntent() {
		return intent;
	}
	/**
	 * @return the iconResource
	 */
	public int getIconResource() {
		return iconResource;
	}
	
}
