package com.weldazo.android.chemspider;

/** Build-time constants. */
public final class BuildConfig {
    /** Whether this is a debug build */
    public static final boolean DEBUG = true;
}
