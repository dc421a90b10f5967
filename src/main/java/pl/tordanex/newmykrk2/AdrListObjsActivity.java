/*
 * Lists the address objects of one module, optionally narrowed to one category, in two tabs: a
 * list of rows and a map with one marker per object. onCreate reads mod_id, cat and mod_name from
 * the intent, closes when mod_id is 0, hooks the search bar to SearchTextWatcher and starts
 * AdrObjectsLoaderTask without arguments; search starts a new task with the typed text as its
 * single argument. The task clears the list and shows the progress bar on the UI thread, queries
 * and builds the row views in the background, then fills the map and sets both tabs back on the UI
 * thread. naviTo and centerTo act on the map from the last finished load and switch to the map
 * tab.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.AdrListObjView;
import pl.tordanex.newmykrk2.view.SearchBarView;
import pl.tordanex.newmykrk2.view.TabView;
import pl.tordanex.newmykrk2.view.TopBar;
import pl.tordanex.newmykrk2.view.map.MapFragment;
import pl.tordanex.newmykrk2.view.map.MapViewInterface;

public class AdrListObjsActivity extends AbstractMenuActivity implements MapActivityInterface, SearchInterface {
	private TabView list;
	private MapFragment mapView;
	private int modId;
	private String catName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_adr_list, null);
		this.setMainView(view);

		// A missing mod_id gives 0 and closes the screen; cat may be null, which drops the
		// category filter.
		int modId = getIntent().getIntExtra("mod_id", 0);
		String catName = getIntent().getStringExtra("cat");
		this.modId = modId;
		this.catName = catName;
		Log.d("AdrListObjsActivity", "modId: " + modId + " catName: " + catName);
		if (modId == 0) {
			finish();
		} else {
			TopBar topBar = (TopBar) findViewById(R.id.top_bar);
			topBar.setTitle(getIntent().getStringExtra("mod_name"));

			SearchBarView editText = (SearchBarView) this.findViewById(R.id.searchEditText);
			editText.setSearchContext(this);
			editText.addTextWatcher(new SearchTextWatcher(editText));
			
			list = (TabView) this.findViewById(R.id.adr_list);

			// With no arguments the task applies no text filter and lists the whole module or
			// category.
			AdrObjectsLoaderTask loader = new AdrObjectsLoaderTask(modId, catName);
			loader.execute();
		}
	}

	@Override
	public void search(String text) {
		AdrObjectsLoaderTask loader = new AdrObjectsLoaderTask(modId, catName);
		loader.execute(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class AdrObjectsLoaderTask extends AsyncTask<String, Void, View> {
		private Exception exception;
		private Collection<AddressObject> col = null;
		/**
		 * Looked up when the task is constructed, so on the thread that calls onCreate or search.
		 */
		private final ProgressBar progresBar = (ProgressBar) findViewById(R.id.progress);
		private int modId;
		private String catName; 
		public AdrObjectsLoaderTask(int modId, String catName) {
			this.modId = modId;
			this.catName = catName;
		}
		
		@Override
		protected void onPreExecute() {
			// Clears the old results before the new query starts.
			list.removeAllViews();
			progresBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected View doInBackground(String... args) {
			// Kept in a field because onPostExecute builds the map markers from the same rows.
			col = getCollectionFromDB(args);
			Iterator<AddressObject> itr = col.iterator();
			LinearLayout ll = new LinearLayout(AdrListObjsActivity.this);
			ll.setOrientation(LinearLayout.VERTICAL);
			final List<View> lv = new ArrayList<View>();

			// With no rows the result is an empty vertical layout, so the list tab shows nothing.
			if (itr.hasNext()) {
				for (; itr.hasNext();) {
					lv.add(new AdrListObjView(AdrListObjsActivity.this, itr.next()));
				}
				for (View v : lv) {
					ll.addView(v);
				}
			}
			return ll;
		}

		private Collection<AddressObject> getCollectionFromDB(String... args) {
			Collection<AddressObject> col = null;
			try {
				Dao<AddressObject, Integer> adrObjDao = new DatabaseHelper(AdrListObjsActivity.this).getDao(AddressObject.class);
				// Rows of the given module, sorted by name ascending.
				Where<AddressObject, Integer> where = adrObjDao.queryBuilder().orderBy("name", true).where().eq("modId", modId);
				// The category filter is skipped when catName is null, empty or "0"; for example,
				// cat "0" lists the whole module.
				if(catName != null && !catName.equals("") && !catName.equals("0")) {
					where.and().eq("catName", new SelectArg(catName));
				}
				 
				// With one argument, a row must also contain the text in any of name, catName,
				// adres, longDescription or modName; for "rynek" the pattern is "%rynek%".
				if (args.length == 1) {
					// search terms are bound as arguments so quotes in them cannot break the query
					where.and(where, where.or(where.like("name", new SelectArg("%" + args[0] + "%")), where.like("catName", new SelectArg("%" + args[0] + "%")), where.like("adres", new SelectArg("%" + args[0]
							+ "%")), where.like("longDescription", new SelectArg("%" + args[0] + "%")), where.like("modName", new SelectArg("%" + args[0] + "%"))));
				}
				col = adrObjDao.query(where.prepare());
			} catch (SQLException e) {
				this.exception = e;
				Log.e("AdrListObjsActivity::AdrObjectsLoaderTask", e.toString());
				// On failure the error is logged and an empty list is returned, so the screen
				// still shows both tabs, without rows or markers.
				col = new ArrayList<AddressObject>();
			}
			return col;
		}

		protected void onPostExecute(final View view) {
			// A LinkedHashMap keeps insertion order, so the list is tab 0 and the map is tab 1,
			// the index naviTo and centerTo select.
			Map<String, Object> tabs = new LinkedHashMap<String, Object>();
			tabs.put(getString(R.string.tabs_miejsca), view);
			// The field is replaced on every finished load; naviTo and centerTo use whichever map
			// was stored last.
			AdrListObjsActivity.this.mapView = MapFragment.getInstanceOfMap();
			Set<MapViewInterface.MapIcon> mapPoints = new HashSet<MapViewInterface.MapIcon>();
			for (AddressObject o : col) {
				mapPoints.add(new MapViewInterface.MapIcon(new MapViewInterface.MapPoint(o.getGpsX(), o.getGpsY()), null, o));
			}
			AdrListObjsActivity.this.mapView.addMapPointers(mapPoints);
			tabs.put(getString(R.string.tabs_mapa), mapView);
			list.setTabs(tabs);

			progresBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void naviTo(MapViewInterface.MapPoint point) {
		// mapView is set only in onPostExecute, so these calls expect a load to have finished.
		this.mapView.naviTo(point);
		this.list.setActiveTab(1);
	}

	@Override
	public void centerTo(MapViewInterface.MapPoint point) {
		this.mapView.center(point);
		this.list.setActiveTab(1);
	}

}
