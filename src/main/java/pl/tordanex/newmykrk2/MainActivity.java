/*
 * Home screen: onCreate inflates the main layout and makes this activity the search bar's handler.
 * Each onResume reloads the banners from the local ORMLite database and returns to the banner
 * index that onStop saved. It then fills six grid tiles with the root menu's children, and each
 * tile click starts whatever Intent AppModulTypeEnum builds for its item. An empty root menu, or a
 * database error while reading the menu, opens AktualizacjaActivity instead. search sends the
 * query on as a menu search with id 0.
 */
package pl.tordanex.newmykrk2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.model.AppModulTypeEnum;
import pl.tordanex.newmykrk2.model.Baner;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.model.MenuItemIconEnum;
import pl.tordanex.newmykrk2.view.BaneryView;
import pl.tordanex.newmykrk2.view.GridView;
import pl.tordanex.newmykrk2.view.SearchBarView;

public class MainActivity extends AbstractMenuActivity implements SearchInterface
{
	/**
	 * Index of the banner that was showing when the activity stopped, so returning to the screen
	 * resumes the same banner. It lives only in this field, so a newly created activity starts
	 * again at 0, the first banner.
	 */
	private int visibleBaner = 0;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		Log.d ("MainActivity", "onCreate");
		final View mainview = LayoutInflater.from (this).inflate (R.layout.activity_main, null);
		setMainView (mainview);
		final SearchBarView searchBarView = (SearchBarView) findViewById (R.id.searchEditText);
		// This activity implements SearchInterface, so the bar is handed this activity as its
		// context; the text watcher is the shared one from AbstractMenuActivity.
		searchBarView.setSearchContext (this);
		searchBarView.addTextWatcher (new AbstractMenuActivity.SearchTextWatcher (searchBarView));
	}


	@Override
	public void onResume ()
	{
		super.onResume ();
		Log.d ("MainActivity", "onResume");
		// onResume runs every time the screen comes back to the foreground, so banners and tiles
		// are rebuilt from the database each time.
		final BaneryView baner = (BaneryView) findViewById (R.id.BaneryWidget);

		try {
			// A banner query failure is only logged, and the menu tiles below still load in their
			// own try block.
			final Dao<Baner, Integer> bannersDao = new DatabaseHelper(this).getDao(Baner.class);
			final List<Baner> lb = bannersDao.queryForAll();
			baner.setBaners(lb);
			// The saved index is applied after setBaners so that it refers to the freshly loaded
			// list.
			baner.setActive(visibleBaner);
		} catch (final SQLException e) {
			e.printStackTrace();
		}

		try {
			final Dao<MenuItem, Integer> menuDao = new DatabaseHelper(this).getDao(MenuItem.class);
			// The root id comes from a string resource and is parsed into the parent id whose
			// children fill the tiles. The query sets no ordering, so tile order is the order the
			// rows come back in.
			final List<MenuItem> list = menuDao.queryForFieldValues(MenuItem.findByParent(Integer.parseInt(getString(R.string.root_id))));

			// Tiles read indexes 0 to 5 in turn; a root with one to five children fills its first
			// tiles and leaves the rest as they are.
			if (!list.isEmpty()) {
				((GridView) findViewById (R.id.g_1)).setData (MenuItemIconEnum.resorcesId(list.get(0).getIcon()), list.get(0).getName());
				// Each listener captures the final list and a fixed index; when preformAction
				// returns null, the click does nothing.
				findViewById (R.id.g_1).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick (final View v) {
						final Intent i = AppModulTypeEnum.preformAction (MainActivity.this, list.get (0));
						if (i != null) {
							startActivity (i);
						}
					}
				});
				((GridView) findViewById (R.id.g_2)).setData (MenuItemIconEnum.resorcesId(list.get(1).getIcon()), list.get(1).getName());
				findViewById (R.id.g_2).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick (final View v) {
						final Intent i = AppModulTypeEnum.preformAction (MainActivity.this, list.get (1));
						if (i != null) {
							startActivity (i);
						}
					}
				});
				((GridView) findViewById (R.id.g_3)).setData (MenuItemIconEnum.resorcesId(list.get(2).getIcon()), list.get(2).getName());
				findViewById (R.id.g_3).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick (final View v) {
						final Intent i = AppModulTypeEnum.preformAction (MainActivity.this, list.get (2));
						if (i != null) {
							startActivity (i);
						}
					}
				});
				((GridView) findViewById (R.id.g_4)).setData (MenuItemIconEnum.resorcesId(list.get(3).getIcon()), list.get(3).getName());
				findViewById (R.id.g_4).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick (final View v) {
						final Intent i = AppModulTypeEnum.preformAction (MainActivity.this, list.get (3));
						if (i != null) {
							startActivity (i);
						}
					}
				});
				((GridView) findViewById (R.id.g_5)).setData (MenuItemIconEnum.resorcesId(list.get(4).getIcon()), list.get(4).getName());
				findViewById (R.id.g_5).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick (final View v) {
						final Intent i = AppModulTypeEnum.preformAction (MainActivity.this, list.get (4));
						if (i != null) {
							startActivity (i);
						}
					}
				});
				((GridView) findViewById (R.id.g_6)).setData (MenuItemIconEnum.resorcesId(list.get(5).getIcon()), list.get(5).getName());
				findViewById (R.id.g_6).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick (final View v) {
						final Intent i = AppModulTypeEnum.preformAction (MainActivity.this, list.get (5));
						if (i != null) {
							startActivity (i);
						}
					}
				});
			}
			else {
				// The root menu has no children, which is treated as having no local data, so the
				// update screen is opened.
				startActivity (new Intent(this, AktualizacjaActivity.class));
			}
		} catch (final IndexOutOfBoundsException e) {
			// fewer than six root children: the remaining tiles stay unset
		} catch (final SQLException e) {
			e.printStackTrace();
			// unreadable local data is replaced by an update, as absent data is
			startActivity (new Intent(this, AktualizacjaActivity.class));
		}
	}


	@Override
	public void onStop ()
	{
		super.onStop ();
		final BaneryView baner = (BaneryView) findViewById (R.id.BaneryWidget);
		// The active banner is read here because the activity may later be resumed, and onResume
		// restores this index.
		visibleBaner = baner.getActiveIndex ();
	}


	@Override
	public void search (final String query)
	{
		// Id 0 with a query; in MenuListActivity, an id of 0 selects a name search on the query.
		final Intent i = AppModulTypeEnum.preformActionForMenu (this, 0, query);
		startActivity (i);
	}
}
