/*
 * Wraps Android systrace sections so that they run only when debug logging was on at class load
 * and the device is API 18 or newer. A section given no name is named after the calling method.
 */
package org.velreren.android.coreplayer.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;

@TargetApi(18)
public class TraceUtils {

	private static final int MIN_STACK_OFFSET = 2;
	private static final int DEFAULT_STACK_OFFSET = 4;
	/**
	 * Read once, so that beginSection and endSection agree; each begun section must be closed by
	 * endSection on the same thread.
	 */
	private static final boolean DEBUG = DebugLog.isDebug();

	public static void beginSection(String tag) {
		if (!DEBUG) {
			return;
		}
		if (TextUtils.isEmpty(tag)) {
			tag = generateTag();
		}
		if (Build.VERSION.SDK_INT >= 18) {
			Trace.beginSection(tag);
		}
	}

	public static void endSection() {
		if (!DEBUG) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 18) {
			Trace.endSection();
		}
	}

	private static String generateTag() {
		StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		// Index 0 is getStackTrace and index 1 is generateTag; the first frame outside TraceUtils
		// after them is the caller of beginSection, giving a tag such as Foo.onCreate.
		for (int i = MIN_STACK_OFFSET; i < stackTrace.length; i++) {
			if (!stackTrace[i].getClassName().equals(TraceUtils.class.getName())) {
				String simpleClassName = getSimpleClassName(stackTrace[i]
						.getClassName());
				return simpleClassName + "." + stackTrace[i].getMethodName();
			}
		}
		String simpleClassName = getSimpleClassName(stackTrace[DEFAULT_STACK_OFFSET]
				.getClassName());
		String tag = simpleClassName + "."
				+ stackTrace[DEFAULT_STACK_OFFSET].getMethodName();
		return tag;
	}

	private static String getSimpleClassName(String name) {
		// "a.b.Foo$Bar" gives "Foo$Bar"; a name with no dot comes back whole.
		return name.substring(name.lastIndexOf(".") + 1);
	}

}
