/*
 * Lists the rows of the shared scratch datasheet and lets a tapped row be reused as a new query.
 * Each row is drawn either as a molecule picture with an optional type tag or as a line of name
 * text. The adapter creates one view per position on demand and keeps it, and each view reads its
 * row from the panel's ds field whenever it is measured or drawn. Because of this, updateContent
 * only has to refetch the sheet and notify the adapter. Selecting a row moves it to the top of the
 * scratch sheet and switches the main activity to the structure or text panel, depending on what
 * the row holds.
 */
package com.weldazo.android.chemspider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.weldazo.android.mmdslib.ds.DataSheet;
import com.weldazo.android.mmdslib.ds.DataSheetHolder;
import com.weldazo.android.mmdslib.gfx.ArrangeMolecule;
import com.weldazo.android.mmdslib.gfx.ImageUtil;
import com.weldazo.android.mmdslib.gfx.RenderPolicy;
import com.weldazo.android.mmdslib.mol.MolUtil;
import com.weldazo.android.mmdslib.mol.Molecule;
import com.weldazo.android.mmdslib.util.GfxUtil;
import com.weldazo.android.mmdslib.util.Util;

import java.util.ArrayList;

/**
 * Panel showing prior searches and allowing re-searching.
 */
public class PanelRecent extends PanelBase {
	private View master = null;						//Master layout view
	private ListView listRecent = null;
	private DataSheet ds = null;
	private int colMol = 0;
	private int colName = 0;
	private int colType = 0;
	private RenderPolicy policy = null;
	private Paint textFont = null;
	private ListContent listContent = null;
	
