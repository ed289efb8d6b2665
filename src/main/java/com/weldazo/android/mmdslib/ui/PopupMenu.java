package com.weldazo.android.mmdslib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weldazo.android.mmdslib.util.GfxUtil;

/** A popup holding a column of widgets, shown beside a rectangle that it should not cover. */
public class PopupMenu {
	private Context ctx;
	private Rect avoid;
	private View[] widgets = new View[0];
	/**
	 * Top and bottom at 0 are fully transparent, so by default only underCol shows.
	 */
	private int underCol = 0xFFFFFFFF, topCol = 0, bottomCol = 0, borderCol = 0xFF000000;
	private Dialog dialog = null;

	public PopupMenu(Context ctx, Rect avoid) {
		this.ctx = ctx;
		this.avoid = avoid;
	}

	public void setWidgets(View[] widgets) { this.widgets = widgets; }

	/** colours, all ARGB: the base fill, the gradient over it from top to bottom, and the border */
	public void setUnderCol(int argb) { underCol = argb; }
	public void setBackground(int top, int bottom) { topCol = top; bottomCol = bottom; }
	public void setBorderCol(int argb) { borderCol = argb; }

	public void show() {
		LinearLayout list = new LinearLayout(ctx);
		list.setOrientation(LinearLayout.VERTICAL);
		int pad = GfxUtil.scaleInt(10);
		list.setPadding(pad, pad, pad, pad);
		// A view that already has a parent can't be added again, so one set of widgets serves one
		// show.
		for (View v : widgets) list.addView(v);

		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { topCol, bottomCol });
		gradient.setStroke(GfxUtil.scaleInt(1), borderCol);
		// The solid base is drawn first, and the gradient is layered over it.
		Drawable back = new LayerDrawable(new Drawable[] { new ColorDrawable(underCol), gradient });

		dialog = new Dialog(ctx);
		// Window features must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(list);
		// A touch outside the popup closes it.
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		win.setBackgroundDrawable(back);
		// place it to the right of the rectangle, level with its top
		WindowManager.LayoutParams attr = win.getAttributes();
		// With LEFT | TOP, x and y count from the left and top edges.
		attr.gravity = Gravity.LEFT | Gravity.TOP;
		attr.x = avoid.right;
		attr.y = avoid.top;
		win.setAttributes(attr);
		dialog.show();
	}

	public void dismiss() {
		// Calling this before show does nothing.
		if (dialog != null) dialog.dismiss();
	}
}
