/*
 * Builds threads that lower themselves to Android background priority before running their task,
 * named with threadName when that is non-empty.
 */
package com.lorvirex.common.imagecache.concurrent;

import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;

public class BackgroundPriorityThreadFactory implements ThreadFactory {

	public String threadName;

	public BackgroundPriorityThreadFactory() {
	}

	public BackgroundPriorityThreadFactory(String threadName) {
		this.threadName = threadName;
	}

	@Override
	public Thread newThread(Runnable r) {
		if (!TextUtils.isEmpty(threadName)) {
			return new Thread(r, threadName) {
				@Override
				public void run() {
					// Process.setThreadPriority acts on the calling thread, so it has to run here
					// inside run, on the new thread, not in newThread, which runs on the caller's
					// thread.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					super.run();
				}
			};
		}
		return new Thread(r) {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				super.run();
			}
		};
	}
}
