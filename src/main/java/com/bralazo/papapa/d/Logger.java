/*
 * Writes info and debug messages to the Android log under one fixed tag. Each message is gated by
 * a minimum level, which here lets both through.
 */
package com.bralazo.papapa.d;

import android.util.Log;

/**
 * This class provides logging capabilities.
 * 
 */
public final class Logger {

	private static int logLevel = Log.VERBOSE;

	public static void info(String message) {
		if (logLevel <= Log.INFO) {
			Log.i("one_dollar", message);
		}
	}

	public static void debug(String message) {
		if (logLevel <= Log.DEBUG) {
			Log.d("one_dollar", message);
		}
	}
}
