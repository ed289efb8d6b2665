package com.weldazo.android.mmdslib.ui.sk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.weldazo.android.mmdslib.MMDSLib;
import com.weldazo.android.mmdslib.gfx.Theme;
import com.weldazo.android.mmdslib.util.GfxUtil;

/**
 * The sketcher tutorial, shown by DrawActivity above its drawing: it walks through editing the
 * molecule's text and accepting it, and once finished, sets "finishedTutorial".
 */
public class TutorialSketcher extends TextView implements TextWatcher {
	/**
	 * Steps run from 1 to 2 and never go back.
	 */
	private int step = 1;

	public TutorialSketcher(Context ctx) {
		super(ctx);
		setTextColor(Theme.foreground);
		int pad = GfxUtil.scaleInt(8);
		setPadding(pad, pad, pad, pad);
		showStep();
	}

	private void showStep() {
		if (step == 1) {
			setText("Tutorial, step 1 of 2: the molecule is written below as an MDL molfile: a counts line with the number of "
					+ "atoms and bonds, a line for each atom (x, y, z, element) and one for each bond (atom, atom, order). "
					+ "Edit the text; the drawing follows it.");
		} else {
			setText("Tutorial, step 2 of 2: press Accept to keep the molecule. That finishes the tutorial.");
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/** an edit of the molecule's text moves on to the last step */
	public void afterTextChanged(Editable s) {
		// Any edit of the text, even one that doesn't read, moves to the last step.
		step = 2;
		showStep();
	}

	/** Accept was pressed: after the last step, the tutorial is finished */
	void accepted() {
		// Accepting without an edit leaves the tutorial unfinished.
		if (step < 2) return;
		// This needs MMDSLib.init to have run, or settings is null.
		SharedPreferences.Editor editor = MMDSLib.settings.edit();
		editor.putBoolean("finishedTutorial", true);
		// commit writes synchronously. Its success result is not checked.
		editor.commit();
	}
}
