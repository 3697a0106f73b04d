package com.lorvirex.common.http.rest;

import java.io.IOException;

/**
 * Unchecked wrapper of a request failure; the code "retry" marks the ones worth another try.
 */
public class RestException extends RuntimeException {

	/**
	 * Null when built from a bare IOException. Compare with "retry" to decide on another attempt.
	 */
	private String errorCode;

	public RestException(IOException cause) {
		super(cause);
	}

	public RestException(IOException cause, String errorCode) {
		super(cause);
		this.errorCode = errorCode;
	}

	public RestException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
