/*
 * Wraps an I/O step so the stream is flushed when it is Flushable and is closed in every case. A
 * close failure is rethrown only when run succeeded and ignoreCloseExceptions is false. Otherwise,
 * any exception the caller sees comes from run.
 */
package com.lorvirex.common.http.rest;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Runs an operation on a stream, then flushes and closes it, also when the operation fails.
 */
public abstract class CloseOperation<V> implements Callable<V> {

	private final Closeable closeable;

	private final boolean ignoreCloseExceptions;

	protected CloseOperation(Closeable closeable, boolean ignoreCloseExceptions) {
		this.closeable = closeable;
		this.ignoreCloseExceptions = ignoreCloseExceptions;
	}

	protected abstract V run() throws IOException;

	@Override
	public V call() throws IOException {
		boolean failed = true;
		try {
			V result = run();
			failed = false;
			return result;
		} finally {
			try {
				if (closeable instanceof Flushable)
					((Flushable) closeable).flush();
				closeable.close();
			} catch (IOException e) {
				// 操作本身失败时，抛出的是那个异常
				if (!failed && !ignoreCloseExceptions)
					throw e;
			}
		}
	}
}
