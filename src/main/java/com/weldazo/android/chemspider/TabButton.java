/*
 * Sizes itself from its text and optional icon, then paints a rounded tab shape with a gradient
 * fill, then the text and the icon. onMeasure stacks the icon above a fixed-height text slot, pads
 * both with inset, and stretches along the axis the edge runs. onDraw paints the edge shape first,
 * so text and icon land on top of it. The text sits in the bottom slot and the icon is centred in
 * the space left above it. setChecked repaints only when the state changes, so the fill and text
 * colour follow the checked state.
 */
package com.weldazo.android.chemspider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.widget.CompoundButton;

import com.weldazo.android.mmdslib.util.GfxUtil;
import com.weldazo.android.mmdslib.util.Util;

/**
 * Checkable tab button with optional text and icon, drawn against the left or bottom edge.
 **/
public class TabButton extends CompoundButton {
    /** Draw an edge on the left. */
    public static final int EDGE_LEFT = 1;
    /** Draw an edge on the bottom. */
    public static final int EDGE_BOTTOM = 2;

    // Configuration
    private int edge = EDGE_LEFT;
    /**
     * Null means a text-only tab; setIconResID decodes a new bitmap on every call.
     */
    private Bitmap icon = null;
    /**
     * halfInset is half of inset; the edge paths use it as the gap on the sides where the tab
     * shape is not inset.
     */
    private int inset = GfxUtil.scaleInt(8);
    private int halfInset = GfxUtil.scaleInt(4);
    private int radius = GfxUtil.scaleInt(6);
    private int fontSize = GfxUtil.scaleInt(14);
    /**
     * Fixed height reserved for one line of text, in both measuring and drawing, rather than taken
     * from font metrics.
     */
    private int textHeight = GfxUtil.scaleInt(20);

    //----------------------------------------------------------------------------
    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //----------------------------------------------------------------------------
    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //----------------------------------------------------------------------------
    public int getEdge() { return edge; }

    //----------------------------------------------------------------------------
    public void setEdge(int edge) { this.edge = edge; }

    //----------------------------------------------------------------------------
    public void setIconResID(int resID) { icon = BitmapFactory.decodeResource(getResources(), resID); }

    //----------------------------------------------------------------------------
    public void setChecked(boolean checked) {
        // Repeated calls with the same state skip the repaint; invalidate is needed because the
        // gradient and text colour depend on isChecked().
        if (checked != isChecked()) {
            super.setChecked(checked);
            invalidate();
        }
    }

    //----------------------------------------------------------------------------
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Grab the incoming measurements
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        // Pass 1: Content
        int width = 0;
        int height = 0;
        // Measured with the same size and bold face that onDraw uses, so the measured width
        // matches the drawn text.
        String text = getText().toString();
        if (Util.notBlank(text)) {
            Paint paint = GfxUtil.makeFont(fontSize, 0xFFFFFF, Typeface.BOLD);
            width = Util.iceil(paint.measureText(text));
            height = textHeight;
        }
        if (icon != null) {
            // Icon and text are stacked, so the widths take the larger and the heights add: text
            // 50 wide plus a 32x32 icon gives 50x52, then 66x68 after padding.
            width = Math.max(width, icon.getWidth());
            height += icon.getHeight();
        }
        width += 2 * inset;
        height += 2 * inset;

        // Pass 2: Fill the parent
        if (widthMode == MeasureSpec.EXACTLY || edge == EDGE_BOTTOM)
            width = Math.max(widthSize, width);
        if (heightMode == MeasureSpec.EXACTLY || edge == EDGE_LEFT)
            height = Math.max(heightSize, height);

