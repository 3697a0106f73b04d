/*
 * Installs itself as the process-wide default uncaught exception handler. Each crash is recorded
 * as an "e" EventPojo carrying the time in seconds, the network generation and the stack trace,
 * and is saved through EventManager. The previous handler is kept and called afterwards, so the
 * usual crash handling still runs.
 */
package com.lorvirex.common.util;

import android.content.Context;

import com.lorvirex.EventManager;
import com.lorvirex.analytics.domain.EventPojo;
import com.lorvirex.analytics.util.DeviceInfoHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常记录为 "e" 事件，然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Calling init again does not store this handler as its own previous handler, which would
		// make it call itself in a loop.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while recording is caught, so the previous handler is still called.
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			EventPojo crash = new EventPojo();
			crash.setA("e");
			crash.setSt(Util.getCurrentTimeSecondStr());
			crash.setNw(DeviceInfoHelper.getNetGeneration(mContext));
			crash.setL(trace.toString());
			EventManager.create(mContext).saveCrash(crash);
		} catch (Throwable t) {
			DebugLog.e("CrashHandler " + t);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
