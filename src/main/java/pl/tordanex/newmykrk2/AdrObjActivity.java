/*
 * Shows one address object in two tabs, its description and a map with its marker. onCreate closes
 * the screen when the intent carries no nonzero id; otherwise it sets its layout, shows the name
 * extra and the module name in the top bar, and starts AdrObjLoaderTask. The task looks up the row
 * by id in the background and builds the tabs on the UI thread, closing the screen instead when no
 * row comes back.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.AdrOpisView;
import pl.tordanex.newmykrk2.view.TabView;
import pl.tordanex.newmykrk2.view.TopBar;
import pl.tordanex.newmykrk2.view.map.MapFragment;
import pl.tordanex.newmykrk2.view.map.MapViewInterface;

public class AdrObjActivity extends AbstractMenuActivity {
	FrameLayout frame = null;
	View map = null;
	View opis = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: it sets up the scroll container and the menu that setMainView adds this
		// layout to.
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra("id", 0);
		if (id == 0) {
			finish();
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.activity_adr_obj, null);
			this.setMainView(view);
			
			TextView name = ((TextView) this.findViewById(R.id.adr_name));
			String nameString = getIntent().getStringExtra("name");
			// The name extra is parsed as HTML, so markup tags in it are shown as formatting, not
			// as text.
			name.setText(Html.fromHtml(nameString));
			((TopBar) findViewById(R.id.top_bar)).setTitle(getIntent().getStringExtra("modName"));
			
			AdrObjLoaderTask task = new AdrObjLoaderTask(id);
			task.execute();
		}
	}

	class AdrObjLoaderTask extends AsyncTask<Void, Void, AddressObject> {
		private Exception exception;
		private int id;

		public AdrObjLoaderTask(int id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected AddressObject doInBackground(Void... params) {
			AddressObject obj = null;
			try {
				Dao<AddressObject, Integer> adrObjDao = new DatabaseHelper(AdrObjActivity.this).getDao(AddressObject.class);
				// Matches on the primary id; only the first returned row is used, and an empty
				// result leaves obj null.
				Where<AddressObject, Integer> where = adrObjDao.queryBuilder().where().eq("id", id);
				List<AddressObject> lst = adrObjDao.query(where.prepare());
				if (lst.size()  > 0) {
					obj = lst.get(0);
				}
			} catch (SQLException e) {
				this.exception = e;
				// The error is logged and null is returned, which makes onPostExecute close the
				// screen.
				Log.e("AdrObjActivity::AdrObjLoaderTask", e.toString());
			}
			return obj;
		}

		/**
		 * obj is null when no row matched or the query failed; the screen then closes, as it does
		 * for a missing id.
		 */
		protected void onPostExecute(final AddressObject obj) {
			if (obj == null) {
				finish();
				return;
			}
			TabView tabHost = (TabView) AdrObjActivity.this.findViewById(R.id.tabhost);
			// Insertion order fixes the tab order: description first, map second.
			Map<String, Object> tabs = new LinkedHashMap<String, Object>();
			
			tabs.put(getString(R.string.tabs_opis), new AdrOpisView(AdrObjActivity.this, obj));
			
			MapViewInterface mapView = MapFragment.getInstanceOfMap();
			// The single marker is placed at the object's GPS coordinates and carries the object
			// itself.
			mapView.addMapPointer(new MapViewInterface.MapIcon(new MapViewInterface.MapPoint(obj.getGpsX(), obj.getGpsY()), null, obj), true);
			
			tabs.put(getString(R.string.tabs_mapa), mapView);
			tabHost.setTabs(tabs);
		}
	}
}
