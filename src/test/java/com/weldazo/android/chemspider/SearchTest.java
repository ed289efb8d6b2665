/*
 * Runs searches through the app's screens against SearchServiceStub, a local HTTP service on a
 * free port whose address goes into the chemspider.baseUrl property before launch. Helpers type a
 * query and press Search, then wait with Screen.awaitSearch and compare the results list with the
 * hits that WebClient holds. Some tests swap the address for a silent socket, a service with a
 * fixed status answer or a closed port, to check cancelling, empty answers and a failed
 * connection.
 */
package com.weldazo.android.chemspider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.Directory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubs.SearchServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private SearchServiceStub stub;
	private Activity act;

	@Before
	public void start() throws Exception {
		stub = new SearchServiceStub(0);
		System.setProperty("chemspider.baseUrl", stub.url());
		act = Screen.launch().get();
	}

	@After
	public void stop() {
		// The property is JVM-wide, so it is cleared for the test classes that run later.
		stub.stop();
		System.clearProperty("chemspider.baseUrl");
	}

	View screen() {
		return act.getWindow().getDecorView();
	}

	/** types the text in the Text tab and presses Search */
	void searchText(String text) {
		// The search field lives on the Text tab, so it is shown first whichever tab the test is
		// on.
		Screen.tap(screen(), "Text");
		((EditText) act.findViewById(R.id.text_search)).setText(text);
		// no idling here: what the search shows before any answer is delivered can be read
		Screen.find(screen(), "Search").performClick();
	}

	/** waits for the search to finish, returning the names of the hits that the results list shows */
	List<String> results() throws Exception {
		// awaitSearch polls the status line up to 400 times at 25 ms, about ten seconds, before
		// taking the client.
		WebClient client = Screen.awaitSearch(act);
		assertEquals(View.GONE, act.findViewById(R.id.status_line).getVisibility());
		ListView list = (ListView) act.findViewById(R.id.list_results);
		// Every hit must be in the list and carry atoms, so its structure was read.
		assertEquals(client.numCompounds(), list.getCount());
		List<String> names = new ArrayList<String>();
		for (int n = 0; n < client.numCompounds(); n++) {
			assertTrue(client.getCompound(n).mol.numAtoms() > 0);
			names.add(client.getCompound(n).name);
		}
		return names;
	}

	String info() {
		// Gives the shown texts of the info line as a list, e.g. "[Searching...]".
		return Screen.texts(act.findViewById(R.id.info_line)).toString();
	}

	@Test
	public void textSearchListsHitsWithStructures() throws Exception {
		searchText("acet");
		// Read before any idling, so no answer has been delivered yet.
		assertEquals("[Searching...]", info());
		assertEquals(java.util.Arrays.asList("Paracetamol", "Acetic acid", "Ethyl acetate"), results());
		searchText("xyzzy");
		// A query the stub does not match leaves the list empty and shows the no-results text.
		assertTrue(results().isEmpty());
		assertEquals("[No results found.]", info());
	}

	@Test
	public void blankTextAsksForText() throws Exception {
		searchText("  ");
		// Blank text is refused with a dialog, and the Text panel stays.
		assertEquals("Enter text to search for.", Screen.message());
		assertTrue(((FrameLayout) act.findViewById(R.id.panel_frame)).getChildAt(0) instanceof PanelText);
	}

	@Test
	public void structureSearchesFindTheirHitsAndStoreTheType() throws Exception {
		Screen.tap(screen(), "Structure");
		// Substructure is the default; the starting structure finds five hits.
		assertTrue(((RadioButton) act.findViewById(R.id.search_substruct)).isChecked());
		Screen.tap(screen(), "Search");
		assertEquals(java.util.Arrays.asList("Benzene", "Toluene", "Phenol", "Aspirin", "Paracetamol"), results());
		Screen.tap(screen(), "Structure");
		Screen.tap(screen(), "Exact");
		Screen.tap(screen(), "Search");
		assertEquals(java.util.Arrays.asList("Benzene"), results());
		DataSheet ds = Directory.main.getScratchSheet();
		// The search type is stored in the scratch sheet's Type column, read here from row 1.
		assertEquals("exact", ds.getString(1, ds.findColByName("Type")));
		Screen.tap(screen(), "Structure");
		Screen.tap(screen(), "Skeleton");
		Screen.tap(screen(), "Search");
		assertEquals(java.util.Arrays.asList("Benzene", "Cyclohexane"), results());
	}

	@Test
	public void structureSearchWithoutMoleculeAsksForOne() throws Exception {
		DataSheet ds = Directory.main.getScratchSheet();
		// Deleting row 1 removes the starting structure, leaving no molecule to search for.
		ds.deleteRow(1);
		Directory.main.setScratchSheet(ds);
		Screen.tap(screen(), "Structure");
		Screen.tap(screen(), "Search");
		assertEquals("Draw a molecular structure to search for.", Screen.message());
	}

	@Test
	public void resultActionsOpenPageAndEditStructure() throws Exception {
		Screen.tap(screen(), "Recent");
		searchText("phenol");
		assertEquals(java.util.Arrays.asList("Phenol"), results());
		ListView list = (ListView) act.findViewById(R.id.list_results);
		// Clicking a hit opens a dialog headed Result Action.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(Screen.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Result Action"));
		Screen.tapDialog("Open in Browser");
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.chemspider.com/Chemical-Structure.103.html", view.getDataString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screen.tapDialog("Edit Structure");
		assertTrue(((FrameLayout) act.findViewById(R.id.panel_frame)).getChildAt(0) instanceof PanelStruct);
		// Edit Structure puts the hit's seven atoms in a new top row and shows Structure, so the
		// recent list grows from two rows to three.
		assertEquals(7, Directory.main.getScratchSheet().getMolecule(0, 0).numAtoms());
		Screen.tap(screen(), "Recent");
		assertEquals(3, ((ListView) act.findViewById(R.id.list_recent)).getCount());
	}

	@Test
	public void cancelAndLeavingTheTabStopASearch() throws Exception {
		// The socket takes connections but never answers, so the search keeps running until
		// stopped; the address is set after launch, so it must be read when the search starts.
		try (ServerSocket silent = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
			System.setProperty("chemspider.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			searchText("benzene");
			assertEquals("[Searching...]", info());
			// Cancel hides the status line and puts the info line back to waiting.
			Screen.tap(screen(), "Cancel");
			assertEquals(View.GONE, act.findViewById(R.id.status_line).getVisibility());
			assertEquals("[Awaiting search query.]", info());
			searchText("benzene");
			// Leaving Results and coming back also ends the search.
			Screen.tap(screen(), "Recent");
			Screen.tap(screen(), "Results");
			assertEquals(View.GONE, act.findViewById(R.id.status_line).getVisibility());
			assertEquals("[Awaiting search query.]", info());
		}
	}

	@Test
	public void tooManyRecordsStatusEndsTheSearch() throws Exception {
		com.sun.net.httpserver.HttpServer busy = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", ex -> {
			// Status requests get Status 8 with Count 0 and every other request a fixed
			// 16-character body; the search must end with no hits.
			byte[] answer = (ex.getRequestURI().getQuery().contains("op=GetSearchStatus") ? "{\"Status\":8,\"Count\":0}" : "0123456789abcdef").getBytes("UTF-8");
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		busy.start();
		try {
			System.setProperty("chemspider.baseUrl", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
			searchText("benzene");
			assertTrue(results().isEmpty());
			assertEquals("[No results found.]", info());
		} finally {
			// stop(0) shuts the server without a grace period.
			busy.stop(0);
		}
	}

	@Test
	public void serviceDownGivesMessage() throws Exception {
		int port;
		// The socket is closed at once, so nothing listens on the port and connecting is refused.
		try (ServerSocket closed = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		System.setProperty("chemspider.baseUrl", "http://127.0.0.1:" + port + "/");
		searchText("benzene");
		assertTrue(results().isEmpty());
		// The failure text reaches the user as an alert message.
		assertTrue(Screen.message().contains("refused"));
	}
}
