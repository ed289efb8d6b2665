package com.weldazo.android.mmdslib.gfx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.weldazo.android.mmdslib.mol.Molecule;

/**
 * Stand-in for the library's molecule renderer: it draws bonds as lines (two or three for
 * multiple bonds) and labels the atoms other than uncharged carbon, scaled to fit the box.
 */
public class ImageUtil {
	/**
	 * Draws the molecule into the box, at the policy's scale or smaller where it doesn't fit.
	 * The stand-in always arranges the molecule itself: arrangement is null from every caller.
	 */
	public static void drawMolecule(Molecule mol, RenderPolicy policy, ArrangeMolecule arrangement, Canvas canvas, RectF box) {
		if (mol.numAtoms() == 0) return;
		float[] bounds = ArrangeMolecule.bounds(mol);
		float[] size = ArrangeMolecule.guestimateSize(mol, policy);
		// The scale never exceeds pointScale and only shrinks to fit. A guessed width of 200 in a
		// 100 pixel box halves it.
		float scale = policy.pointScale * Math.min(1, Math.min(box.width() / size[0], box.height() / size[1]));
		float cx = 0.5f * (bounds[0] + bounds[2]), cy = 0.5f * (bounds[1] + bounds[3]);
		// The arrays are sized numAtoms + 1 so they index from 1 like Molecule.
		float[] px = new float[mol.numAtoms() + 1], py = new float[mol.numAtoms() + 1];
		for (int n = 1; n <= mol.numAtoms(); n++) {
			px[n] = box.centerX() + (mol.atomX(n) - cx) * scale;
			// Y is subtracted because screen y grows downward.
			py[n] = box.centerY() - (mol.atomY(n) - cy) * scale;
		}

		Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		line.setColor(policy.foreground);
		line.setStrokeWidth(Math.max(1, 0.05f * scale));
		for (int n = 1; n <= mol.numBonds(); n++) {
			// The order is clamped to 1..3, so order 0 is drawn as one line and order 4 as three.
			int a1 = mol.bondFrom(n), a2 = mol.bondTo(n), order = Math.max(1, Math.min(3, mol.bondOrder(n)));
			float dx = px[a2] - px[a1], dy = py[a2] - py[a1], len = (float) Math.hypot(dx, dy);
			// Coincident atoms are skipped, since the offset divides by the bond length.
			if (len == 0) continue;
			// perpendicular offset between the lines of a multiple bond
			float ox = -dy / len * 0.15f * scale, oy = dx / len * 0.15f * scale;
			for (int i = 0; i < order; i++) {
				// This centres the lines on the bond: order 2 gives -0.5 and 0.5, and order 3
				// gives -1, 0 and 1.
				float f = i - 0.5f * (order - 1);
				canvas.drawLine(px[a1] + f * ox, py[a1] + f * oy, px[a2] + f * ox, py[a2] + f * oy, line);
			}
		}

		Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
		back.setColor(0xFFFFFFFF);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(Math.max(8, 0.6f * scale));
		text.setTextAlign(Paint.Align.CENTER);
		for (int n = 1; n <= mol.numAtoms(); n++) {
			int chg = mol.atomCharge(n);
			if (mol.atomElement(n).equals("C") && chg == 0) continue;
			String label = mol.atomElement(n);
			// For example, charge -2 gives "O2-" and +1 gives "N+".
			if (chg != 0) label += (Math.abs(chg) > 1 ? String.valueOf(Math.abs(chg)) : "") + (chg > 0 ? "+" : "-");
			float tw = text.measureText(label);
			// The white disc hides the bond ends under the label.
			canvas.drawCircle(px[n], py[n], 0.5f * Math.max(tw, text.getTextSize()), back);
			text.setColor(policy.atomColour(mol.atomElement(n)));
			// The baseline is shifted so the text is centred vertically on the atom.
			canvas.drawText(label, px[n], py[n] - 0.5f * (text.ascent() + text.descent()), text);
		}
	}
}
