package com.lorvirex.common.util;

import android.os.AsyncTask;

public class AsyncTaskExecutor {

	/**
	 * Runs the task on the shared pool, so tasks do not wait for each other.
	 */
	@SafeVarargs
	public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
		// Plain execute() would run tasks one at a time on the serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
