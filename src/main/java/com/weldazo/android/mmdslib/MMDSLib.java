package com.weldazo.android.mmdslib;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldazo.android.mmdslib.util.GfxUtil;

/** Library setup: settings and display density. */
public class MMDSLib {
	/** the application's settings, such as "finishedTutorial" */
	public static SharedPreferences settings = null;

	/** to be called before anything else in the library is used */
	public static void init(Context ctx) {
		// The file is private to the app. settings stays null until init runs, so reading it
		// earlier fails.
		settings = ctx.getSharedPreferences("MMDSLib", Context.MODE_PRIVATE);
		// The display density is 1 at 160 dpi and 2 at 320 dpi.
		GfxUtil.PIXEL_DENSITY = ctx.getResources().getDisplayMetrics().density;
	}
}