	public PanelRecent (Context act) {
		super (act);

		master = LayoutInflater.from(act).inflate (R.layout.recent_panel, null);
		addView (master);
		
		//Interactive list
		listRecent = (ListView) master.findViewById (R.id.list_recent);
		listRecent.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> l, View v, int pos, long id) {
				actionSelect ((RecentView) v);
			}
		});

		//Initial state
		ds = ChemSpiderDirectory.main.getScratchSheet();
		// Column indices are looked up once from the sheet fetched here, and they are not looked
		// up again when updateContent replaces ds.
		colMol = ds.firstColOfType (DataSheet.COLTYPE_MOLECULE);
		colName = ds.findColByName ("Name");
		colType = ds.findColByName ("Type");
		policy = RenderPolicy.defaultColourOnWhite ();
		// The drawing scale is multiplied by screen density, so molecule pictures keep a similar
		// physical size on different displays.
		policy.pointScale = 15f * GfxUtil.PIXEL_DENSITY;
		textFont = GfxUtil.makeFont (GfxUtil.scaleInt(20), 0);

		listContent = new ListContent ();
		listRecent.setAdapter (listContent);

		updateContent();
	}

	//(non-Javadoc)
	// @see com.weldazo.android.chemspider.PanelBase#updateContent()
	@Override
	public void updateContent() {
		ds = ChemSpiderDirectory.main.getScratchSheet();
		listContent.notifyDataSetChanged();
	}
	
	//(non-Javadoc)
	// @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		super.onLayout (changed, left, top, right, bottom);
		// The inflated layout is given the panel's full size in local coordinates, starting at
		// 0,0.
		master.layout(0, 0, right - left, bottom - top);
	}

	//(non-Javadoc)
	// @see android.view.View#onDraw(android.graphics.Canvas)
	@Override
	public void onDraw (Canvas canvas) {
		super.onDraw (canvas);
	}
 
 	//(non-Javadoc)
	// @see android.view.View#onAttachedToWindow()
	@Override
	public void onAttachedToWindow() {
		// The list asks for focus each time this panel is attached, which happens again whenever
		// the main activity swaps it back into its frame.
		super.onAttachedToWindow();
		//Give the list focus
		listRecent.requestFocus();
	}
	
	private void actionSelect (RecentView v) {
		//Querying for by structure or by text?
		Molecule mol = ds.getMolecule (v.row, colMol);
		String name = ds.getString (v.row, colName);
		
		//Before we transition away from here, we'll make sure the selected
		//record is in the top position of the file.
		if (v.row > 0) {
			// The new sheet starts with the selected row, followed by the other rows in their old
			// order. For example, with rows 0 to 3 and row 2 selected, the new order is 2, 0, 1,
			// 3. ds itself is not reassigned here and changes only when updateContent runs.
			DataSheet newDS = new DataSheetHolder (ds, false);
			newDS.appendRow (ds, v.row);
			for (int n = 0; n < ds.numRows(); ++n) {
				if (n == v.row) continue;
				newDS.appendRow (ds, n);
			}
			ChemSpiderDirectory.main.setScratchSheet (newDS);
		}
		
		// A row with a molecule goes to the structure panel even if it also has a name. A row with
		// neither causes no panel switch.
		if (MolUtil.notBlank (mol)) {
			//trigger the transition thingy
			ChemSpiderActivity.main.switchPanel (ChemSpiderActivity.PANEL_STRUCTURE);
		}
		else if (Util.notBlank (name)) {
			//trigger the transition thingy
			ChemSpiderActivity.main.switchPanel (ChemSpiderActivity.PANEL_TEXT);
		}		
	}

	/**
	 * Interface adapter to manage the current contents of the datasheet
	 */
	private class ListContent extends BaseAdapter {
		private ArrayList<View> viewList = new ArrayList<View>();
		
		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled (int pos) {
			return true;
		}

		public int getCount() {
			return ds.numRows();
		}

		public Object getItem (int pos) {
			// The item is just the position as text, because the views read their data straight
			// from the sheet.
			return String.valueOf (pos);
		}

		public long getItemId (int pos) {
			return pos;
		}

	    public View getView (int pos, View convertView, ViewGroup parent) {
	    	// The cache is padded with nulls up to pos so that get and set are valid. convertView
	    	// is ignored, and each position keeps its own view for the life of the adapter.
	    	while (viewList.size() <= pos) {
	    		viewList.add (null);
	    	}
	    	View v = viewList.get (pos);
	        if (v == null) {
	        	v = new RecentView (getContext(), pos);
	        	viewList.set (pos, v);
	        }
	        return v;
	    }

	    public int getViewTypeCount() {
	    	return 1;
	    }
	}

	/** Intermediate class providing rendered entries for the list table */
	private class RecentView extends View {
		public int row = 0;					//Row assigned to this view in the datasheet
		
		public RecentView (Context act, int r) {
			super (act);
			row = r;
		}

		/**
		 * Arrange a width = parent and height according to what we're displaying
		 */
		@Override
		protected void onMeasure (int wMeas, int hMeas) {
			int pixW = MeasureSpec.getSize (wMeas);
			Molecule mol = ds.getMolecule (row, colMol);
			String name = ds.getString (row, colName);
			// A row with neither a molecule nor a name is given a height of 10 pixels.
			int pixH = 10;
			if (MolUtil.notBlank (mol)) {
				float[] molsz = ArrangeMolecule.guestimateSize (mol, policy);
				// Height is the estimated molecule height plus 4, held between scaled 50 and
				// scaled 100. At a scale of 1, an estimate of 73.2 becomes 74 + 4 = 78.
				pixH = Math.min (
					GfxUtil.scaleInt(100),
					Math.max (GfxUtil.scaleInt(50), Util.iceil (molsz[1]) + 4));
			}
			else if (Util.notBlank (name)) {
				pixH = GfxUtil.scaleInt (50);
			}
			setMeasuredDimension (pixW, pixH);
		}

		//(non-Javadoc)
		// @see android.view.View#onDraw(android.graphics.Canvas)
		@Override
		public void onDraw (Canvas canvas) {
			super.onDraw (canvas);
			int w = getWidth();
			int h = getHeight();
			Molecule mol = ds.getMolecule (row, colMol);
			String name = ds.getString (row, colName);
			String type = ds.getString (row, colType);
			if (MolUtil.notBlank (mol)) {
				//Note type tag
				float tw = 0f;
				if (Util.notBlank(type)) {
					String txt = "(" + type + ")";
					tw = textFont.measureText (txt);
					// This places the baseline using the font ascent, so the text sits roughly
					// centred in the row height.
					float ty = 0.5f * (h + GfxUtil.fontAscent (textFont));
					canvas.drawText (txt, w - 10 - tw, ty, textFont);
				}
				//Finagle a rendering within the pixel space
				float[] molsz = ArrangeMolecule.guestimateSize (mol, policy);
				// If the molecule's estimated height fits within h - 4, its width is kept;
				// otherwise the width is shrunk in the same ratio as the height. The result is at
				// least 100 and at most w - 30 - tw. For example, with size {200, 120}, h = 80, w
				// = 400 and tw = 50: 200 * 76 / 120 = 126.7, which rounds up to 127.
				int mw = Util.iceil (Math.min (
					w - 30 - tw,
					Math.max (100, (molsz[1] <= h - 4) ? molsz[0] : (molsz[0] * (h - 4) / molsz[1]))));
				ImageUtil.drawMolecule (mol, policy, null, canvas, GfxUtil.makeRectF (20, 0, mw, h));
			}
			else if (Util.notBlank (name)) {
				float ty = 0.5f * (h + GfxUtil.fontAscent (textFont));
				canvas.drawText (name, 10, ty, textFont);
			}
		}
	}
}
