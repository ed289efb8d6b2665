package com.weldazo.android.mmdslib.gfx;

/** Colours of the library's own screens. */
public class Theme {
	/**
	 * These are static ARGB values, so picking a theme affects every screen built afterwards.
	 */
	public static int background = 0xFF000000;
	public static int foreground = 0xFFFFFFFF;

	/** dark background with turquoise text */
	public static void pickDarkTurquoise() {
		background = 0xFF102020;
		foreground = 0xFF40E0D0;
	}
}
