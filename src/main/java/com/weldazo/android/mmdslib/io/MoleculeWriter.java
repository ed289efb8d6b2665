/*
 * Builds V2000 molfile text in one buffer and hands it to the writer with a single write and
 * flush: three empty header lines, the counts line, one fixed-column line per atom and per bond,
 * then the nonzero charges again as M  CHG lines before M  END.
 */
package com.weldazo.android.mmdslib.io;

import com.weldazo.android.mmdslib.mol.Molecule;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/** Writes molecules to standard formats. */
public class MoleculeWriter {
	/** writes the molecule as an MDL molfile (V2000) */
	public static void writeMDLMOL(Writer out, Molecule mol) throws IOException {
		StringBuilder buff = new StringBuilder();
		buff.append("\n\n\n");
		buff.append(String.format(Locale.US, "%3d%3d  0  0  0  0  0  0  0  0999 V2000\n", mol.numAtoms(), mol.numBonds()));
		int numCharged = 0;
		for (int n = 1; n <= mol.numAtoms(); n++) {
			int chg = mol.atomCharge(n);
			// Atom block charge code is 4 minus the charge, so +1 gives 3 and -2 gives 6; charges
			// outside -3..3 get code 0 here but are still counted and listed in the property
			// block.
			int code = chg >= -3 && chg <= 3 && chg != 0 ? 4 - chg : 0;
			if (chg != 0) numCharged++;
			buff.append(String.format(Locale.US, "%10.4f%10.4f%10.4f %-3s 0%3d  0  0  0  0  0  0  0  0  0  0\n",
					mol.atomX(n), mol.atomY(n), 0f, mol.atomElement(n), code));
		}
		for (int n = 1; n <= mol.numBonds(); n++) {
			buff.append(String.format(Locale.US, "%3d%3d%3d  0  0  0  0\n", mol.bondFrom(n), mol.bondTo(n), mol.bondOrder(n)));
		}
		// charges again in the property block, at most eight to a line
		for (int n = 1, done = 0; n <= mol.numAtoms(); n++) {
			if (mol.atomCharge(n) == 0) continue;
			// Each M  CHG line announces how many pairs it holds; with 10 charged atoms the first
			// line says 8 and the second 2, and a newline follows the eighth pair and the last
			// one.
			if (done % 8 == 0) buff.append(String.format(Locale.US, "M  CHG%3d", Math.min(8, numCharged - done)));
			buff.append(String.format(Locale.US, "%4d%4d", n, mol.atomCharge(n)));
			if (++done % 8 == 0 || done == numCharged) buff.append('\n');
		}
		buff.append("M  END\n");
		out.write(buff.toString());
		out.flush();
	}
}
