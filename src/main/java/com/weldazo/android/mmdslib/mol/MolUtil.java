package com.weldazo.android.mmdslib.mol;

/** Molecule helpers. */
public class MolUtil {
	/** true for no molecule, or one without atoms */
	public static boolean isBlank(Molecule mol) {
		// A null molecule counts as blank, so callers need no separate null check.
		return mol == null || mol.numAtoms() == 0;
	}

	public static boolean notBlank(Molecule mol) {
		return !isBlank(mol);
	}
}
