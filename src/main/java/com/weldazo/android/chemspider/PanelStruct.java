package com.weldazo.android.chemspider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldazo.android.mmdslib.MMDSLib;
import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.Directory;
import com.weldazo.android.mmdslib.gfx.ImageUtil;
import com.weldazo.android.mmdslib.gfx.RenderPolicy;
import com.weldazo.android.mmdslib.mol.MolUtil;
import com.weldazo.android.mmdslib.mol.Molecule;
import com.weldazo.android.mmdslib.ui.WidgetUtil;
import com.weldazo.android.mmdslib.ui.sk.DrawActivity;
import com.weldazo.android.mmdslib.ui.sk.TutorialSketcher;
import com.weldazo.android.mmdslib.util.GfxUtil;

/** edits a structure and presents queries for it */
public class PanelStruct extends PanelBase {

	// molecule currently displayed
	private Molecule mol;


	// main layout elements
	private View master;
	private Button btnNew;
	private Button btnEdit;
	private Button btnSearch;
	private ImageView imgStruct;
	private RadioGroup radioType;
	private RadioButton searchExact;
	private RadioButton searchSkeleton;
	private RadioButton searchSubstruct;


	// data tab table addressing
	private int colMol;		// (ScratchSheet), molecule structure
	private int colType;		// (ScratchSheet), search type


	
	public PanelStruct(Context context) {
		super(context);

		// load master view
		LayoutInflater factory = LayoutInflater.from(context);
		master = factory.inflate(R.layout.struct_panel, null);
		addView(master);

		// grab elements
		btnNew = (Button) master.findViewById(R.id.button_new);
		btnEdit = (Button) master.findViewById(R.id.button_edit);
		btnSearch = (Button) master.findViewById(R.id.button_search);
		imgStruct = (ImageView) master.findViewById(R.id.image_struct);
		radioType = (RadioGroup) master.findViewById(R.id.radio_struct);
		searchExact = (RadioButton) master.findViewById(R.id.search_exact);
		searchSkeleton = (RadioButton) master.findViewById(R.id.search_skeleton);
		searchSubstruct = (RadioButton) master.findViewById(R.id.search_substruct);
		
		// set orientation
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			radioType.setOrientation(LinearLayout.HORIZONTAL);
		}

