/*
 * Lets the user edit a molecule as MDL molfile text, redrawing it above the editor after each edit
 * that parses, and on Accept stores it in a scratch sheet cell named by the intent extras. The mol
 * field is shared by the drawing view, the text listener and actionAccept: readMolecule replaces
 * it only when the text parses, so the drawing always shows the last readable version. An optional
 * sketcher view, built by reflection, sits at the top, also hears text edits when it is a
 * TextWatcher, and is told of Accept when it is a TutorialSketcher.
 */
package com.weldazo.android.mmdslib.ui.sk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.Directory;
import com.weldazo.android.mmdslib.gfx.ImageUtil;
import com.weldazo.android.mmdslib.gfx.RenderPolicy;
import com.weldazo.android.mmdslib.gfx.Theme;
import com.weldazo.android.mmdslib.io.MDLMOLReader;
import com.weldazo.android.mmdslib.mol.MolUtil;
import com.weldazo.android.mmdslib.mol.Molecule;
import com.weldazo.android.mmdslib.ui.WidgetUtil;
import com.weldazo.android.mmdslib.util.GfxUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Stand-in for the library's molecule sketcher, which would outgrow all of its callers: the
 * molecule is edited as MDL molfile text, drawn above the text as it is edited. Accept saves it
 * into the scratch sheet cell given by the extras "diridx", "rowidx" (-1: a new row at the top)
 * and "colidx"; "molecule" is the starting molecule, and "sketcher" names a sketcher class
 * (a view made with this activity as its context) to show above the drawing.
 */
public class DrawActivity extends Activity {
	private EditText editor;
	private View sketcher = null;
	private Molecule mol = new Molecule();

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setBackgroundColor(Theme.background);

		String name = getIntent().getStringExtra("sketcher");
		if (name != null) {
			try {
				// The named class must have a public constructor taking a Context; any reflective
				// failure ends onCreate with an IllegalArgumentException.
				sketcher = (View) Class.forName(name).getConstructor(Context.class).newInstance(this);
				main.addView(sketcher);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalArgumentException("No such sketcher: " + name, ex);
			}
		}

		final View drawing = new View(this) {
			@Override
			public void onDraw(Canvas canvas) {
				canvas.drawColor(0xFFFFFFFF);
				RenderPolicy policy = RenderPolicy.defaultColourOnWhite();
				// pointScale is pixels per molecule unit; drawMolecule shrinks below it only when
				// the molecule does not fit the view.
				policy.pointScale = 30 * GfxUtil.PIXEL_DENSITY;
				ImageUtil.drawMolecule(mol, policy, null, canvas, new RectF(0, 0, getWidth(), getHeight()));
			}
		};
		main.addView(drawing, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		String given = getIntent().getStringExtra("molecule");
		editor = new EditText(this);
		editor.setTypeface(Typeface.MONOSPACE);
		editor.setHorizontallyScrolling(true);
		editor.setTextColor(Theme.foreground);
		editor.setBackgroundColor(Theme.background);
		// Without a "molecule" extra the editor starts with the molfile text of the empty
		// molecule, which parses to zero atoms.
		editor.setText(given != null ? given : mol.toString());
		// Runs before any listener is attached, so the starting text sets mol without counting as
		// an edit for the sketcher.
		readMolecule();
		editor.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				// Unreadable text leaves mol and the drawing unchanged.
				if (readMolecule() == null) drawing.invalidate();
			}
		});
		// Added after the drawing's listener, so the sketcher hears each edit after mol has been
		// reread.
		if (sketcher instanceof TextWatcher) editor.addTextChangedListener((TextWatcher) sketcher);
		main.addView(editor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(this);
		Button accept = new Button(this), cancel = new Button(this);
		accept.setText("Accept");
		cancel.setText("Cancel");
		buttons.addView(accept);
		buttons.addView(cancel);
		main.addView(buttons);
		accept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { actionAccept(); }
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});

		setContentView(main);
	}

	/** reads the editor's text into the molecule; returns the reason when it can't be read */
	private String readMolecule() {
		MDLMOLReader rdr = new MDLMOLReader(new BufferedReader(new StringReader(editor.getText().toString())));
		rdr.setRelaxed(true);
		try {
			rdr.parse();
		} catch (IOException ex) {
			return ex.getMessage();
		}
		// Relaxed reading lets misaligned columns and a missing M  END through.
		mol = rdr.getMolecule();
		return null;
	}

	private void actionAccept() {
		String problem = readMolecule();
		if (problem != null) {
			WidgetUtil.informMessage(this, "The text can't be read as an MDL molfile. " + problem);
			return;
		}
		int diridx = getIntent().getIntExtra("diridx", -1);
		int row = getIntent().getIntExtra("rowidx", -1), col = getIntent().getIntExtra("colidx", 0);
		// With no "diridx" extra, or a molecule without atoms, nothing is saved but the activity
		// still finishes.
		if (diridx >= 0 && MolUtil.notBlank(mol)) {
			DataSheet ds = Directory.main.getScratchSheet();
			// A rowidx of -1 inserts an empty row at the top of the sheet and stores the molecule
			// in row 0.
			if (row < 0) {
				row = 0;
				ds.insertRow(0);
			}
			ds.setMolecule(row, col, mol);
			// Saving raises the directory's watermark; a failed write is reported by the directory
			// rather than here.
			Directory.main.setScratchSheet(ds);
		}
		// The tutorial hears of Accept even when nothing was saved.
		if (sketcher instanceof TutorialSketcher) ((TutorialSketcher) sketcher).accepted();
		finish();
	}
}
