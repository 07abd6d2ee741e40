/*
 * Wraps an upload cursor to make toString show the current row's upload status, media URI and file
 * name after the wrapped cursor's own text.
 */
package com.bellazo.android.service;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.bellazo.android.PbApp;

public class UploadCursor extends CursorWrapper {
	private PbApp mApplication;
	
	public UploadCursor(Cursor cursor, PbApp application) {
		super(cursor);
		mApplication = application;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		// This reads whichever row the cursor is on now, so the output changes as the cursor
		// moves.
		sb.append(", ").append(getString(getColumnIndex("upload_status")));
		sb.append(": ").append(getString(getColumnIndex("media_uri")));
		sb.append(": ").append(getString(getColumnIndex("filename")));
		return sb.toString();
	}

}
