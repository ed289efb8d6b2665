package com.weldazo.android.chemspider;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the app as the launcher does, and reads and taps what a screen shows. */
class Screen {
	/** the activity that the manifest's launcher intent names, started afresh */
	static ActivityController<? extends android.app.Activity> launch() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The activity comes from the manifest's launcher intent, so the tests follow whatever
		// activity the manifest names.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// the selected tab is static: a new process starts on the Text tab
		java.lang.reflect.Field tab = ChemSpiderActivity.class.getDeclaredField("currentPanel");
		tab.setAccessible(true);
		tab.setInt(null, ChemSpiderActivity.PANEL_TEXT);
		@SuppressWarnings("unchecked")
		Class<? extends android.app.Activity> cls = (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume. idle then runs what those
		// steps posted to the main looper.
		ActivityController<? extends android.app.Activity> ctl = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return ctl;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** waits for the running search to finish, returning the client that holds its hits */
	static WebClient awaitSearch(android.app.Activity act) throws Exception {
		// Polls every 25 ms while the status line is shown, for at most 400 × 25 ms = 10 s. After
		// that it returns anyway, and callers' assertions catch a search still running.
		for (int n = 0; n < 400 && act.findViewById(R.id.status_line).getVisibility() == View.VISIBLE; n++) {
			Thread.sleep(25);
			idle();
		}
		java.lang.reflect.Field field = PanelResults.class.getDeclaredField("client");
		field.setAccessible(true);
		// client is a static field, read without an instance, and may be null if no search ran.
		return (WebClient) field.get(null);
	}

	/** the texts of the shown text views under the view, in order */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// A hidden view hides its whole subtree from the list.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) out.addAll(texts(((ViewGroup) v).getChildAt(n)));
		}
		return out;
	}

	/** taps the shown view with the given text */
	static void tap(View root, String text) {
		View v = find(root, text);
		// The failure message lists the texts that were shown, to help pick the right label.
		if (v == null) throw new AssertionError("No \"" + text + "\" in " + texts(root));
		v.performClick();
		idle();
	}

	/** the first view of the given class under the view */
	static <T extends View> T first(View v, Class<T> cls) {
		// The root itself counts. The search is depth-first in child order and gives null when
		// nothing matches.
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				T found = first(((ViewGroup) v).getChildAt(n), cls);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** taps the button of the latest dialog that has the given text */
	static void tapDialog(String text) {
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** the message of the latest alert dialog */
	static String message() {
		return shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** runs the sketcher that the activity started, putting the text in its editor before Accept */
	static android.app.Activity sketch(android.app.Activity from, String text) {
		// getNextStartedActivity consumes the intent, so a later peek sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		android.app.Activity draw = Robolectric.buildActivity(com.weldazo.android.mmdslib.ui.sk.DrawActivity.class, intent).setup().get();
		// With null text the editor keeps what the sketcher put in it.
		if (text != null) first(draw.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
		tap(draw.getWindow().getDecorView(), "Accept");
		return draw;
	}

	static View find(View v, String text) {
		// The match is exact and case-sensitive, and a hidden view cannot match. The children of a
		// hidden group are still searched, unlike in texts.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.getVisibility() == View.VISIBLE) return v;
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				View found = find(((ViewGroup) v).getChildAt(n), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