        // Set the dimensions
        setMeasuredDimension(width, height);
    }

    //----------------------------------------------------------------------------
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}

    //----------------------------------------------------------------------------
    public void onDraw(Canvas c) {
        // Compute the dimensions
        int w = getWidth();
        int h = getHeight();

        // Draw the edge, if any
        if (this.edge == EDGE_LEFT)   drawEdgeLeft(c);
        else if (this.edge == EDGE_BOTTOM) drawEdgeBottom(c);

        // Draw the text
        int foreground = h;
        String text = getText().toString();
        if (Util.notBlank(text)) {
            Paint paint = GfxUtil.makeFont(fontSize, isChecked() ? 0x606060 : 0xFFFFFF, Typeface.BOLD);
            float wTxt = paint.measureText(text);
            // For a left edge the tab body starts at x=inset, so centring uses w - inset and then
            // shifts by inset: w=100, wTxt=40, inset=8 gives 8 + 26 = 34.
            float xTxt = edge == EDGE_LEFT ? inset + FloatMath.floor(0.5f * (w - wTxt - inset)) : FloatMath.floor(0.5f * (w - wTxt));
            // Baseline sits half a text slot above the bottom.
            c.drawText(text, xTxt, h - 0.5f * textHeight, paint);
            foreground -= textHeight;
        }

        // Draw the icon
        if (icon != null) {
            // Compute the position
            int xImg = (edge == EDGE_LEFT ? inset + ((w - icon.getWidth() - inset) >> 1) : (w - icon.getWidth()) >> 1);
            // Centred vertically within the area above the text slot.
            int yImg = (foreground - icon.getHeight()) >> 1;
            if (edge == EDGE_LEFT)
                c.drawBitmap(icon, xImg, yImg, null);
            else if (edge == EDGE_BOTTOM)
                c.drawBitmap(icon, xImg, yImg, null);
        }
    }

    //----------------------------------------------------------------------------
    // Internal: Draw a left-edge tab
    private void drawEdgeLeft(Canvas c) {
        // Compute the dimensions
        int w = getWidth();
        int h = getHeight();

        // Create the path
        Path path = new Path();
        // Rounded corners sit at x=inset, and the closing segment runs along x=w, so the right
        // side stays square and joins whatever lies beside the tab.
        path.moveTo(w, halfInset);
        path.lineTo(inset + radius, halfInset);
        path.quadTo(inset, halfInset, inset, halfInset + radius);
        path.lineTo(inset, h - halfInset - radius);
        path.quadTo(inset, h - halfInset, inset + radius, h - halfInset);
        path.lineTo(w, h - halfInset);
        path.close();

        // Select the colors
        int floor = 0x404040;
        int ceiling = 0x000000;
        if (isPressed()) {
            floor = 0x80D0FF;
            ceiling = 0xD0D0D0;
        }
        else if (isChecked()) {
            floor = 0xA0A0A0;
            ceiling = 0xD0D0D0;
        }

        // Fill the path
        Paint paint = GfxUtil.makeFillLinear(0, h >> 1, floor, w, h >> 1, ceiling);
        c.drawPath(path, paint);
    }

    //----------------------------------------------------------------------------
    // Internal: Draw a bottom-edge tab
    private void drawEdgeBottom(Canvas c) {
        // Compute the dimensions
        int w = getWidth();
        int h = getHeight();

        // Create the path
        Path path = new Path();
        // Mirrors the left-edge shape: open along y=0, with rounded corners at h - inset and
        // halfInset gaps at both sides.
        path.moveTo(halfInset, 0);
        path.lineTo(halfInset, h - inset - radius);
        path.quadTo(halfInset, h - inset, halfInset + radius, h - inset);
        path.lineTo(w - halfInset - radius, h - inset);
        path.quadTo(w - halfInset, h - inset, w - halfInset, h - inset - radius);
        path.lineTo(w - halfInset, 0);
        path.close();

        // Select the colors
        int floor = 0x404040;
        int ceiling = 0x000000;
        if (isPressed()) {
            floor = 0x8080FF;
            ceiling = 0xD0D0D0;
        }
        else if (isChecked()) {
            floor = 0xA0A0A0;
            ceiling = 0xD0D0D0;
        }

        // Fill the path
        Paint paint = GfxUtil.makeFillLinear(w >> 1, h, floor, w >> 1, 0, ceiling);
        c.drawPath(path, paint);
    }
}
