package com.weldazo.android.mmdslib.mol;

import com.weldazo.android.mmdslib.io.MoleculeWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

/** A molecule: atoms with element, 2D position and charge, and bonds between them. Indices start at 1. */
public class Molecule implements Comparable<Molecule> {
	/**
	 * Atom n is stored at list position n - 1.
	 */
	private static class Atom {
		String element;
		float x, y;
		int charge;
	}

	private static class Bond {
		int from, to, order;
	}

	private ArrayList<Atom> atoms = new ArrayList<Atom>();
	private ArrayList<Bond> bonds = new ArrayList<Bond>();

	public int numAtoms() { return atoms.size(); }
	public int numBonds() { return bonds.size(); }

	/** adds an atom, returning its index */
	public int addAtom(String element, float x, float y, int charge) {
		Atom a = new Atom();
		a.element = element;
		a.x = x;
		a.y = y;
		a.charge = charge;
		atoms.add(a);
		// The new size is the 1-based index of the atom just added.
		return atoms.size();
	}

	public String atomElement(int n) { return atoms.get(n - 1).element; }
	public float atomX(int n) { return atoms.get(n - 1).x; }
	public float atomY(int n) { return atoms.get(n - 1).y; }
	public int atomCharge(int n) { return atoms.get(n - 1).charge; }

	public void setAtomPos(int n, float x, float y) {
		atoms.get(n - 1).x = x;
		atoms.get(n - 1).y = y;
	}

	public void setAtomCharge(int n, int charge) { atoms.get(n - 1).charge = charge; }

	/** adds a bond between two atoms, returning its index */
	public int addBond(int from, int to, int order) {
		Bond b = new Bond();
		b.from = from;
		b.to = to;
		b.order = order;
		bonds.add(b);
		return bonds.size();
	}

	public int bondFrom(int n) { return bonds.get(n - 1).from; }
	public int bondTo(int n) { return bonds.get(n - 1).to; }
	public int bondOrder(int n) { return bonds.get(n - 1).order; }

	/** the molecule as MDL molfile text, which MDLMOLReader reads back */
	@Override
	public String toString() {
		// This text is how a molecule is stored in a datasheet cell.
		StringWriter sw = new StringWriter();
		try {
			MoleculeWriter.writeMDLMOL(sw, this);
		} catch (IOException ex) {
			throw new IllegalStateException(ex); // a StringWriter does not fail
		}
		return sw.toString();
	}

	/** 0 when both hold the same atoms and bonds in the same order */
	@Override
	public int compareTo(Molecule other) {
		// Counts are compared first, so the per-index loops never run past the other molecule's
		// lists.
		int cmp = Integer.compare(numAtoms(), other.numAtoms());
		if (cmp == 0) cmp = Integer.compare(numBonds(), other.numBonds());
		for (int n = 0; cmp == 0 && n < atoms.size(); n++) {
			Atom a1 = atoms.get(n), a2 = other.atoms.get(n);
			cmp = a1.element.compareTo(a2.element);
			// The comparison is exact, so coordinates differing in the last bit compare as
			// different.
			if (cmp == 0) cmp = Float.compare(a1.x, a2.x);
			if (cmp == 0) cmp = Float.compare(a1.y, a2.y);
			if (cmp == 0) cmp = Integer.compare(a1.charge, a2.charge);
		}
		for (int n = 0; cmp == 0 && n < bonds.size(); n++) {
			Bond b1 = bonds.get(n), b2 = other.bonds.get(n);
			cmp = Integer.compare(b1.from, b2.from);
			if (cmp == 0) cmp = Integer.compare(b1.to, b2.to);
			if (cmp == 0) cmp = Integer.compare(b1.order, b2.order);
		}
		return cmp;
	}
}
