/*
 * Shows one route. The activity reads a route id from its intent and closes at once when the id is
 * missing; otherwise it starts a background loader. The loader fetches the route record and its
 * addresses from the local database and builds a description view with one row per address. Back
 * on the UI thread it fills two tabs: that view, and a map that marks each address and joins
 * consecutive ones with lines. The loader keeps the fetched route and addresses in fields so the
 * UI-thread step can reuse what the background step read.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.model.Trasa;
import pl.tordanex.newmykrk2.model.Trasa2Object;
import pl.tordanex.newmykrk2.view.AdrListObjView;
import pl.tordanex.newmykrk2.view.TabView;
import pl.tordanex.newmykrk2.view.TopBar;
import pl.tordanex.newmykrk2.view.TrasaObjView;
import pl.tordanex.newmykrk2.view.map.MapFragment;
import pl.tordanex.newmykrk2.view.map.MapViewInterface.MapIcon;
import pl.tordanex.newmykrk2.view.map.MapViewInterface.MapPoint;

public class TrasaActivity extends AbstractMenuActivity {
	
	private TabView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mainView = LayoutInflater.from(this).inflate(R.layout.activity_trasa, null);
		setMainView(mainView);
		
		// A missing extra gives 0, which is treated as no route and ends the activity.
		int id = getIntent().getIntExtra("id", 0);
		Log.d("TrasaActivity", "id: " + id);

		if (id == 0) {
			finish();
		} else {
			TopBar topBar = (TopBar) findViewById(R.id.top_bar);
			String modName = getIntent().getStringExtra("mod_name");
			topBar.setTitle(modName);

			TextView trasaName = (TextView) findViewById(R.id.trasa_name);
			// The parent name stays in place while the loader runs and is replaced by the route's
			// own title only when the route record is found.
			trasaName.setText(getIntent().getStringExtra("parent_name"));

			list = (TabView) findViewById(R.id.tra_list);
			
			TrasaLoaderTask task = new TrasaLoaderTask(id);
			task.execute();
		}
	}
	
	class TrasaLoaderTask extends AsyncTask<Integer, Void, View> {

		private Collection<AddressObject> col = null;
		private Trasa trasa;
		private Exception exception;
		/**
		 * Looked up when the task is built, which happens in onCreate after the layout is set, so
		 * the view already exists.
		 */
		private final ProgressBar progresBar = (ProgressBar) findViewById(R.id.progress);
		private int id;

		public TrasaLoaderTask(int id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			progresBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected View doInBackground(Integer... arg0) {
			// Both queries run off the UI thread. col is never null here because
			// getCollectionFromDB falls back to an empty list on failure.
			col = getCollectionFromDB(id);
			trasa = getTrasaFromDB(id);

			TrasaObjView multiAdrView = new TrasaObjView(TrasaActivity.this);
			if (trasa != null && trasa.getDescription() != null) {
				multiAdrView.setOpis(trasa.getDescription());
			}
			
			Iterator<AddressObject> iterator = col.iterator();
			Log.d("TrasaAct", "Items: " + col.size());
			// With no addresses, the returned view holds only the description, if there is one.
			if (iterator.hasNext()) {
				while (iterator.hasNext()) {
					AddressObject adrItem = iterator.next();
					AdrListObjView adrListObjView = new AdrListObjView(
							TrasaActivity.this, adrItem);
					multiAdrView.addView(adrListObjView);
				}
			}
			return multiAdrView;
		}

		/**
		 * Returns null both when no route has this id and when the query throws.
		 */
		private Trasa getTrasaFromDB(Integer id) {
			Trasa result = null;
			try {
				DatabaseHelper databaseHelper = new DatabaseHelper(
						TrasaActivity.this);
				Dao<Trasa, Integer> traDao = databaseHelper.getDao(Trasa.class);

				result = traDao.queryForId(id);
				databaseHelper.close();
			} catch (SQLException e) {

				Log.e("TrasaActivity::TrasaLoaderTask", e.toString());
			}
			return result;
		}

		/**
		 * Joins addresses with the route-link table, keeping links for this route id ordered by
		 * their position field, so the addresses come back in route order.
		 */
		private Collection<AddressObject> getCollectionFromDB(Integer id) {
			List<AddressObject> result = new ArrayList<AddressObject>();
			try {
				DatabaseHelper databaseHelper = new DatabaseHelper(
						TrasaActivity.this);
				Dao<Trasa2Object, Integer> traObjDao = databaseHelper
						.getDao(Trasa2Object.class);
				Dao<AddressObject, Integer> addObjDao = databaseHelper
						.getDao(AddressObject.class);

				QueryBuilder<AddressObject, Integer> addQb = addObjDao
						.queryBuilder();
				QueryBuilder<Trasa2Object, Integer> traQb = traObjDao
						.queryBuilder();
				traQb.where().eq(Trasa2Object.TRA_ID, id);
				traQb.orderBy(Trasa2Object.ORDER, true);

				addQb.join(traQb);
				PreparedQuery<AddressObject> preparedQuery = addQb.prepare();
				Log.d("TrasaActivity", preparedQuery.toString());
				Log.d("TrasaActivity", preparedQuery.getStatement());

				result = addObjDao.query(preparedQuery);
				databaseHelper.close();
			} catch (SQLException e) {
				exception = e;
				Log.e("TrasaActivity::TrasaLoaderTask", e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(View result) {
			if (trasa != null) {
				TextView trasaName = (TextView) findViewById(R.id.trasa_name);
				trasaName.setText(trasa.getTitle());
			}

			// A LinkedHashMap keeps insertion order, so the description tab comes before the map
			// tab.
			Map<String, Object> contentMap = new LinkedHashMap<String, Object>();

			contentMap.put(getString(R.string.tabs_opis), result);

			MapFragment mapFragment = MapFragment.getInstanceOfMap();

			HashSet<MapIcon> icons = new HashSet<MapIcon>();
			
			MapPoint lastPoint = null;
			// Consecutive addresses are joined in query order, so for A, B, C the map gets lines
			// A-B and B-C, and each address also gets its own marker.
			for (AddressObject addObj : col) {
				MapPoint coordinate = new MapPoint(addObj.getGpsX(), addObj.getGpsY());
				MapIcon mapIcon = new MapIcon(coordinate, null, addObj);
				icons.add(mapIcon);
				
				if (lastPoint != null) {
					mapFragment.addLine(lastPoint, coordinate);
				}
				
				lastPoint = coordinate;
			}
			
			mapFragment.addMapPointers(icons);

			contentMap.put(getString(R.string.tabs_mapa), mapFragment);

			list.setTabs(contentMap);

			progresBar.setVisibility(View.GONE);
		}
	}

}
