/*
 * Drives the whole app under Robolectric through Screen: each test launches the launcher activity,
 * taps views by their shown text and checks panels, started intents, the scratch sheet of
 * Directory.main and the MMDSLib.settings flags. A sketch is made by building DrawActivity from
 * the intent the app started and pressing Accept, so a trip to the editor needs no second real
 * screen. The starting sheet holds two rows, an aspirin text query and a structure, and the row
 * counts below build on that: one accepted sketch makes three.
 */
package com.weldazo.android.chemspider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldazo.android.mmdslib.MMDSLib;
import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.Directory;
import com.weldazo.android.mmdslib.mol.Molecule;
import com.weldazo.android.mmdslib.ui.sk.TutorialSketcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/** a molfile of a water molecule written loosely, as a user might type it */
	static final String WATER = "\n\n\n1 0\n0 0 0 O\nM  END\n";

	static View screen(Activity act) {
		return act.getWindow().getDecorView();
	}

	/**
	 * The panel of the selected tab is the only child of panel_frame, so child 0 is the one on
	 * show.
	 */
	static View panel(Activity act) {
		return ((FrameLayout) act.findViewById(R.id.panel_frame)).getChildAt(0);
	}

	/**
	 * Taps Recent first so that the recent list is the panel on show when it is looked up.
	 */
	static ListView recent(Activity act) {
		Screen.tap(screen(act), "Recent");
		return (ListView) act.findViewById(R.id.list_recent);
	}

	@Test
	public void startsOnTextTabWithTabsAtBottomInPortrait() throws Exception {
		Activity act = Screen.launch().get();
		// Launching already writes the directory file current.ds to the app's files folder.
		assertTrue(new File(act.getFilesDir(), "current.ds").exists());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) act.findViewById(R.id.main)).getOrientation());
		TabButton text = (TabButton) act.findViewById(R.id.btn_text);
		assertEquals(TabButton.EDGE_BOTTOM, text.getEdge());
		assertTrue(text.isChecked());
		assertTrue(panel(act) instanceof PanelText);
		// Texts come in tree order: the search field holding aspirin, its button, then About and
		// the four tabs.
		assertEquals(Arrays.asList("aspirin", "Search", "About", "Text", "Structure", "Recent", "Results"), Screen.texts(screen(act)));
	}

	@Test
	@Config(qualifiers = "land")
	public void startsWithTabsOnLeftInLandscape() throws Exception {
		Activity act = Screen.launch().get();
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) act.findViewById(R.id.main)).getOrientation());
		assertEquals(TabButton.EDGE_LEFT, ((TabButton) act.findViewById(R.id.btn_results)).getEdge());
		assertTrue(panel(act) instanceof PanelText);
	}

	@Test
	public void tabsSwitchPanelsThatAreKept() throws Exception {
		Activity act = Screen.launch().get();
		// Kept to check that coming back to Text shows the same panel object, not a rebuilt one.
		View text = panel(act);
		Screen.tap(screen(act), "Structure");
		assertTrue(panel(act) instanceof PanelStruct);
		assertTrue(((TabButton) act.findViewById(R.id.btn_structure)).isChecked());
		assertFalse(((TabButton) act.findViewById(R.id.btn_text)).isChecked());
		Screen.tap(screen(act), "Recent");
		assertTrue(panel(act) instanceof PanelRecent);
		Screen.tap(screen(act), "Results");
		// Results before any search shows its waiting message.
		assertTrue(Screen.texts(panel(act)).contains("Awaiting search query."));
		Screen.tap(screen(act), "Text");
		assertSame(text, panel(act));
	}

	@Test
	public void editedMoleculeGoesOnTopAndShowsInStructureTab() throws Exception {
		ActivityController<? extends Activity> ctl = Screen.launch();
		Activity act = ctl.get();
		Screen.tap(screen(act), "Structure");
		Screen.tap(screen(act), "Edit");
		Intent edit = shadowOf(act).peekNextStartedActivity();
		// The edit goes out with rowidx -1 and the scratch sheet's index as diridx, and the
		// molecule as molfile text whose counts line reads 6 atoms and 6 bonds.
		assertEquals(-1, edit.getIntExtra("rowidx", 0));
		assertEquals(Directory.main.indexOfScratchSheet(), edit.getIntExtra("diridx", -1));
		String benzene = edit.getStringExtra("molecule");
		assertTrue(benzene.contains("  6  6  0"));
		// Swapping the first carbon for nitrogen gives a molecule that differs from the one sent;
		// Accept must finish the editor.
		assertTrue(Screen.sketch(act, benzene.replaceFirst(" C ", " N ")).isFinishing());
		// Pause and resume bring the activity back as after a real editor, and idle runs what was
		// posted; then the new row sits above the two starting ones.
		ctl.pause().resume();
		Screen.idle();
		assertEquals(3, recent(act).getCount());
		Screen.tap(screen(act), "Structure");
		Screen.tap(screen(act), "Edit");
		// Structure now sends the nitrogen version, so the new top row is the current structure.
		assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("molecule").contains(" N "));
	}

	@Test
	public void newAsksAboutTutorialUntilSkipped() throws Exception {
		Activity act = Screen.launch().get();
		Screen.tap(screen(act), "Structure");
		Screen.tap(screen(act), "New");
		// With finishedTutorial unset, New asks in a dialog first; Tutorial starts the sketcher
		// class named in the "sketcher" extra.
		Screen.tapDialog("Tutorial");
		assertEquals(TutorialSketcher.class.getName(), shadowOf(act).getNextStartedActivity().getStringExtra("sketcher"));
		Screen.tap(screen(act), "New");
		// Later starts a blank sketch, with no molecule extra.
		Screen.tapDialog("Later");
		Intent later = shadowOf(act).peekNextStartedActivity();
		assertFalse(later.hasExtra("molecule"));
		// Accepting water adds a row: the two starting rows plus this one make the three checked
		// at the end.
		Screen.sketch(act, WATER);
		Screen.tap(screen(act), "New");
		// Skip Tutorial stores finishedTutorial; the sketch it starts is dropped without Accept,
		// so no row is added.
		Screen.tapDialog("Skip Tutorial");
		assertTrue(MMDSLib.settings.getBoolean("finishedTutorial", false));
		shadowOf(act).getNextStartedActivity();
		// Once skipped, New starts the sketcher with no dialog to answer.
		Screen.tap(screen(act), "New");
		assertNotNull(shadowOf(act).getNextStartedActivity());
		assertEquals(3, Directory.main.getScratchSheet().numRows());
	}

	@Test
	public void aboutLinksOpenPagesAndTutorialFinishesOnAccept() throws Exception {
		Activity act = Screen.launch().get();
		// Set true first so that the About entry below is seen to clear it.
		MMDSLib.settings.edit().putBoolean("finishedTutorial", true).commit();
		Screen.tap(screen(act), "About");
		View about = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("ChemSpider Mobile for Android", Screen.texts(about).get(0));
		// The link is tapped by its shown address and must start an ACTION_VIEW intent for it.
		Screen.tap(about, "http://www.chemspider.com");
		assertEquals(Intent.ACTION_VIEW, shadowOf(act).peekNextStartedActivity().getAction());
		assertEquals("http://www.chemspider.com", shadowOf(act).getNextStartedActivity().getDataString());
		// The Sketcher Tutorial entry clears finishedTutorial before starting the tutorial.
		Screen.tap(about, "Sketcher Tutorial");
		assertFalse(MMDSLib.settings.getBoolean("finishedTutorial", true));

		// the tutorial: Accept before its steps leaves it unfinished; editing then Accept finishes it
		Intent tutorial = shadowOf(act).getNextStartedActivity();
		// The same tutorial intent is built twice so that each run starts from step 1.
		Activity draw = org.robolectric.Robolectric.buildActivity(com.weldazo.android.mmdslib.ui.sk.DrawActivity.class, tutorial).setup().get();
		assertTrue(Screen.texts(screen(draw)).get(0).startsWith("Tutorial, step 1 of 2"));
		Screen.tap(screen(draw), "Accept");
		assertFalse(MMDSLib.settings.getBoolean("finishedTutorial", false));
		Activity draw2 = org.robolectric.Robolectric.buildActivity(com.weldazo.android.mmdslib.ui.sk.DrawActivity.class, tutorial).setup().get();
		// Typing a molecule moves the tutorial to step 2, and only Accept from there sets the
		// flag.
		Screen.first(screen(draw2), android.widget.EditText.class).setText(WATER);
		assertTrue(Screen.texts(screen(draw2)).get(0).startsWith("Tutorial, step 2 of 2"));
		Screen.tap(screen(draw2), "Accept");
		assertTrue(MMDSLib.settings.getBoolean("finishedTutorial", false));
		// Tutorial sketches add no row: the sheet keeps its two starting rows.
		assertEquals(2, Directory.main.getScratchSheet().numRows());
	}

	@Test
	public void recentRowMovesToTopAndOpensItsTab() throws Exception {
		Activity act = Screen.launch().get();
		ListView list = recent(act);
		assertEquals(2, list.getCount());
		// Row 1 is the structure row; clicking it moves it to the top and opens Structure, leaving
		// aspirin in row 1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Screen.idle();
		assertTrue(panel(act) instanceof PanelStruct);
		DataSheet ds = Directory.main.getScratchSheet();
		assertTrue(ds.notNull(0, ds.firstColOfType(1)));
		assertEquals("aspirin", ds.getString(1, ds.findColByName("Name")));
		// Clicking row 1 again, now the aspirin text row, swaps them back and opens the Text tab.
		list = recent(act);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Screen.idle();
		assertTrue(panel(act) instanceof PanelText);
		assertEquals("aspirin", Directory.main.getScratchSheet().getString(0, 1));
	}

	@Test
	public void recentListIsCutTo50RowsWhenDirectoryChanges() throws Exception {
		ActivityController<? extends Activity> ctl = Screen.launch();
		DataSheet ds = Directory.main.getScratchSheet();
		// 53 rows inserted above the two starting ones make 55; after the cut rows 0 to 49 run
		// from "name 52" down to "name 3", so the starting rows and names 0 to 2 are dropped.
		for (int n = 0; n < 53; n++) {
			ds.insertRow(0);
			ds.setString(0, 1, "name " + n);
		}
		Directory.main.setScratchSheet(ds);
		// The cut is checked after a pause and resume, once the directory has been set.
		ctl.pause().resume();
		ds = Directory.main.getScratchSheet();
		assertEquals(ChemSpiderActivity.MAXIMUM_SAVED, ds.numRows());
		assertEquals("name 52", ds.getString(0, 1));
		assertEquals("name 3", ds.getString(49, 1));
	}

	@Test
	public void directoryIsKeptAcrossRestart() throws Exception {
		Activity act = Screen.launch().get();
		Screen.tap(screen(act), "Structure");
		Screen.tap(screen(act), "Edit");
		Screen.sketch(act, WATER);
		// A second launch builds a new activity that loads the sheet from its file; three rows
		// with the one-atom water on top show the sketch was saved.
		Activity again = Screen.launch().get();
		assertEquals(3, recent(again).getCount());
		assertEquals(1, Directory.main.getScratchSheet().getMolecule(0, 0).numAtoms());
	}

	@Test
	public void backKeyFinishes() throws Exception {
		Activity act = Screen.launch().get();
		// Back is sent as a key press to the activity, not through the dispatcher.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
	}
}
