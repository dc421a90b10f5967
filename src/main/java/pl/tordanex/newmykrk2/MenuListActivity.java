/*
 * Lists menu items in one of two modes. With a nonzero "id" extra it shows that item's children,
 * sorted by the ascending "order" column. With id 0 it shows items whose name contains the "query"
 * extra. onCreate checks the extras and starts LoadMenu, which clears the list and shows progress
 * on the UI thread, queries on a background thread, then sets the title and adds a row per item,
 * or an EmptyList when there are none.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.view.EmptyList;
import pl.tordanex.newmykrk2.view.MenuRowView;
import pl.tordanex.newmykrk2.view.TopBar;

public class MenuListActivity extends AbstractMenuActivity
{
	Dao<MenuItem, Integer>	menuDao;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		final View mainview = LayoutInflater.from (this).inflate (R.layout.activity_menu_list, null);
		setMainView (mainview);

		// A missing id defaults to 0, which selects search mode.
		final int id = getIntent().getIntExtra ("id", 0);
		final String query = getIntent().getStringExtra ("query");

		Log.d ("MenuListActivity", "id: " + id + " query: "+ query);

		// With id 0 there is only a query to search by, so a null or empty query leaves nothing to
		// load. Only a null query shows the error toast; for example, id 0 with query "" finishes
		// silently.
		if (id == 0 && (query==null || query.equals(""))) {
			if (id == 0 && query == null)
				Toast.makeText (this, R.string.menu_id_error, Toast.LENGTH_LONG).show ();
			finish ();
		}

		final LoadMenu asynk = new LoadMenu();
		// Both values travel as strings: ids[0] is the menu id, and ids[1] is the query, which may
		// be null when the id is nonzero.
		asynk.execute (Integer.toString (id), query);
	}

	class LoadMenu extends AsyncTask<String, Void, List<MenuItem>>
	{
		/**
		 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground has returned.
		 */
		private Exception	exception;
		/**
		 * Stays null in search mode, and also when queryForId finds no row; either way the title
		 * falls back to the search-results text.
		 */
		MenuItem				parentMenu;
		/**
		 * These views are looked up when the task is constructed in onCreate, after setMainView.
		 */
		private final ViewGroup	parent = (ViewGroup) findViewById (R.id.menu_list);
		private final TopBar topBar = (TopBar) findViewById (R.id.top_bar);
		private final ProgressBar progresBar = (ProgressBar) findViewById (R.id.progress);


		@Override
		protected void onPreExecute ()
		{
			parent.removeAllViews ();
			progresBar.setVisibility (View.VISIBLE);
		}


		@Override
		protected List<MenuItem> doInBackground (final String... ids)
		{
			try {
				final Dao<MenuItem, Integer> menuDao = new DatabaseHelper(MenuListActivity.this).getDao(MenuItem.class);
				final int id = Integer.parseInt (ids[0]);
				List<MenuItem> list;
				if (id != 0) {
					parentMenu = menuDao.queryForId (id);
					list = menuDao.query (menuDao.queryBuilder ().orderBy ("order", true).where ().eq ("parentId", id).prepare ());
				}
				else {
					parentMenu = null;
					// The query is wrapped in % wildcards, so any name containing it matches; a %
					// or _ inside the query also acts as a wildcard.
					list = menuDao.query (menuDao.queryBuilder ().orderBy ("order", true).where ().like ("name", "%" + ids[1] + "%").prepare ());
				}
				return list;
			} catch (final SQLException e) {
				// The toast needs the main thread, so onPostExecute shows it.
				exception = e;
				// An empty list makes onPostExecute show the EmptyList placeholder along with the
				// error toast.
				return new ArrayList<MenuItem>();
			}
		}


		@Override
		protected void onPostExecute (final List<MenuItem> list)
		{
			if (parentMenu != null) {
				topBar.setTitle (parentMenu.getName ());
			}
			else {
				topBar.setTitle (getString (R.string.menu_wyniki_wyszukiwania));
			}
			progresBar.setVisibility (View.GONE);
			if (exception != null) {
				Toast.makeText (MenuListActivity.this, R.string.menu_id_error, Toast.LENGTH_LONG).show ();
			}

			if (list.size () > 0) {
				for (final MenuItem mi : list) {
					final MenuRowView mr = new MenuRowView (MenuListActivity.this, mi);
					parent.addView (mr);
				}
			}
			else {
				final EmptyList el = new EmptyList (MenuListActivity.this, EmptyList.ObjectType.MENU_OBJECT, null);
				parent.addView (el);
			}
		}
	}
}
