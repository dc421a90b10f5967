/*
 * Robolectric tests of MenuListActivity. open builds the activity from an intent with an id and an
 * optional query, then waits on the progress view. The title and names helpers read back the top
 * bar text and the row names. The tests cover a child menu shown under its parent's title, a name
 * search with and without matches, a dropped MenuItems table, and a start with no extras. Each
 * test runs after CityServer.installPack, and RulesTest reuses open.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.EmptyList;

/** J4 menu list. */
@RunWith(RobolectricTestRunner.class)
public class MenuListTest {
	@Before
	public void setUp() throws Exception {
		CityServer.installPack();
	}

	static MenuListActivity open(int id, String query) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuListActivity.class).putExtra("id", id);
		// A null query leaves the extra off entirely, while the tests pass an empty string when
		// browsing by id, so the two calls build different intents.
		if (query != null) {
			intent.putExtra("query", query);
		}
		MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class, intent).setup().get();
		// setup() returns after resume, but the rows can arrive later. The condition holds once
		// the progress view is anything but VISIBLE, so either GONE or INVISIBLE ends the wait.
		CityServer.waitFor(() -> list.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE);
		return list;
	}

	private static String names(MenuListActivity list) {
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.menu_list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.menu_name);
			// A row without a menu_name view is recorded as <empty>. Each entry ends in ';', so
			// rows Muzea and Teatry give "Muzea;Teatry;" and no rows give "".
			names.append(name == null ? "<empty>" : name.getText()).append(';');
		}
		return names.toString();
	}

	private static String title(MenuListActivity list) {
		return ((TextView) list.findViewById(R.id.top_bar_title)).getText().toString();
	}

	@Test
	public void childrenInOrderTitledWithParent() throws Exception {
		MenuListActivity list = open(4, "");
		assertEquals("Miejsca", title(list));
		assertEquals("Wszystkie miejsca;Muzea;Teatry;", names(list));
		((ViewGroup) list.findViewById(R.id.menu_list)).getChildAt(1).performClick();
		// Row 1 is Muzea, after "Wszystkie miejsca" at index 0, and clicking it must start
		// AdrListObjsActivity for module 5.
		Intent places = shadowOf(list).getNextStartedActivity();
		assertEquals(AdrListObjsActivity.class.getName(), places.getComponent().getClassName());
		assertEquals(5, places.getIntExtra("mod_id", 0));
	}

	@Test
	public void nameSearchAndEmptyResult() throws Exception {
		MenuListActivity found = open(0, "Tra");
		// Id 0 with a query searches by name. The title becomes the search-results string instead
		// of a parent's name, and both "Trasa Królewska" and "Trasy" match "Tra".
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.menu_wyniki_wyszukiwania), title(found));
		assertEquals("Trasa Królewska;Trasy;", names(found));

		MenuListActivity none = open(0, "Nic takiego");
		ViewGroup rows = (ViewGroup) none.findViewById(R.id.menu_list);
		// A search with no match still shows exactly one child, the EmptyList placeholder.
		assertEquals(1, rows.getChildCount());
		assertTrue(rows.getChildAt(0) instanceof EmptyList);
	}

	@Test
	public void unreadableMenuShowsTheError() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Dropping the MenuItems table makes the menu read fail. The activity must then toast
		// menu_id_error and show the placeholder rather than rows.
		db.getWritableDatabase().execSQL("DROP TABLE MenuItems");
		db.close();
		MenuListActivity list = open(4, "");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.menu_id_error), ShadowToast.getTextOfLatestToast());
		assertTrue(((ViewGroup) list.findViewById(R.id.menu_list)).getChildAt(0) instanceof EmptyList);
	}

	@Test
	public void noIdAndNoQueryCloses() throws Exception {
		// Built without an intent, the activity has neither id nor query, so it must show
		// menu_id_error and finish during setup.
		MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class).setup().get();
		assertTrue(list.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.menu_id_error), ShadowToast.getTextOfLatestToast());
	}
}
