package com.weldazo.android.mmdslib.ds;

import android.content.Context;

import com.weldazo.android.mmdslib.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The datasheets kept in the application's files folder; the scratch sheet, current.ds, holds
 * the recent list.
 */
public abstract class Directory {
	/** the directory in use */
	public static Directory main = null;

	/**
	 * The scratch sheet is read and written only under this name in the files folder.
	 */
	public static final String SCRATCH_FN = "current.ds";

	/** a file of the directory; type 1 is a datasheet */
	public static class Entry {
		public int type;
		public String fn;
		public String fullPath;
	}

	protected Context context;
	protected String dataDir;
	protected ArrayList<Entry> dirlist = new ArrayList<Entry>();
	/**
	 * The watermark counts save attempts on this instance and starts at 0 on every construction.
	 */
	private int watermark = 0;

	public Directory(Context ctx) {
		context = ctx;
		dataDir = ctx.getFilesDir().getPath();
		// list() returns null when the folder can't be read, and then the list stays empty.
		String[] files = new File(dataDir).list();
		if (files != null) {
			// Sorting makes the directory order follow the file names.
			Arrays.sort(files);
			for (String fn : files) {
				if (!fn.endsWith(".ds")) continue;
				Entry e = new Entry();
				e.type = 1;
				e.fn = fn;
				e.fullPath = dataDir + "/" + fn;
				dirlist.add(e);
			}
		}
		// This is called from the constructor, so a subclass's own field initialisers have not run
		// yet.
		if (dirlist.isEmpty()) setupFirstTime();
	}

	/** fills the folder when it has no datasheet yet */
	protected abstract void setupFirstTime();

	/** position of the scratch sheet in the directory list, or -1 */
	public int indexOfScratchSheet() {
		for (int n = 0; n < dirlist.size(); n++) {
			if (dirlist.get(n).type == 1 && dirlist.get(n).fn.equals(SCRATCH_FN)) return n;
		}
		return -1;
	}

	/** reads the scratch sheet afresh */
	public DataSheet getScratchSheet() {
		try {
			// UTF-8 is used here as in setScratchSheet, so non-ASCII names round-trip.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dataDir, SCRATCH_FN)), "UTF-8"));
			try {
				return DataSheet.read(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			// On failure the caller gets an empty sheet rather than an exception.
			Util.errmsg("Reading the scratch sheet failed", ex);
			return new DataSheet();
		}
	}

	/** saves the scratch sheet, raising the watermark */
	public void setScratchSheet(DataSheet ds) {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(dataDir, SCRATCH_FN)), "UTF-8");
			try {
				ds.write(out);
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			Util.errmsg("Saving the scratch sheet failed", ex);
		}
		// The watermark rises after the attempt whether or not the write succeeded.
		watermark++;
	}

	/** grows with every save of the scratch sheet */
	public int getWatermark() {
		return watermark;
	}
}
