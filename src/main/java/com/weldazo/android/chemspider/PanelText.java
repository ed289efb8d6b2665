package com.weldazo.android.chemspider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ui.WidgetUtil;
import com.weldazo.android.mmdslib.util.Util;

/** edits a text fragment and presents queries for it */
public class PanelText extends PanelBase {

	// main layout elements
	private View master;
	private EditText txtSearch;
	private Button btnSearch;
	private Button btnAbout;


	// data tab table addressing
	private int colName;		// (ScratchSheet), generic name
	private int colType;		// (ScratchSheet), search type



	public PanelText(Context context) {
		super(context);

		// load master view
		LayoutInflater factory = LayoutInflater.from(context);
		// The layout is chosen once at construction from the orientation; both layouts must define
		// the same view ids.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			master = factory.inflate(R.layout.text_portrait, null);
		else
			master = factory.inflate(R.layout.text_landscape, null);
		addView(master);

		// grab elements
		txtSearch = (EditText) master.findViewById(R.id.text_search);
		btnSearch = (Button) master.findViewById(R.id.button_search);
		btnAbout = (Button) master.findViewById(R.id.button_about);
		
		// install actions
		btnSearch.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { actionSearch(); }
		});
		btnAbout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { actionAbout(); }
		});

		// find tabular address
		DataSheet ds = ChemSpiderDirectory.main.getScratchSheet();
		colName = ds.findColByName("Name");
		colType = ds.findColByName("Type");


		// populate
		updateContent();
	}



	@Override
	public void updateContent() {

		// find name in scratch
		DataSheet ds = ChemSpiderDirectory.main.getScratchSheet();
		// Uses the first non-blank name in the scratch sheet; rows that are blank are skipped and
		// the search continues.
		for (int n = 0; n < ds.numRows(); n++) {
			if (ds.notNull(n, colName)) {
				// retrieve name
				String name = ds.getString(n, colName);
				if (Util.isBlank(name)) continue;

				// populate text field and finish
				txtSearch.setText(name);
				// Returning here leaves any text already in the box unchanged when no name is
				// found.
				return;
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
	}



	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}



	/** run a search based on the contents of the text box */
	private void actionSearch() {

		// must have some text in hand
		String txt = txtSearch.getText().toString();
		// Blank input gives a message instead of a search, so any previous results stay in place.
		if (Util.isBlank(txt)) {
			WidgetUtil.informMessage(getContext(), "Enter text to search for.");
			return;
		}

		// run search
		ChemSpiderActivity.main.searchText(txt);
	}



	/** show the about dialog */
	private void actionAbout() {
		new AboutChemSpider(getContext()).show();
	}



}
