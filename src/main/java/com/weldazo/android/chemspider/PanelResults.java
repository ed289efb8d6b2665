package com.weldazo.android.chemspider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldazo.android.mmdslib.gfx.ArrangeMolecule;
import com.weldazo.android.mmdslib.gfx.ImageUtil;
import com.weldazo.android.mmdslib.gfx.RenderPolicy;
import com.weldazo.android.mmdslib.mol.MolUtil;
import com.weldazo.android.mmdslib.mol.Molecule;
import com.weldazo.android.mmdslib.ui.PopupMenu;
import com.weldazo.android.mmdslib.ui.WidgetUtil;
import com.weldazo.android.mmdslib.util.GfxUtil;
import com.weldazo.android.mmdslib.util.Util;

import java.util.ArrayList;

/** shows the result set */
public class PanelResults extends PanelBase implements WebClient.SearchResponder {

	// global WebClient
	private static WebClient client = null;


	// elements
	private View master;
	private ListView listResults;
	private LinearLayout statusLine;
	private ProgressBar progress;
	private Button btnCancel;
	private LinearLayout infoLine;
	private TextView lblInfo;

	// list content
	private ListContent listContent;

	// rendering
	private RenderPolicy policy;
	private Paint textFont;



	public PanelResults(Context context) {
		super(context);

		// load master view
		LayoutInflater factory = LayoutInflater.from(context);
		master = factory.inflate(R.layout.results_panel, null);
		addView(master);


		// get elements
		statusLine = (LinearLayout) master.findViewById(R.id.status_line);
		progress = (ProgressBar) master.findViewById(R.id.progress_search);
		btnCancel = (Button) master.findViewById(R.id.button_cancel);
		listResults = (ListView) master.findViewById(R.id.list_results);
		infoLine = (LinearLayout) master.findViewById(R.id.info_line);
		lblInfo = (TextView) master.findViewById(R.id.label_info);

		// install actions
		btnCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { actionCancel(); }
		});
		listResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				actionSelect((ResultView)view);
			}
		});

		// configure rendering
		policy = RenderPolicy.defaultColourOnWhite();
		// Scales the structure drawing with screen density, so rows keep a similar physical size
		// on different devices.
		policy.pointScale = 15 * GfxUtil.PIXEL_DENSITY;
		textFont = GfxUtil.makeFont(GfxUtil.scaleInt(15), Typeface.NORMAL);


		// create a custom list adapter
		listContent = new ListContent();
		listResults.setAdapter(listContent);

		// not in first status
		statusLine.setVisibility(LinearLayout.GONE);
		updateInfoLine();
	}



	@Override
	public void updateContent() { 
	}



	/** search for a molecule */
	public void searchMolecule(Molecule mol, int type) {

		// dispose any previous search
		if (client != null) {
			client.cancel();
		}

		// make a new search task
		client = new WebClient(mol, type);
		// Resets the adapter's count to the new client's total, which starts empty, so stale rows
		// from the previous search drop out before any results arrive.
		listContent.refreshCount();
		listContent.notifyDataSetChanged();
		// This panel is passed both as the context and as the SearchResponder that receives
		// searchGotResult and searchFinished.
		client.execute(this, this);

		// show busy indicator
		progress.setProgress(0);
		statusLine.setVisibility(LinearLayout.VISIBLE);
		updateInfoLine();
	}



	/** search for a text */
	public void searchText(String txt) {

		// dispose any previous search
		if (client != null) {
			client.cancel();
		}

		// make a new search task
		client = new WebClient(txt);
		listContent.refreshCount();
		listContent.notifyDataSetChanged();
		client.execute(this, this);

		// show busy indicator
		progress.setProgress(0);
		statusLine.setVisibility(LinearLayout.VISIBLE);
		updateInfoLine();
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



	@Override
	public void onAttachedToWindow() {
		listResults.requestFocus();
		updateInfoLine();
	}



	@Override
	public void onDetachedFromWindow() {
		if (client != null) {
			client.cancel();
			// A cancelled search that produced rows keeps its client so the list still shows them;
			// an empty one is dropped so the info line goes back to the starting message.
			if (client.numCompounds() == 0) client = null;
		}
		statusLine.setVisibility(LinearLayout.GONE);
		updateInfoLine();
	}




	/** event handler, got search result */
	@Override
	public void searchGotResult(WebClient client, WebClient.Compound cpd) {
		// Progress is scaled by 1000, assuming the bar uses a maximum of 1000; a fraction of 0.25
		// shows as 250.
		progress.setProgress(Util.iround(1000 * client.progressFraction()));
		// The adapter's count is only a snapshot, so it must be refreshed before every
		// notifyDataSetChanged or the list will not grow.
		listContent.refreshCount();
		listContent.notifyDataSetChanged();
		updateInfoLine();
	}



	/** event handler, finished search */
	@Override
	public void searchFinished(WebClient client, Exception error) {

		// check error
		if (error != null) {
			WidgetUtil.informMessage(getContext(), error.getMessage());
			Util.errmsg("ChemSpider network or service", error);
		}

		// done with busy indicator
		statusLine.setVisibility(LinearLayout.GONE);
		updateInfoLine();
	}



	/** item selected */
	private void actionSelect(ResultView v) {

		// Rows can outlive their client after a new search or a cancel, so the row index is
		// checked against the current result count.
		if ((client != null) && (v.row < client.numCompounds())) {
			final WebClient.Compound cpd = client.getCompound(v.row);

			// popup locations
			Rect avoid = WidgetUtil.relativePosition(listResults, ChemSpiderActivity.main.getContentView());
			avoid.offset(0, v.getTop());
			// The popup avoids only the structure part of the row, whose right edge is taken from
			// the width recorded during drawing.
			avoid.right = avoid.left + v.getMoleculeWidth();
			avoid.bottom = avoid.top + v.getHeight();

			// build the menu
			final PopupMenu menu = new PopupMenu(getContext(), avoid);
			TextView txtTitle = new TextView(getContext());
			txtTitle.setText("Result Action");
			txtTitle.setTextColor(Color.BLACK);
			txtTitle.setPadding(0, 0, 0, GfxUtil.scaleInt(10));
			Button btnOpen = new Button(getContext());
			Button btnEdit = new Button(getContext());
			btnOpen.setText("Open in Browser");
			btnOpen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.dismiss();
					// start an external browser intent for the object
					Uri uri = Uri.parse(cpd.url);
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			});
			btnEdit.setText("Edit Structure");
			btnEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.dismiss();
					ChemSpiderActivity.main.grabStructure(cpd.mol);
				}
			});

			// show the menu
			menu.setWidgets(new View[] { txtTitle, btnOpen, btnEdit });
			menu.setUnderCol(Color.WHITE);
			// These colours are passed with a zero alpha byte, so they are fully transparent as
			// ARGB values.
			menu.setBackground(0x00E0E0E0, 0x00B0B0B0);
			menu.setBorderCol(0x00404040);
			menu.show();
		}
	}



	/** abort search */
	private void actionCancel() {
		if (client != null) {
			client.cancel();
			if (client.numCompounds() == 0) client = null;
			statusLine.setVisibility(LinearLayout.GONE);
			updateInfoLine();
		}
	}



	/** update info messages */
	private void updateInfoLine() {
		// Checks run in order: no client, rows present, finished with none, still running; having
		// results takes priority over being finished.
		if (client == null) {
			// show starting msg
			lblInfo.setText("Awaiting search query.");
			infoLine.setVisibility(LinearLayout.VISIBLE);

		} else if (client.numCompounds() > 0) {
			// results are in, hide any info
			infoLine.setVisibility(LinearLayout.GONE);

		} else if (client.isFinished()) {
			// no results arrived
			lblInfo.setText("No results found.");
			infoLine.setVisibility(LinearLayout.VISIBLE);
		
		} else {
			// still fetching
			lblInfo.setText("Searching...");
			infoLine.setVisibility(LinearLayout.VISIBLE);

		}
	}




	/** short-incarnation list adapter */
	private class ListContent extends BaseAdapter {

		/**
		 * Cached count; it changes only in refreshCount, so getCount stays consistent between
		 * adapter notifications.
		 */
		private int count = 0;
		private ArrayList<View> viewList = new ArrayList<View>();

		/**
		 * Assumes client is set; it is called only after a client has been created.
		 */
		public void refreshCount() { count = client.numCompounds(); }
		public boolean areAllItemsEnabled() { return true; }
		public boolean isEnabled(int position) { return true; }
		public int getCount() { return count; }
		public Object getItem(int pos) { return String.valueOf(pos); }
		public long getItemId(int pos) { return pos; }
		public int getViewTypeCount() { return 1; }
		

		/** get a view */
		public View getView(int pos, View convertView, ViewGroup parent) {

			// expand the view cache if need be
			while (viewList.size() <= pos) viewList.add(null);

			// is there a cached view?
			View v = viewList.get(pos);
			if (v == null) {
				// make a new result view
				v = new ResultView(getContext(), pos);
				// store view in cache
				viewList.set(pos, v);
			}

			return v;
		}

	}





	/** small view showing associated information (structure, name) for a compound.  id by row number */
	private class ResultView extends View {

		public int row;
		private int molWidth = 0;

		public ResultView(Context context, int row) {
			super(context);
			this.row = row;
		}

		public int getMoleculeWidth() { return molWidth; }

		/** override to report sizes */
		@Override protected void onMeasure(int widthSpec, int heightSpec) {

			// treat width spec as nothing special
			int w = MeasureSpec.getSize(widthSpec);
			int h = MeasureSpec.getSize(heightSpec);

			// get dimensions associated with row
			if ((client != null) && (row < client.numCompounds())) {
				WebClient.Compound cpd = client.getCompound(row);

				// my height is determined primarily by the height of the structure
				float[] molsize = (cpd.mol == null) ? new float[] { 0, 0 } : ArrangeMolecule.guestimateSize(cpd.mol, policy);

				// size to height of molecule plus a bit of breathing room
				h = Math.min(GfxUtil.scaleInt(150), Math.max(GfxUtil.scaleInt(50), Util.iceil(molsize[1]) + 4));

				// report my extent
				setMeasuredDimension(w, h);

			} else {
				// nothing known about row yet, give it some generic size
				setMeasuredDimension(w, 50);
			}
		}


		/** guts, showing molecule and name */
		@Override public void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// get dimensions associated with row
			if ((client != null) && (row < client.numCompounds())) {
				WebClient.Compound cpd = client.getCompound(row);
				float x = 10;
				int w = getWidth();
				int h = getHeight();


				// draw molecule if there is one
				if (MolUtil.notBlank(cpd.mol)) {

					// figure maximum extent allowed for structure
					//   - use aspect and height to figure base space
					//   - but ultimately jam to an arbitrarily large fraction of the view width
					float[] molsize = ArrangeMolecule.guestimateSize(cpd.mol, policy);
					float capW = 100;
					// If the molecule is taller than the row minus 4 pixels, its width shrinks in
					// the same proportion: 200x100 in a 54-pixel row gives 100.
					if (molsize[1] <= (h-4)) capW = molsize[0];
					else capW = molsize[0] * (h-4) / molsize[1];
					// The cap is at least 100 pixels, but the width limit wins on narrow views,
					// leaving 80 scaled pixels for the name.
					capW = Math.min( w-x-GfxUtil.scaleInt(80),     // 80 pixels leeway for text
							Math.max(100, capW) );         // at least 100 pixels wide
					int mw = Util.iceil(capW);

					// draw the molecule
					ImageUtil.drawMolecule(cpd.mol, policy, null, canvas, GfxUtil.makeRectF(x, 0, mw, h));
					x += mw;
					// Records the structure's right edge for the popup's avoid rectangle; it stays
					// 0 if the row has no molecule.
					molWidth = (int)x;
				}


				// draw name if there is one
				if (Util.notBlank(cpd.name)) {

					// geometry for the label
					x += 10;
					// The label gets at least 50 pixels even if that runs past the view's right
					// edge.
					float tw = Math.max(50, w - x);

					// try naive implementation first -- fast shot at drawing without too much effort
					float textW = textFont.measureText(cpd.name);
					if (textW < tw) {
						// the text fits nicely onto one line -- render to that line
						float ty = FloatMath.floor(0.5f * (h - textFont.ascent()));
						canvas.drawText(cpd.name, x, ty, textFont);
					} else {
						// text is much too large for one line -- try drawing in a manner
						// which may wrap the text as seen fit.

						// set up a renderer to draw the text in an appropriately sized box
						canvas.save();
						Layout lay = new StaticLayout(cpd.name, 
								new TextPaint(textFont), 
								(int)tw, 
								Layout.Alignment.ALIGN_NORMAL, 
								1.0f, 0.0f, false);

						// reject lines which are clipped -- as many that fit will do
						int ulines = lay.getLineCount();
						while ((ulines > 1) && (lay.getLineBottom(ulines-1) > h)) ulines--;

						// position at the middle
						float th = lay.getLineBottom(ulines-1);
						// Clamped at 0 so a single over-tall line starts at the top instead of
						// above the view.
						float ty = Math.max(0, FloatMath.floor(0.5f * (h - th)));

						// draw with a translate
						canvas.clipRect(GfxUtil.makeRectF(x, ty, tw, th));
						canvas.translate(x, ty);
						lay.draw(canvas);
						canvas.restore();
					}
				}
			}
		}

	}

}
