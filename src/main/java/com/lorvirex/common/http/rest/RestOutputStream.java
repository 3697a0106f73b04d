package com.lorvirex.common.http.rest;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffered request body that also takes strings, encoded with the charset of the request
 * (UTF-8 when it names none).
 */
public class RestOutputStream extends BufferedOutputStream {

	private final String charset;

	public RestOutputStream(OutputStream stream, String charset, int bufferSize) {
		super(stream, bufferSize);
		// Resolved once here. Every write(String) encodes with it.
		this.charset = RestUtil.getValidCharset(charset);
	}

	public RestOutputStream write(String value) throws IOException {
		// The bytes stay in the buffer until flush or close.
		write(value.getBytes(charset));
		return this;
	}
}
