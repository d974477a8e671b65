package com.belvonix.xhb.lib.app;

import android.content.Context;

import com.belvonix.xhb.lib.log.Logger;

/**
 * 全局未捕获异常处理：记录日志后交给原来的处理器
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final AppCrashHandler INSTANCE = new AppCrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private AppCrashHandler() {
	}

	public static AppCrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e("QLIB", "uncaught exception in thread " + thread.getName());
		Logger.e(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
