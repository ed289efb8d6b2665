/*
 * Builds a scrolling dialog that stacks a title, logo images and rows of right-aligned buttons.
 * Each link button opens its web address in a viewer activity. A separate button restarts the
 * sketcher tutorial. createURL either creates a new horizontal row holding one link button or
 * appends the button to a row it is given, which is how the tutorial button and the last link
 * share one row.
 */
package com.weldazo.android.chemspider;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldazo.android.mmdslib.MMDSLib;
import com.weldazo.android.mmdslib.ui.sk.DrawActivity;
import com.weldazo.android.mmdslib.ui.sk.TutorialSketcher;
import com.weldazo.android.mmdslib.util.GfxUtil;

/**
 * Dialog telling about ChemSpiderMobile.
 */
public class AboutChemSpider extends Dialog {

	public AboutChemSpider (Context act) {
		super (act, R.style.DialogLight);
		// An alpha of zero makes the window background fully transparent, so only the dialog's own
		// content is visible.
		getWindow().setBackgroundDrawable (new ColorDrawable (GfxUtil.argb(0x00FFFFFF)));

		ScrollView scroll = new ScrollView (act);
		setContentView (scroll);

		LinearLayout list = new LinearLayout (act);
		list.setOrientation (LinearLayout.VERTICAL);
		// Pads 20 pixels on the left, right and bottom but not the top, so the title sits flush
		// with the top edge.
		list.setPadding (20,0,20,20);
		scroll.addView (list);

		//Title
		TextView t = new TextView (act);
		t.setText ("ChemSpider Mobile for Android");
		t.setTextColor (0xFF000000);
		t.setTextSize (25);
		list.addView (t);

		//Logo
		ImageView v = new ImageView (act);
		v.setImageResource (R.drawable.placard_chem_spider);
		list.addView (v);

		//URL
		list.addView (createURL ("http://www.chemspider.com", null));

		//Publisher logo
		v = new ImageView (act);
		v.setImageResource (R.drawable.placard_royal_soc);
		list.addView (v);
		list.addView (createURL ("http://www.society.example", null));

		//Developer logo
		v = new ImageView (act);
		v.setImageResource (R.drawable.placard_mol_mat_inf);
		list.addView (v);

		LinearLayout line = new LinearLayout (getContext());
		
		//Sketcher Tutorial
		Button btn = new Button (act);
		btn.setText ("Sketcher Tutorial");
		line.addView (btn);
		
		// The return value is not needed because the link button is appended to the row passed in,
		// to the right of the tutorial button. That row is also made horizontal and right-aligned
		// here.
		createURL ("http://www.developer.example",line);
		
		list.addView (line);
		
		btn.setOnClickListener (new View.OnClickListener (){
			public void onClick(View v) {
				//Start the tutorial now
				final SharedPreferences.Editor ed = MMDSLib.settings.edit();
				ed.putBoolean ("finishedTutorial", false);
				ed.commit();

				Intent intent = new Intent (getContext(), DrawActivity.class);
				// The sketcher to use is passed to DrawActivity by class name rather than as an
				// object.
				intent.putExtra ("sketcher", TutorialSketcher.class.getName());
				getContext().startActivity (intent);
			}
		});
	}

	private LinearLayout createURL (final String url, LinearLayout line) {
		// A null row means a fresh one is made, and the caller must add the returned row to a
		// layout itself.
		if (line == null) line = new LinearLayout (getContext());
		line.setOrientation (LinearLayout.HORIZONTAL);
		line.setGravity (Gravity.RIGHT);
		
		Button btn = new Button (getContext());
		btn.setText (url);
		btn.setOnClickListener (new View.OnClickListener (){
			public void onClick(View v) {
				// The final url captured by the listener is parsed only when the button is
				// clicked, not when the row is built.
				Uri u = Uri.parse (url);
				getContext().startActivity (new Intent (Intent.ACTION_VIEW, u));
			}
		});
		line.addView (btn);

		return line;
	}
}
