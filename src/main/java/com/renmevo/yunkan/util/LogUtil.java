/*
 * Thin static wrappers over android.util.Log that write only when the static isDebug flag is true,
 * and it starts false. Most calls use the fixed tag "TAG", while the Context overloads use
 * context.toString() as the tag. debug, error, logException, printStackTrace and printException
 * only forward to d or e.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	private static boolean isDebug;
	private static final String TAG = "TAG";

	protected LogUtil() {}

	public static void d(String message) {
		if (isDebug) Log.d(TAG, message);
	}

	public static void w(Throwable e) {
		if (isDebug) Log.w(TAG, e.getMessage(), e);
	}

	public static void d(Context context, String message) {
		if (isDebug) Log.d(context.toString(), message);
	}

	public static void e(String message) {
		if (isDebug) Log.e(TAG, message);
	}

	public static void e(Context context, String message) {
		if (isDebug) Log.e(context.toString(), message);
	}

	public static void info(String message) {
		if (isDebug) Log.i(TAG, message);
	}

	public static void debug(String message) {
		d(message);
	}

	public static void e(Throwable e) {
		if (isDebug) Log.e(TAG, e.getMessage(), e);
	}

	public static void error(String message) {
		e(message);
	}

	public static void error(Throwable e) {
		e(e);
	}

	public static void logException(Throwable e) {
		e(e);
	}

	public static void printStackTrace(Throwable e) {
		e(e);
	}

	public static void printException(Throwable e) {
		e(e);
	}

}
