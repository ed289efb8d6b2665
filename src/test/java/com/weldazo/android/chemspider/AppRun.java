package com.weldazo.android.chemspider;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SearchServiceStub;

/**
 * Starts the app as Android would (the manifest's launcher activity) under Robolectric, with
 * WebClient pointed at the search service stand-in, and prints what its screen shows. With
 * -Dquery=TEXT it types TEXT in the Text tab, presses Search and prints the hits.
 * Not part of the test suite: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	@Test
	public void run() throws Exception {
		SearchServiceStub stub = new SearchServiceStub(0);
		// Set before the launch so that every search the app makes goes to the stub.
		System.setProperty("chemspider.baseUrl", stub.url());
		Activity act = Screen.launch().get();
		View screen = act.getWindow().getDecorView();
		// Only shown text views are listed, in layout order.
		System.out.println("Started " + act.getClass().getName() + "; the screen shows: " + Screen.texts(screen));
		String query = System.getProperty("query");
		if (query != null) {
			((EditText) act.findViewById(R.id.text_search)).setText(query);
			Screen.tap(screen, "Search");
			// The client may be null, and the loop below allows for that.
			WebClient client = Screen.awaitSearch(act);
			System.out.println("After searching for \"" + query + "\": " + Screen.texts(screen));
			for (int n = 0; client != null && n < client.numCompounds(); n++) {
				WebClient.Compound cpd = client.getCompound(n);
				System.out.println("  hit " + (n + 1) + ": " + cpd.name + " (" + cpd.mol.numAtoms() + " atoms drawn) " + cpd.url);
			}
		}
		stub.stop();
	}
}
