package com.weldazo.android.chemspider;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.weldazo.android.mmdslib.MMDSLib;
import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.Directory;
import com.weldazo.android.mmdslib.gfx.Theme;
import com.weldazo.android.mmdslib.mol.MolUtil;
import com.weldazo.android.mmdslib.mol.Molecule;

/**
 * Main activity for ChemSpider, hosting the tabbed panels.
 */
public class ChemSpiderActivity extends Activity {
	/** text entry mode of reference panel*/
	public static final int PANEL_TEXT = 1;
	/** structure entry mode of reference panel*/
	public static final int PANEL_STRUCTURE = 2;
	/** dataset mode of reference panel*/
	public static final int PANEL_RECENT = 3;
	/** results mode of reference panel*/
	public static final int PANEL_RESULTS = 4;

	/** At this maximum threshold past which the temporary list is trimmed down */
	public static final int MAXIMUM_SAVED = 50;

	/** main running object */
	public static ChemSpiderActivity main = null;

	private View contentView = null;
	private FrameLayout panelFrame = null;					//Root frame which holds the one of the panels
	private TabButton btnText = null, btnStruct = null,
		btnRecent = null, btnResults = null;
	
	private int watermark = 0;								//Dataset update watermark

	private PanelText panelText = null;					//Text mode of entry panel
	private PanelStruct panelStruct = null;				//Structure mode of entry panel
	private PanelRecent panelRecent = null;				//Viewable recent list of entries
	private PanelResults panelResults = null;			//Search results

	private static int currentPanel = PANEL_TEXT;		//Active panel mode

	public View getContentView() {
		return contentView;
	}

	/**
	 * Has the dataset source changed since we last viewed it?
	 * <br>
	 * Compares the directory's watermark with the last one seen; when it has
	 * grown, the panels are refreshed and the scratch list is trimmed down
	 * if it's too large.
	 */
	public void checkDataSource() {
		// Only a strictly larger watermark triggers a refresh, so repeated calls with no directory
		// change do nothing.
		if (Directory.main.getWatermark() > watermark) {
			watermark = Directory.main.getWatermark();
			if (panelText != null) panelText.updateContent();
			if (panelStruct != null) panelStruct.updateContent();
			if (panelRecent != null) panelRecent.updateContent();

 			//Trim down the structure list if it's too large
 			DataSheet ds = Directory.main.getScratchSheet();
 			// Rows are removed from the end, so the newest entries kept at the top survive; for
 			// example 53 rows become 50 after three deletions of the last row.
 			if (ds.numRows() > MAXIMUM_SAVED) {
 				while (ds.numRows() > MAXIMUM_SAVED) {
 					ds.deleteRow (ds.numRows() -1);
 				}
 				// The sheet is written back only when something was deleted, avoiding a save on
 				// every refresh.
 				Directory.main.setScratchSheet(ds);
 			}
		}
	}

	/**
	 * Switch to the indicated panel.
	 * @param toPanel The panel to switch to. For the PanelText entry panel use
	 * PANEL_TEXT. For the PanelStruct structure entry panel use PANEL_STRUCTURE.
	 */
	public void switchPanel (int toPanel) {
		//Detect when the directory has changed
		checkDataSource();

		// currentPanel is static, so the selected tab outlives this instance and is restored when
		// the activity is recreated, such as after rotation.
		currentPanel = toPanel;
		applyPanel();
	}
	
	/**
	 * Search the molecule against ChemSpider for the indicated type.
	 * @param mol To transition to results for the given molecule.
	 * @param type The type of search to do
	 */
	public void searchMolecule (Molecule mol, int type) {
		// applyPanel must run before the search call because it creates panelResults on first use;
		// without it the next line would hit null.
		currentPanel = PANEL_RESULTS;
		applyPanel();
		panelResults.searchMolecule (mol, type);
	}

	/**
	 * Search the given text against ChemSpider
	 * @param txt The text to search
	 */
	public void searchText (String txt) {
		currentPanel = PANEL_RESULTS;
		applyPanel();
		panelResults.searchText (txt);
	}
	
	/** Grab a structure and switch to the corresponding panel */
	public void grabStructure (Molecule mol) {
		// Blank molecules are ignored so the scratch list never gains an empty row.
		if (MolUtil.isBlank(mol)) return;
		//Insert the structure at the top of the list
		DataSheet ds = ChemSpiderDirectory.main.getScratchSheet();
		// New structures go in at row 0, matching the newest-first order that the trimming in
		// checkDataSource relies on.
		ds.insertRow(0);
		ds.setMolecule (0, ds.firstColOfType (DataSheet.COLTYPE_MOLECULE), mol);
		ChemSpiderDirectory.main.setScratchSheet(ds);
		currentPanel = PANEL_STRUCTURE;
		applyPanel();
		// panelStruct was just created or reused by applyPanel, so it is non-null here and must
		// reload to show the inserted row.
		panelStruct.updateContent();
	}

