package com.weldazo.android.mmdslib.util;

import android.util.Log;

/** General purpose helpers: logging, blank strings and rounding. */
public class Util {
	private static final String TAG = "MMDSLib";

	/** logs an error message along with its cause */
	public static void errmsg(String msg, Throwable ex) {
		Log.e(TAG, msg, ex);
	}

	/** logs a line of diagnostic output */
	public static void writeln(String msg) {
		Log.i(TAG, msg);
	}

	/** true if the string is null or holds only white space */
	public static boolean isBlank(String str) {
		// Null counts as blank. trim drops every character up to the space, so a string of control
		// characters alone is blank too.
		return str == null || str.trim().length() == 0;
	}

	public static boolean notBlank(String str) {
		return !isBlank(str);
	}

	/** nearest integer */
	public static int iround(float v) {
		return Math.round(v);
	}

	/** smallest integer not below the value */
	public static int iceil(float v) {
		// Rounds towards positive infinity: 2.1 gives 3 and -2.1 gives -2.
		return (int) Math.ceil(v);
	}
}
