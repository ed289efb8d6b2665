package com.weldazo.android.chemspider;

import android.content.Context;

import com.weldazo.android.mmdslib.ds.Directory;
import com.weldazo.android.mmdslib.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChemSpiderDirectory extends Directory {
	/** main running object */
	public static ChemSpiderDirectory main = null;
	
	public ChemSpiderDirectory (Context ctx) {
		super (ctx);
	}

	//(non-Javadoc)
	// @see com.weldazo.android.mmdslib.ds.Directory#setupFirstTime()
	@Override
	protected void setupFirstTime() {
		//Copy out the starter directory
		try {
			// Copies the bundled raw resource byte by byte into the data directory and registers
			// it as the single starting entry.
			int b = 0;
			InputStream in = context.getResources().openRawResource(R.raw.current);
			String path, fn;
			fn = SCRATCH_FN;
			path = dataDir + "/" + fn;
			// If a read or write throws, both streams are still closed, the partial file is
			// removed and the entry is not added, leaving the directory empty.
			FileOutputStream out = null;
			try {
				out = new FileOutputStream (path);
				while ((b = in.read()) >= 0) {
					out.write(b);
				}
			}
			finally {
				if (out != null) out.close();
				in.close();
			}
	
			//Entry type 1 = datasheet
			Directory.Entry e = new Directory.Entry();
			e.type = 1;
			e.fn = fn;
			e.fullPath = path;
			dirlist.add (e);
		}
		catch (IOException ex) {
			Util.errmsg ("Data setup failed", ex);
			new File (dataDir, SCRATCH_FN).delete();
		}
	}
}
