/*
 * Checked exception that carries a VOStatusCode, read through getStatus or the public mCode; the
 * message defaults to null.
 */
package com.telvanex.exceptions;

public class VOException extends Exception {

	public VOStatusCode mCode;

	public VOException(VOStatusCode statusCode) {
		this(statusCode, null);
	}

	public VOException(VOStatusCode statusCode, String message) {
		super(message);
		mCode = statusCode;
	}

	public VOStatusCode getStatus() {
		return mCode;
	}

}