	/**
	 * Creation of the activity window: sets up the library, theme and data
	 * directory, then assembles the layout and tabs.
	 */
	@Override 
	public void onCreate (Bundle inState) {
		super.onCreate (inState);
		
		// Other classes reach this activity through the static main, so it is set before anything
		// else in setup runs.
		main = this;
		
		MMDSLib.init (this);
		Theme.pickDarkTurquoise();
		
		//Set up the data directory
		ChemSpiderDirectory dir = new ChemSpiderDirectory (this);
		// Both statics point at the same directory: code in this app reads
		// ChemSpiderDirectory.main while library code reads Directory.main.
		ChemSpiderDirectory.main = dir;
		Directory.main = dir;

		//Pick the layout and tab edge according to orientation
		int btnEdge;
		// Portrait puts the tabs on the bottom edge and landscape on the left edge; the value is
		// passed to each tab button to match the chosen layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView (R.layout.main_portrait);
			btnEdge = TabButton.EDGE_BOTTOM;
		}
		else {
			setContentView (R.layout.main_landscape);
			btnEdge = TabButton.EDGE_LEFT;
		}
		
		contentView = findViewById (R.id.main);
		
		panelFrame = (FrameLayout) findViewById (R.id.panel_frame);

		//Pull up original tab definitions and arrange them according
		//to what kind of layout is applied
		btnText = (TabButton) findViewById (R.id.btn_text);
		btnStruct = (TabButton) findViewById (R.id.btn_structure);
		btnRecent = (TabButton) findViewById (R.id.btn_recent);
		btnResults = (TabButton) findViewById (R.id.btn_results);
		btnText.setEdge (btnEdge);
		btnStruct.setEdge (btnEdge);
		btnRecent.setEdge (btnEdge);
		btnResults.setEdge (btnEdge);
		btnText.setIconResID (R.drawable.category_name);
		btnStruct.setIconResID (R.drawable.category_struct);
		btnRecent.setIconResID (R.drawable.category_welcome);
		btnResults.setIconResID (R.drawable.category_results);
		
		View.OnClickListener switchTab = new View.OnClickListener() {
			public void onClick (View v) {
				checkDataSource();
				if (v == btnText) currentPanel = PANEL_TEXT;
				if (v == btnStruct) currentPanel = PANEL_STRUCTURE;
				if (v == btnRecent) currentPanel = PANEL_RECENT;
				if (v == btnResults) currentPanel = PANEL_RESULTS;
				applyPanel();
			}
		};
		btnText.setOnClickListener (switchTab);
		btnStruct.setOnClickListener (switchTab);
		btnRecent.setOnClickListener (switchTab);
		btnResults.setOnClickListener (switchTab);
		
		applyPanel();
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		checkDataSource();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The back key finishes the activity; all key events are consumed.
	 * @return Always true.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Every key is consumed, so volume and menu keys never reach the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	/**
	 * Panels are created lazily and kept afterwards, so switching tabs preserves each panel's
	 * state; only the frame's child and the checked tab change.
	 */
	private void applyPanel() {
		panelFrame.removeAllViews();
		
		btnText.setChecked (false);
		btnStruct.setChecked (false);
		btnRecent.setChecked (false);
		btnResults.setChecked (false);
		
		if (currentPanel == PANEL_TEXT) {
			if (panelText == null) panelText = new PanelText (this);
			panelFrame.addView (panelText);
			btnText.setChecked (true);
		}
		else if (currentPanel == PANEL_STRUCTURE) {
			if (panelStruct == null) panelStruct = new PanelStruct (this);
			panelFrame.addView (panelStruct);
			btnStruct.setChecked (true);
		}
		else if (currentPanel == PANEL_RECENT) {
			if (panelRecent == null) panelRecent = new PanelRecent (this);
			panelFrame.addView (panelRecent);
			btnRecent.setChecked (true);
		}
		else if (currentPanel == PANEL_RESULTS) {
			if (panelResults == null) panelResults = new PanelResults (this);
			panelFrame.addView (panelResults);
			btnResults.setChecked (true);
		}
	}
}
