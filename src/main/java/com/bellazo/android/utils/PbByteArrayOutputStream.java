/*
 * Lets callers read written bytes in place; a write that grows the stream replaces the array, so a
 * buffer fetched earlier goes stale.
 */
package com.bellazo.android.utils;

import java.io.ByteArrayOutputStream;

public class PbByteArrayOutputStream extends ByteArrayOutputStream {

	public PbByteArrayOutputStream() {
		super();
	}

	public PbByteArrayOutputStream(int size) {
		super(size);
	}

	/**
	 * This method returns a reference to the internal buffer used to hold the
	 * data written to the stream, without copying it as toByteArray() does.
	 * Only the first size() bytes of the buffer are valid.
	 * 
	 * @return the internal buffer
	 */
	public byte[] getBuffer() {
		return buf;
	}
}
