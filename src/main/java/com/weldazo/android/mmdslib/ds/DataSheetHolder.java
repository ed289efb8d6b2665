package com.weldazo.android.mmdslib.ds;

/** A datasheet made with the columns of another, and with its rows when asked. */
public class DataSheetHolder extends DataSheet {
	/**
	 * Rows copied through appendRow share their cell objects with src.
	 */
	public DataSheetHolder(DataSheet src, boolean withRows) {
		colNames.addAll(src.colNames);
		colTypes.addAll(src.colTypes);
		if (withRows) {
			for (int n = 0; n < src.numRows(); n++) appendRow(src, n);
		}
	}
}