		// install actions
		btnNew.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { actionNew(); }
		});
		btnEdit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { actionEdit(true); }
		});
		btnSearch.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { actionSearch(); }
		});


		// find tabular address (first molecule column)
		DataSheet ds = ChemSpiderDirectory.main.getScratchSheet();
		// Only the first molecule column is used.
		colMol = ds.firstColOfType(DataSheet.COLTYPE_MOLECULE);
		colType = ds.findColByName("Type");


		// populate
		updateContent();
	}


	
	@Override
	public void updateContent() {

		// find id/structure in scratch
		DataSheet ds = ChemSpiderDirectory.main.getScratchSheet();
		// Only the first row with a molecule is loaded; if no row has one, mol and the radio
		// buttons stay unchanged.
		for (int n = 0; n < ds.numRows(); n++) {
			if (ds.notNull(n, colMol)) {

				// grab molecule
				mol = ds.getMolecule(n, colMol);

				// check type
				String type = ds.getString(n, colType);
				if (type != null) {
					if (type.equals("exact")) searchExact.setChecked(true);
					else if (type.equals("skeleton")) searchSkeleton.setChecked(true);
					else if (type.equals("substructure")) searchSubstruct.setChecked(true);
				}

				// set panel elements
				redrawStructure();

				// found something
				break;
			}
		}
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// jam the master to take the entire space
		int w = right - left;
		int h = bottom - top;
		master.layout(0, 0, w, h);

		// (re)draw??
		redrawStructure();
	}



	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}



	/** update image rendering from molecule structure and image */
	private void redrawStructure() {

		// do nothing unless molecule exists and image has size
		if (MolUtil.isBlank(mol)) return;
		int w = imgStruct.getWidth();
		int h = imgStruct.getHeight();
		if ((w == 0) || (h == 0)) return;
		

		// render to an image
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// image consists of a large molecule layout
		RenderPolicy policy = RenderPolicy.defaultColourOnWhite();
		policy.pointScale = 40 * GfxUtil.PIXEL_DENSITY;
		// The 3-pixel inset keeps the drawing off the image edges.
		ImageUtil.drawMolecule(mol, policy, null, canvas, new RectF(3,3, w-3,h-3));

		// send to image
		imgStruct.setImageBitmap(bmp);
	}



	/** make a fresh molecule */
	private void actionNew() {

		// check for tutorial
		if (MMDSLib.settings.getBoolean("finishedTutorial", false)) {
			actionEdit(false);
			return;
		}
		String msg = "Before sketching a new molecule, you might want to consider following the tutorial, which will guide you through the user interface. After you have completed the tutorial, this message will not be shown again, but you can access it from the 'about' menu.";

		// begin msg box
		AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
		dlg.setMessage(msg);
		dlg.setCancelable(true);

		// follow the tutorial
		dlg.setPositiveButton(
				"Tutorial", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent launch = new Intent(getContext(), DrawActivity.class);
						launch.putExtra("sketcher", TutorialSketcher.class.getName());
						getContext().startActivity(launch);
					}
				}
				);

		// edit a molecule, but nag next time
		dlg.setNeutralButton(
				"Later", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						actionEdit(false);
					}
				}
				);

		// edit a molecule
		dlg.setNegativeButton(
				"Skip Tutorial", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// remember that the user doesn't need to see any more of the tutorial
						SharedPreferences.Editor editor = MMDSLib.settings.edit();
						editor.putBoolean("finishedTutorial", true);
						editor.commit();
						// go
						actionEdit(false);
					}
				}
				);

		// show dialog
		dlg.create().show();
	}



	/** spawn an editor for the structure at hand */
	private void actionEdit(boolean useCurrent) {

		// start drawing environment
		Intent launch = new Intent(getContext(), DrawActivity.class);
		launch.putExtra("diridx", Directory.main.indexOfScratchSheet());
		// A row index of -1 is passed to DrawActivity in place of a real scratch-sheet row.
		launch.putExtra("rowidx", -1);
		launch.putExtra("colidx", colMol);

		// with molecule?
		if (useCurrent) {
			// Ensures an empty molecule is sent rather than none, so the editor always gets a
			// "molecule" extra.
			if (mol == null) mol = new Molecule();
			launch.putExtra("molecule", mol.toString());
		}

		// go
		getContext().startActivity(launch);
	}



	/** run a search based on the tabular representation */
	private void actionSearch() {
		// must have a molecule in hand
		if (MolUtil.isBlank(mol)) {
			WidgetUtil.informMessage(getContext(), "Draw a molecular structure to search for.");
			return;
		}
		// query type
		int type = WebClient.TYPE_EXACT;
		if (searchSkeleton.isChecked()) type = WebClient.TYPE_SKELETON;
		else if (searchSubstruct.isChecked()) type = WebClient.TYPE_SUBSTRUCT;

		// update tabular representation
		DataSheet ds = ChemSpiderDirectory.main.getScratchSheet();
		for (int n = 0; n < ds.numRows(); n++) {
			if (!ds.notNull(n, colMol)) continue;
			// The type is stored only on the row whose molecule equals the current one; if no row
			// matches, the sheet is left unchanged.
			if (mol.compareTo(ds.getMolecule(n, colMol)) == 0) {
				String s = (type == WebClient.TYPE_EXACT) ? "exact" : ((type == WebClient.TYPE_SKELETON) ? "skeleton" : ((type == WebClient.TYPE_SUBSTRUCT) ? "substructure" : ""));
				ds.setString(n, colType, s);
				// Writes the sheet back so the type change is kept.
				ChemSpiderDirectory.main.setScratchSheet(ds);
				break;
			}
		}

		// run search
		ChemSpiderActivity.main.searchMolecule(mol, type);
	}



}
