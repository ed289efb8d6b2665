/*
 * Checks the molecule library under plain JUnit: molfile reading in strict and relaxed modes,
 * writing then reading back, Molecule.compareTo, bond length normalising, and DataSheet rows with
 * their file format. Atoms and bonds are numbered from 1, and compareTo returning 0 is what these
 * tests take as two molecules being the same.
 */
package com.weldazo.android.mmdslib;

import static org.junit.Assert.*;

import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.DataSheetHolder;
import com.weldazo.android.mmdslib.io.MDLMOLReader;
import com.weldazo.android.mmdslib.io.MoleculeWriter;
import com.weldazo.android.mmdslib.mol.CoordUtil;
import com.weldazo.android.mmdslib.mol.Molecule;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class LibraryTest {
	/**
	 * The relaxed flag has to be set before parse is called.
	 */
	static Molecule read(String text, boolean relaxed) throws IOException {
		MDLMOLReader rdr = new MDLMOLReader(new BufferedReader(new StringReader(text)));
		rdr.setRelaxed(relaxed);
		rdr.parse();
		return rdr.getMolecule();
	}

	/** N#C-C(=O)-O(-) with a +1 ammonium-like nitrogen: every bond order and charges of both signs */
	static Molecule sample() {
		// addAtom takes element, x, y and charge; addBond takes two atom numbers and the order.
		Molecule mol = new Molecule();
		mol.addAtom("N", 0, 0, 1);
		mol.addAtom("C", 1.5f, 0, 0);
		mol.addAtom("C", 3, 0.25f, 0);
		mol.addAtom("O", 3.5f, 1.5f, 0);
		mol.addAtom("O", 4, -1, -2);
		mol.addBond(1, 2, 3);
		mol.addBond(2, 3, 1);
		mol.addBond(3, 4, 2);
		mol.addBond(3, 5, 1);
		return mol;
	}

	@Test
	public void molfileWrittenIsReadBackWithChargesAndBondOrders() throws Exception {
		StringWriter sw = new StringWriter();
		MoleculeWriter.writeMDLMOL(sw, sample());
		// The property line lists two charged atoms: atom 1 at +1 and atom 5 at -2.
		assertTrue(sw.toString().contains("M  CHG  2   1   1   5  -2\n"));
		Molecule mol = read(sw.toString(), false);
		assertEquals(0, sample().compareTo(mol));
		assertEquals(-2, mol.atomCharge(5));
		assertEquals(3, mol.bondOrder(1));
		// toString also gives molfile text, which reads back to the same molecule.
		assertEquals(0, sample().compareTo(read(sample().toString(), false)));
	}

	@Test
	public void chargesOfPropertyBlockReplaceAtomBlock() throws Exception {
		// atom block says +3 (code 1) on atom 1; M  CHG gives -1 to atom 2 only
		String text = "\n\n\n  2  1  0  0  0  0  0  0  0  0999 V2000\n"
				+ "    0.0000    0.0000    0.0000 N   0  1  0\n"
				+ "    1.5000    0.0000    0.0000 O   0  0  0\n"
				+ "  1  2  1  0\nM  CHG  1   2  -1\nM  END\n";
		Molecule mol = read(text, false);
		// Atom 1 ends at 0, not the +3 of its atom block.
		assertEquals(0, mol.atomCharge(1));
		assertEquals(-1, mol.atomCharge(2));
	}

	@Test
	public void looselyWrittenMolfileNeedsRelaxedReading() throws Exception {
		// Counts and atoms are spaced freely, oxygen has a charge field of 5 and there is no M
		// END, so strict reading must throw.
		String loose = "water\n\n\n3 2\n0 0 0 O 0 5\n1.5 0 0 H\n-0.5 1.4 0 H\n1 2 1\n1 3 1\n";
		try {
			read(loose, false);
			fail("strict reading took a loosely written molfile");
		} catch (IOException expected) {
		}
		Molecule mol = read(loose, true);
		assertEquals(3, mol.numAtoms());
		assertEquals("H", mol.atomElement(3));
		// Charge code 5 is -1 in the MDL codes; bond 2, from 1 to 3, ends at atom 3.
		assertEquals(-1, mol.atomCharge(1));
		assertEquals(3, mol.bondTo(2));
	}

	@Test
	public void badMolfilesAreRefusedEvenWhenRelaxed() {
		// In order: empty text, a bond to atom 2 of a one-atom molecule, two atoms declared but
		// one given, and counts that are not numbers.
		for (String bad : new String[] { "", "\n\n\n1 1\n0 0 0 C\n1 2 1\nM  END\n", "\n\n\n2 0\n0 0 0 C\nM  END\n", "\n\n\nx y\n" }) {
			try {
				read(bad, true);
				fail("read: " + bad);
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void compareToTellsMoleculesApart() {
		assertEquals(0, sample().compareTo(sample()));
		Molecule other = sample();
		// A changed charge, an extra bond or the same atoms in another order each make the
		// molecules compare unequal.
		other.setAtomCharge(5, -1);
		assertNotEquals(0, sample().compareTo(other));
		other = sample();
		other.addBond(1, 5, 1);
		assertNotEquals(0, sample().compareTo(other));
		Molecule swapped = new Molecule();
		swapped.addAtom("C", 1.5f, 0, 0);
		swapped.addAtom("N", 0, 0, 1);
		Molecule firstTwo = new Molecule();
		firstTwo.addAtom("N", 0, 0, 1);
		firstTwo.addAtom("C", 1.5f, 0, 0);
		assertNotEquals(0, firstTwo.compareTo(swapped));
	}

	@Test
	public void normalisingScalesBondsToStandardLength() {
		Molecule mol = new Molecule();
		mol.addAtom("C", 0, 0, 0);
		mol.addAtom("C", 0, 3, 0);
		mol.addAtom("C", 4, 3, 0);
		mol.addBond(1, 2, 1);
		mol.addBond(2, 3, 1);
		// Bonds of 3 and 4 average 3.5, so coordinates are scaled by STANDARD_BOND / 3.5: y 3
		// becomes 6/7 and x 4 becomes 8/7 of STANDARD_BOND.
		CoordUtil.normaliseBondDistances(mol);
		assertEquals(CoordUtil.STANDARD_BOND * 6 / 7, mol.atomY(2), 1e-5);
		assertEquals(CoordUtil.STANDARD_BOND * 8 / 7, mol.atomX(3), 1e-5);
	}

	@Test
	public void datasheetRowsAndFileRoundTrip() throws Exception {
		DataSheet ds = new DataSheet();
		ds.appendColumn("Molecule", DataSheet.COLTYPE_MOLECULE);
		ds.appendColumn("Name", DataSheet.COLTYPE_STRING);
		assertEquals(1, ds.findColByName("Name"));
		assertEquals(-1, ds.findColByName("Type"));
		// Type code 1 finds the molecule column at 0.
		assertEquals(0, ds.firstColOfType(1));
		for (String name : new String[] { "c", "b", "a" }) {
			// Inserting at 0 leaves rows a, b, c; b gets the molecule and c a string with a tab, a
			// backslash-n and a newline, then deleting a leaves b, c, with row 1 (c) holding no
			// molecule.
			ds.insertRow(0);
			ds.setString(0, 1, name);
		}
		ds.setMolecule(1, 0, sample());
		ds.setString(2, 1, "tab\there\\n\nline");
		ds.deleteRow(0);
		assertEquals(2, ds.numRows());
		assertFalse(ds.notNull(1, 0));

		// With false the holder takes the columns but no rows; rows 1 then 0 are copied in, so c
		// comes first.
		DataSheet moved = new DataSheetHolder(ds, false);
		assertEquals(0, moved.numRows());
		moved.appendRow(ds, 1);
		moved.appendRow(ds, 0);
		StringWriter sw = new StringWriter();
		moved.write(sw);
		DataSheet back = DataSheet.read(new BufferedReader(new StringReader(sw.toString())));
		assertEquals(2, back.numCols());
		// The file's escapes bring back the tab, the backslash and the newline.
		assertEquals("tab\there\\n\nline", back.getString(0, 1));
		assertFalse(back.notNull(0, 0));
		assertEquals(0, sample().compareTo(back.getMolecule(1, 0)));
		// With true the holder keeps the rows as well.
		assertEquals(2, new DataSheetHolder(back, true).numRows());
	}
}
