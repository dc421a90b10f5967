/*
 * Robolectric tests of the home screen and its side menu. The tests read the six tile labels,
 * swipe and tap the banner flipper with synthetic touches, submit a search, and check each Intent
 * that is started. One test deletes banners and menu rows while the activity is stopped. It then
 * checks that on resume the dots and the active banner follow the smaller data set, down to no
 * banners.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.j256.ormlite.dao.Dao;

import java.util.Arrays;

import pl.tordanex.newmykrk2.model.Baner;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.BaneryView;

/** J1 home and J2 side menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Built fresh in setUp; fewerTilesAndBanners uses its own controller so it can drive the
	 * lifecycle.
	 */
	private MainActivity home;

	@Before
	public void setUp() throws Exception {
		CityServer.installPack();
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(View tile) {
		return ((TextView) tile.findViewWithTag("text")).getText().toString();
	}

	/**
	 * Sends one touch per x at y=40, 20 ms apart: the first is DOWN, the last UP, and any between
	 * are MOVE. So (300, 200, 100) is a leftward swipe and (100, 100) a tap in place; a single x
	 * would send only DOWN.
	 */
	private static void touch(View view, float... xs) {
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, xs[i], 40, 0));
		}
	}

	@Test
	public void tilesBannersAndSearch() {
		// Launching home must not start another screen by itself.
		assertNull(shadowOf(home).getNextStartedActivity());
		int[] tiles = { R.id.g_1, R.id.g_2, R.id.g_3, R.id.g_4, R.id.g_5, R.id.g_6 };
		String[] names = { "Aktualności", "Kalendarium", "Miejsca", "Mapa", "Trasy", "Informacje" };
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(names[i], text(home.findViewById(tiles[i])));
		}
		home.findViewById(R.id.g_3).performClick();
		Intent tile = shadowOf(home).getNextStartedActivity();
		assertEquals(MenuListActivity.class.getName(), tile.getComponent().getClassName());
		// The tile passes its target menu item id, 4 for the third tile.
		assertEquals(4, tile.getIntExtra("id", 0));

		ViewFlipper banners = (ViewFlipper) home.findViewById(R.id.banerList);
		assertEquals(3, banners.getChildCount());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.dotList)).getChildCount());
		// One leftward swipe moves from banner 0 to banner 1.
		touch(banners, 300, 200, 100);
		assertEquals(1, ((BaneryView) home.findViewById(R.id.BaneryWidget)).getActiveIndex());
		touch(banners, 100, 100);
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertEquals(AdrListObjsActivity.class.getName(), banner.getComponent().getClassName());
		// Tapping the second banner opens a place list for its category.
		assertEquals("Muzea", banner.getStringExtra("cat"));

		EditText search = (EditText) home.findViewById(R.id.searchText);
		search.setText("Teat");
		search.append("\n");
		Intent query = shadowOf(home).getNextStartedActivity();
		assertEquals(MenuListActivity.class.getName(), query.getComponent().getClassName());
		assertEquals("Teat", query.getStringExtra("query"));
		// A search from home starts at the menu root, id 0, with the typed text as the query.
		assertEquals(0, query.getIntExtra("id", -1));
	}

	@Test
	public void fewerTilesAndBanners() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewFlipper banners = (ViewFlipper) main.findViewById(R.id.banerList);
		// Two swipes make index 2 active before the data shrinks.
		touch(banners, 300, 200, 100);
		touch(banners, 300, 200, 100);
		controller.pause().stop();
		DatabaseHelper db = new DatabaseHelper(main);
		Dao<Baner, Integer> baners = db.getDao(Baner.class);
		Dao<MenuItem, Integer> menu = db.getDao(MenuItem.class);
		// Rows are removed while the activity is stopped, so what follows depends on the restart
		// reading the database again.
		baners.deleteIds(Arrays.asList(2, 3));
		menu.deleteIds(Arrays.asList(5, 6, 7));
		controller.restart().resume();
		assertEquals("Miejsca", text(main.findViewById(R.id.g_3)));
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.dotList)).getChildCount());
		// Only banner 1 is left, so the earlier index 2 must not be used: the tap opens banner 1's
		// target.
		touch(banners, 100, 100);
		assertEquals(RssObjectsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		controller.pause().stop().restart().resume();
		touch(banners, 100, 100);
		assertEquals(RssObjectsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		baners.deleteById(1);
		controller.pause().resume();
		touch(banners, 100, 100);
		// With no banners left, a tap starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sideMenu() {
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.right_menu_items);
		assertEquals(6, rows.getChildCount());
		rows.getChildAt(1).performClick();
		assertEquals(WydarzeniaListObjsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.action_menu).performClick();
		// The action bar button slides the menu out, which menuOut records.
		assertTrue(home.menuOut);
		home.findViewById(R.id.app_menu_aktualizuj).performClick();
		assertEquals(AktualizacjaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.app_menu_uwagi).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
