/*
 * Holds a ByteBuffer with its size, plus width, height and top and left percentages; only the
 * buffer has a setter, and the other values are written through the public fields.
 */
package com.telvanex.voplayer;

import java.nio.ByteBuffer;

public class VOFingerprintData {
	public ByteBuffer mBuffer = null;
	public int mBufferSize = 0;
	public int mWidth = 0;
	public int mHeight = 0;
	public int mTopPercent = 0;
	public int mLeftPercent = 0;

	public static final String TAG = "VOFingerprintData";
	
	public final ByteBuffer getBuffer() {
		return mBuffer;
	}

	/**
	 * The size is stored as given and is not checked against the buffer.
	 */
	public final void setBuffer(ByteBuffer buffer, int size) {
		mBuffer = buffer;
		mBufferSize = size;
	}

	public final int getWidth() {
		return mWidth;
	}

	public final int getHeight() {
		return mHeight;
	}

	public final int getTopPercent() {
		return mTopPercent;
	}

	public final int getLeftPercent() {
		return mLeftPercent;
	}
}
