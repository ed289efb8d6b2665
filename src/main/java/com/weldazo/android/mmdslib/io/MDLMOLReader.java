package com.weldazo.android.mmdslib.io;

import com.weldazo.android.mmdslib.mol.Molecule;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads an MDL molfile (V2000): the counts line, atom and bond blocks, and charges. Fields are
 * read from their fixed columns; in relaxed mode a line whose columns don't line up is read as
 * white space separated fields instead, and a missing "M  END" line is let through.
 */
public class MDLMOLReader {
	private BufferedReader in;
	private boolean relaxed = false;
	private Molecule mol = null;

	public MDLMOLReader(BufferedReader in) {
		this.in = in;
	}

	public void setRelaxed(boolean relaxed) {
		this.relaxed = relaxed;
	}

	public Molecule getMolecule() {
		return mol;
	}

	public void parse() throws IOException {
		try {
			mol = new Molecule();
			// The three header lines are skipped unread.
			for (int n = 0; n < 3; n++) nextLine();

			// On the counts line, columns 0-2 hold the atom count and 3-5 the bond count.
			int[] counts = intFields(nextLine(), 2);
			int numAtoms = counts[0], numBonds = counts[1];
			String line;

			for (int n = 0; n < numAtoms; n++) {
				line = nextLine();
				float x, y;
				String el;
				int chg;
				try {
					// Fixed columns: x 0-10, y 10-20, z 20-30 (parsed only as a check), element
					// 31-34, charge code 36-39.
					x = Float.parseFloat(col(line, 0, 10));
					y = Float.parseFloat(col(line, 10, 20));
					Float.parseFloat(col(line, 20, 30));
					el = col(line, 31, 34);
					chg = chargeCode(col(line, 36, 39));
					// A missing element or a non-space in column 30 means the columns don't line
					// up. Failing here sends the line to the loose reading.
					if (el.length() == 0 || line.charAt(30) != ' ') throw new NumberFormatException(line);
				} catch (NumberFormatException ex) {
					// Loose fields are x, y, z, element, mass difference, then the charge code,
					// which is optional at index 5.
					String[] t = loose(line, 4);
					x = Float.parseFloat(t[0]);
					y = Float.parseFloat(t[1]);
					el = t[3];
					chg = t.length > 5 ? chargeCode(t[5]) : 0;
				}
				mol.addAtom(el, x, y, chg);
			}

			for (int n = 0; n < numBonds; n++) {
				line = nextLine();
				int[] bond = intFields(line, 3);
				int from = bond[0], to = bond[1], order = bond[2];
				// Bond ends are checked against the atom count before they reach Molecule.
				if (from < 1 || from > numAtoms || to < 1 || to > numAtoms) {
					throw new IOException("MDL molfile bond refers to a nonexistent atom: " + line);
				}
				mol.addBond(from, to, order);
			}

			// property block: charges given here replace those of the atom block
			boolean chargesReset = false;
			while (true) {
				line = in.readLine();
				if (line == null) {
					if (relaxed) break;
					throw new IOException("MDL molfile lacks its M  END line.");
				}
				if (line.startsWith("M  END")) break;
				if (line.startsWith("M  CHG")) {
					// The first M  CHG line zeroes every charge, so atoms left unlisted end up
					// uncharged. Later lines only add to it.
					if (!chargesReset) {
						for (int n = 1; n <= numAtoms; n++) mol.setAtomCharge(n, 0);
						chargesReset = true;
					}
					String[] t = line.trim().split("\\s+");
					// After "M", "CHG" and the count, fields are atom and charge pairs. The count
					// itself is ignored, and an odd trailing field is dropped.
					for (int n = 3; n + 1 < t.length; n += 2) {
						mol.setAtomCharge(Integer.parseInt(t[n]), Integer.parseInt(t[n + 1]));
					}
				}
			}
		} catch (NumberFormatException | IndexOutOfBoundsException ex) {
			// Bad numbers and atom indices out of range both surface as IOException.
			throw new IOException("Invalid MDL molfile: " + ex.getMessage(), ex);
		}
	}

	private String nextLine() throws IOException {
		String line = in.readLine();
		if (line == null) throw new IOException("Unexpected end of MDL molfile.");
		return line;
	}

	/** the trimmed text of columns [from, to) of the line, empty where the line is shorter */
	private static String col(String line, int from, int to) {
		// Text past the line's end reads as empty, so a short line gives missing fields rather
		// than an exception here.
		if (line.length() <= from) return "";
		return line.substring(from, Math.min(to, line.length())).trim();
	}

	/** the first count three-column integers of the line, or in relaxed reading its first count fields */
	private int[] intFields(String line, int count) throws IOException {
		int[] values = new int[count];
		try {
			for (int n = 0; n < count; n++) values[n] = Integer.parseInt(col(line, 3 * n, 3 * n + 3));
		} catch (NumberFormatException ex) {
			String[] t = loose(line, count);
			for (int n = 0; n < count; n++) values[n] = Integer.parseInt(t[n]);
		}
		return values;
	}

	/** the line's white space separated fields, where relaxed reading allows them */
	private String[] loose(String line, int minFields) throws IOException {
		String[] t = line.trim().split("\\s+");
		// Strict reading never falls back, so every column mismatch fails.
		if (!relaxed || t.length < minFields) throw new IOException("Invalid MDL molfile line: " + line);
		return t;
	}

	/** atom block charge code: 1..3 are +3..+1, 5..7 are -1..-3 */
	private static int chargeCode(String code) {
		int c = code.length() == 0 ? 0 : Integer.parseInt(code);
		// Code 3 gives +1 and code 5 gives -1. Code 4, 0 and everything else give 0.
		return c >= 1 && c <= 7 && c != 4 ? 4 - c : 0;
	}
}
