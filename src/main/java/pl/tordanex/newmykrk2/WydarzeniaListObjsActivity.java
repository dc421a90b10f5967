/*
 * Lists today's events in one tab, loaded either from the local database or, on request, from an
 * online feed that replaces the stored events. On start the activity runs a database load and also
 * shows a dialog whose confirm button starts a feed load. The top bar's refresh button asks for
 * confirmation and then does the same. Typing in the search bar calls search, which reruns the
 * database load limited to events whose text fields contain the typed text. Each load clears the
 * list first, builds the rows in the background and installs them as the tab's content.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.util.EventsParser;
import pl.tordanex.newmykrk2.model.Wydarzenie;
import pl.tordanex.newmykrk2.view.ActionDialog;
import pl.tordanex.newmykrk2.view.EmptyList;
import pl.tordanex.newmykrk2.view.SearchBarView;
import pl.tordanex.newmykrk2.view.TabView;
import pl.tordanex.newmykrk2.view.TopBar;
import pl.tordanex.newmykrk2.view.WydarzenieListObjView;

public class WydarzeniaListObjsActivity extends AbstractMenuActivity implements
		SearchInterface {

	private TabView list;
	/**
	 * Shared by the refresh button and the empty-list placeholder so both lead to the same
	 * confirmation and feed reload. It is assigned before any task is started, so tasks never see
	 * it unset.
	 */
	private View.OnClickListener update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mainView = LayoutInflater.from(this).inflate(
				R.layout.activity_wydarzenia_list, null);
		setMainView(mainView);

		SearchBarView searchBar = (SearchBarView) findViewById(R.id.searchEditText);
		searchBar.setSearchContext(this);
		TextWatcher textWatcher = new SearchTextWatcher(searchBar);
		searchBar.addTextWatcher(textWatcher);

		list = (TabView) findViewById(R.id.wydarzenia_list);

		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setTitle(getIntent().getStringExtra("parent_name"));

		update = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionDialog.createConfirmDialog(
						WydarzeniaListObjsActivity.this,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								WydarzeniaLoaderTask task = new WydarzeniaLoaderTask();
								task.execute(true);
							}
						}).show();
			}
		};
		topBar.setRefreshListener(update);

		WydarzeniaLoaderTask task = new WydarzeniaLoaderTask();
		task.execute(false);

		final ActionDialog dialog = ActionDialog
				.createCalendarUpdateDialog(WydarzeniaListObjsActivity.this);
		dialog.setPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				WydarzeniaLoaderTask task = new WydarzeniaLoaderTask();
				task.execute(true);
			}
		});
		dialog.show();
	}

	class WydarzeniaLoaderTask extends AsyncTask<Boolean, Void, View> {

		private Exception exception;
		/**
		 * Search text for the database load; null lists all of today's events.
		 */
		private String query = null;
		private final ProgressBar progresBar = (ProgressBar) findViewById(R.id.progress);

		protected void onPreExecute() {
			progresBar.setVisibility(View.VISIBLE);
			// Clearing at the start means the previous results are not left on screen next to the
			// spinner while a new load runs.
			list.removeAllViews();
		};

		protected View doInBackground(Boolean... params) {
			Collection<Wydarzenie> col = null;

			// true loads the feed and stores it; false reads the database, filtered by query when
			// that is set.
			if (params[0]) {
				col = getFromInternet();
			} else {
				col = getFromDB();
			}

			LinearLayout layout = new LinearLayout(
					WydarzeniaListObjsActivity.this);
			layout.setOrientation(LinearLayout.VERTICAL);
			Iterator<Wydarzenie> iterator = col.iterator();
			if (iterator.hasNext()) {
				while (iterator.hasNext()) {
					Wydarzenie wydarzenieItem = iterator.next();
					WydarzenieListObjView wydarzenieListObjView = new WydarzenieListObjView(
							WydarzeniaListObjsActivity.this, wydarzenieItem);
					layout.addView(wydarzenieListObjView);
				}
			} else {
				// When nothing was found, a placeholder is shown instead of an empty list, and it
				// is handed the same update action.
				EmptyList emptyList = new EmptyList(
						WydarzeniaListObjsActivity.this,
						EmptyList.ObjectType.KAL_OBJECT, update);
				layout.addView(emptyList);
			}
			return layout;
		}

		private Collection<Wydarzenie> getFromInternet() {
			Collection<Wydarzenie> col;
			try {
				col = EventsParser
						.loadEvents("http://www.krakow.pl/feeds/kalendarium/kalendarium/9");

				// An empty feed leaves the stored events untouched; only a non-empty one replaces
				// them.
				if (col.size() > 0) {
					DatabaseHelper databaseHelper = new DatabaseHelper(
							WydarzeniaListObjsActivity.this);
					Dao<Wydarzenie, Integer> wydarzenieDao = databaseHelper
							.getDao(Wydarzenie.class);

					// All stored events are removed before inserting, so the table ends up holding
					// only the feed's events. A row that fails to insert is logged and skipped
					// without stopping the rest.
					wydarzenieDao.delete(wydarzenieDao.queryForAll());
					for (Wydarzenie wydarzenie : col) {
						try {
							wydarzenieDao.create(wydarzenie);
						} catch (Exception e) {
							exception = e;
							Log.e("WydarzeniaListObjsActivity::WydarzeniaLoaderTask 1",
									e.toString());
							e.printStackTrace();
						}
					}
					databaseHelper.close();
				}
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
				Log.e("WydarzeniaListObjsActivity::WydarzeniaLoaderTask 2",
						e.toString());
				// If the download or the database work throws, an empty list is returned and the
				// screen shows the placeholder.
				col = new ArrayList<Wydarzenie>();
			}
			return col;
		}

		private Collection<Wydarzenie> getFromDB() {

			List<Wydarzenie> result = new ArrayList<Wydarzenie>();
			try {
				DatabaseHelper databaseHelper = new DatabaseHelper(
						WydarzeniaListObjsActivity.this);
				Dao<Wydarzenie, String> wydarzenieDao = databaseHelper
						.getDao(Wydarzenie.class);

				QueryBuilder<Wydarzenie, String> qb = wydarzenieDao.queryBuilder();
				qb.orderBy("nazwa", true);
				Where<Wydarzenie, String> where = qb.where();

				// Dates are compared as formatted strings, so the range check holds only if this
				// format sorts the same way the dates do. An event is kept when its start is on or
				// before today and its end is on or after today.
				String date = Wydarzenie.dateOrderFormat.format(new Date());
				where.le("dateOd", date);
				where.and();
				where.ge("dataDo", date);
				if (query != null) {
					// search terms are bound as arguments so quotes in them cannot break the query
					where.and(where, where.or(where.like("nazwa", new SelectArg("%" + query + "%")), where.like("grupaNazwa", new SelectArg("%" + query + "%")),
							where.like("adres", new SelectArg("%" + query + "%")), where.like("opis", new SelectArg("%" + query + "%"))));
				}

				PreparedQuery<Wydarzenie> prepare = qb.prepare();

				Log.d("SQL", prepare.toString());
				result = wydarzenieDao.query(prepare);
				databaseHelper.close();
			} catch (SQLException e) {
				exception = e;
				Log.e("WydarzeniaListObjsActivity::WydarzeniaLoaderTask",
						e.toString());
			}
			return result;
		}

		protected void onPostExecute(View result) {
			Map<String, Object> inputMap = new LinkedHashMap<String, Object>();
			// The whole list goes into a single tab under a fixed label.
			inputMap.put("MIEJSCA", result);
			list.setTabs(inputMap);
			progresBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void search(String txt) {
		// Reloads today's events from the database, keeping those that match the text.
		WydarzeniaLoaderTask task = new WydarzeniaLoaderTask();
		// Must be set before execute, since doInBackground reads it.
		task.query = txt;
		task.execute(false);
	}
}
