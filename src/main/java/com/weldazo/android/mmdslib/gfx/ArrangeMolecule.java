package com.weldazo.android.mmdslib.gfx;

import com.weldazo.android.mmdslib.mol.Molecule;

/** Sizes of a molecule's drawing. */
public class ArrangeMolecule {
	/** {width, height} in pixels of the molecule drawn at the policy's scale, with room for labels */
	public static float[] guestimateSize(Molecule mol, RenderPolicy policy) {
		float[] box = bounds(mol);
		// One pointScale of padding is added in all, half on each side. For a 3 by 2 unit span at
		// 20, the size is 80 by 60.
		float pad = policy.pointScale;
		return new float[] { (box[2] - box[0]) * policy.pointScale + pad, (box[3] - box[1]) * policy.pointScale + pad };
	}

	/** {minX, minY, maxX, maxY} of the atom positions */
	static float[] bounds(Molecule mol) {
		// The box starts inverted, so the first atom sets all four values.
		float[] box = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int n = 1; n <= mol.numAtoms(); n++) {
			box[0] = Math.min(box[0], mol.atomX(n));
			box[1] = Math.min(box[1], mol.atomY(n));
			box[2] = Math.max(box[2], mol.atomX(n));
			box[3] = Math.max(box[3], mol.atomY(n));
		}
		return box;
	}
}
