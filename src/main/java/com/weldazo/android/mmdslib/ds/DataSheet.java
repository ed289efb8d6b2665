package com.weldazo.android.mmdslib.ds;

import com.weldazo.android.mmdslib.io.MDLMOLReader;
import com.weldazo.android.mmdslib.mol.Molecule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;

/**
 * A table of typed columns. As a file, each column is a line "COL", type, name and each row a line
 * "ROW" followed by its cells, separated by tabs; an empty cell is null, molecules are MDL molfile
 * text, and backslash, tab and newline are escaped as \\, \t and \n.
 */
public class DataSheet {
	/**
	 * These codes are written into the COL lines of saved sheets, so changing them breaks reading
	 * existing files.
	 */
	public static final int COLTYPE_MOLECULE = 1;
	public static final int COLTYPE_STRING = 2;

	protected ArrayList<String> colNames = new ArrayList<String>();
	protected ArrayList<Integer> colTypes = new ArrayList<Integer>();
	protected ArrayList<Object[]> rows = new ArrayList<Object[]>();

	public int numCols() { return colNames.size(); }
	public int numRows() { return rows.size(); }

	public void appendColumn(String name, int type) {
		colNames.add(name);
		colTypes.add(type);
		// Every existing row is widened by one null cell, so each row always holds exactly numCols
		// cells.
		for (int n = 0; n < rows.size(); n++) {
			Object[] row = rows.get(n);
			Object[] wider = new Object[row.length + 1];
			System.arraycopy(row, 0, wider, 0, row.length);
			rows.set(n, wider);
		}
	}

	/** index of the column with the given name, or -1 */
	public int findColByName(String name) {
		return colNames.indexOf(name);
	}

	/** index of the first column of the given type, or -1 */
	public int firstColOfType(int type) {
		return colTypes.indexOf(type);
	}

	/** inserts an empty row at the given position */
	public void insertRow(int row) {
		// The new row is all nulls. The position may run from 0 to numRows.
		rows.add(row, new Object[numCols()]);
	}

	public void deleteRow(int row) {
		rows.remove(row);
	}

	/** appends a copy of a row of another sheet that has the same columns */
	public void appendRow(DataSheet src, int row) {
		// Array clone is shallow, so the copy shares molecule objects with the source sheet.
		rows.add(src.rows.get(row).clone());
	}

	public boolean notNull(int row, int col) {
		return rows.get(row)[col] != null;
	}

	public Molecule getMolecule(int row, int col) { return (Molecule) rows.get(row)[col]; }
	public void setMolecule(int row, int col, Molecule mol) { rows.get(row)[col] = mol; }
	public String getString(int row, int col) { return (String) rows.get(row)[col]; }
	public void setString(int row, int col, String str) { rows.get(row)[col] = str; }

	public void write(Writer out) throws IOException {
		for (int c = 0; c < numCols(); c++) {
			out.write("COL\t" + colTypes.get(c) + "\t" + escape(colNames.get(c)) + "\n");
		}
		for (Object[] row : rows) {
			out.write("ROW");
			// Cells are written by toString, so a molecule is stored as its molfile text. An empty
			// string is written like null and reads back as null.
			for (Object cell : row) out.write("\t" + (cell == null ? "" : escape(cell.toString())));
			out.write("\n");
		}
		out.flush();
	}

	public static DataSheet read(BufferedReader in) throws IOException {
		DataSheet ds = new DataSheet();
		for (String line; (line = in.readLine()) != null;) {
			// The limit -1 keeps trailing empty fields, so a row ending in null cells still splits
			// into numCols + 1 fields.
			String[] bits = line.split("\t", -1);
			if (bits[0].equals("COL") && bits.length == 3) {
				ds.appendColumn(unescape(bits[2]), Integer.parseInt(bits[1]));
			} else if (bits[0].equals("ROW") && bits.length == ds.numCols() + 1) {
				ds.insertRow(ds.numRows());
				for (int c = 0; c < ds.numCols(); c++) {
					if (bits[c + 1].length() == 0) continue;
					String txt = unescape(bits[c + 1]);
					if (ds.colTypes.get(c) == COLTYPE_MOLECULE) {
						MDLMOLReader rdr = new MDLMOLReader(new BufferedReader(new StringReader(txt)));
						rdr.parse();
						ds.setMolecule(ds.numRows() - 1, c, rdr.getMolecule());
					} else {
						ds.setString(ds.numRows() - 1, c, txt);
					}
				}
			} else if (line.length() > 0) {
				throw new IOException("Invalid datasheet line: " + line);
			}
		}
		return ds;
	}

	private static String escape(String str) {
		// Backslash is escaped first, so the backslashes added for tab and newline are not
		// doubled. A tab becomes \t, and \ becomes \\.
		return str.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
	}

	private static String unescape(String str) {
		StringBuilder buff = new StringBuilder();
		for (int n = 0; n < str.length(); n++) {
			char ch = str.charAt(n);
			// A backslash before any other character yields that character. A lone trailing
			// backslash is kept as it is.
			if (ch == '\\' && n + 1 < str.length()) {
				ch = str.charAt(++n);
				if (ch == 't') ch = '\t';
				else if (ch == 'n') ch = '\n';
			}
			buff.append(ch);
		}
		return buff.toString();
	}
}
