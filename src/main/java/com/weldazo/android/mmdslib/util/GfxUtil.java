package com.weldazo.android.mmdslib.util;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

/** Graphics helpers: density scaling, fonts and fills. */
public class GfxUtil {
	/** display density (pixels per density-independent pixel), set by MMDSLib.init */
	public static float PIXEL_DENSITY = 1;

	/** scales a density-independent size to pixels */
	public static int scaleInt(int v) {
		// Rounds to the nearest pixel, halves going up: 3 at density 1.5 is 4.5, which gives 5.
		return Math.round(v * PIXEL_DENSITY);
	}

	/** an opaque colour from an RGB value */
	public static int rgb(int rgb) {
		// Any alpha byte passed in is overridden, so 0x336699 and 0x80336699 both give 0xFF336699.
		return 0xFF000000 | rgb;
	}

	/** a colour from an ARGB value, taken as it is */
	public static int argb(int argb) {
		return argb;
	}

	/** anti-aliased text paint of the given pixel size and RGB colour */
	public static Paint makeFont(int size, int rgb) {
		return makeFont(size, rgb, Typeface.NORMAL);
	}

	public static Paint makeFont(int size, int rgb, int style) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		// The colour goes through rgb, so a font paint is always opaque.
		paint.setColor(rgb(rgb));
		paint.setTypeface(Typeface.defaultFromStyle(style));
		return paint;
	}

	/** rectangle from an origin and a size */
	public static RectF makeRectF(float x, float y, float w, float h) {
		return new RectF(x, y, x + w, y + h);
	}

	/** height of the font above its baseline, as a positive number */
	public static float fontAscent(Paint paint) {
		// Paint.ascent is negative because it measures upwards from the baseline, hence the sign
		// change.
		return -paint.ascent();
	}

	/** fill paint with a linear gradient between two opaque RGB colours */
	public static Paint makeFillLinear(float x1, float y1, int rgb1, float x2, float y2, int rgb2) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// CLAMP extends the end colours beyond the two gradient points.
		paint.setShader(new LinearGradient(x1, y1, x2, y2, rgb(rgb1), rgb(rgb2), Shader.TileMode.CLAMP));
		return paint;
	}
}
