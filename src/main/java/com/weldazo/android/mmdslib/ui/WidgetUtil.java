package com.weldazo.android.mmdslib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** Widget helpers. */
public class WidgetUtil {
	/** shows a message in a dialog with an OK button */
	public static void informMessage(Context ctx, String msg) {
		// A null listener means the button only closes the dialog.
		new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("OK", null).show();
	}

	/** the view's bounds in the coordinates of one of its ancestors */
	public static Rect relativePosition(View view, View ancestor) {
		Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
		// Each step adds a view's offset in its parent minus its scroll. Without the ancestor
		// above it, the walk ends at the root.
		for (View v = view; v != ancestor && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			rect.offset(v.getLeft() - v.getScrollX(), v.getTop() - v.getScrollY());
		}
		return rect;
	}
}
