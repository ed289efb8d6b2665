package com.weldazo.android.chemspider;

import android.content.Context;
import android.view.ViewGroup;

/** Base of the tab panels: a view group holding one inflated layout, laid out at full size by each panel. */
public abstract class PanelBase extends ViewGroup {
	public PanelBase(Context context) {
		super(context);
	}

	/** reloads what the panel shows from the scratch sheet */
	public abstract void updateContent();

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
		// All children get the same exact width and height, so a panel that holds one layout fills
		// the whole tab.
		for (int n = 0; n < getChildCount(); n++) {
			getChildAt(n).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(w, h);
	}

	/** the panels lay out their child themselves */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}
}
