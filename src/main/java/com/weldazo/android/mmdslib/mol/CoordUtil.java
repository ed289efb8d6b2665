package com.weldazo.android.mmdslib.mol;

/** Atom coordinate helpers. */
public class CoordUtil {
	/** the library's standard bond length, in molecule units */
	public static final float STANDARD_BOND = 1.5f;

	/** scales the atom positions so that the bonds have the standard length on average */
	public static void normaliseBondDistances(Molecule mol) {
		float sum = 0;
		for (int n = 1; n <= mol.numBonds(); n++) {
			int a1 = mol.bondFrom(n), a2 = mol.bondTo(n);
			sum += (float) Math.hypot(mol.atomX(a1) - mol.atomX(a2), mol.atomY(a1) - mol.atomY(a2));
		}
		// With no bonds, or only zero-length ones, the positions are left unchanged.
		if (sum <= 0) return;
		// Bonds totalling 9 over three bonds have a mean of 3, which gives scale 0.5. Scaling is
		// about the origin.
		float scale = STANDARD_BOND * mol.numBonds() / sum;
		for (int n = 1; n <= mol.numAtoms(); n++) {
			mol.setAtomPos(n, mol.atomX(n) * scale, mol.atomY(n) * scale);
		}
	}
}
