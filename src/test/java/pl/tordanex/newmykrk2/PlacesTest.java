/*
 * Robolectric tests of the places list (AdrListObjsActivity) and the place detail
 * (AdrObjActivity). The helpers walk the decor view tree depth-first. collect gathers views of one
 * type, rows and titles read the AdrListObjView rows, and layers finds the single MapView and
 * waits until a predicate on its layer list holds, with count tallying layers by type. The tests
 * cover name order for the whole module and for one category, marker counts, the list and map
 * tabs, search, and the long-press menu. They also cover a detail screen's contacts and gallery, a
 * place without a phone, and an unknown id. RouteTest reuses titles, layers and count.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.j256.ormlite.dao.Dao;

import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.AdrListObjView;
import pl.tordanex.newmykrk2.view.TabBarView;

/** J5 places and J6 place detail. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	@Before
	public void setUp() throws Exception {
		CityServer.installPack();
	}

	/**
	 * mod_id 5 with cat "0" lists the whole module, while a category name such as "Teatry" narrows
	 * the list to that category.
	 */
	private static AdrListObjsActivity open(String category) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdrListObjsActivity.class)
				.putExtra("mod_id", 5).putExtra("mod_name", "Miejsca").putExtra("cat", category);
		AdrListObjsActivity list = Robolectric.buildActivity(AdrListObjsActivity.class, intent).setup().get();
		CityServer.waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
		return list;
	}

	static List<AdrListObjView> rows(View root) {
		List<AdrListObjView> rows = new ArrayList<AdrListObjView>();
		collect(root, AdrListObjView.class, rows);
		return rows;
	}

	/**
	 * A matching view is added and its children are not searched, so a match nested inside another
	 * match is never collected. The cast cannot fail, because isInstance was checked first.
	 */
	@SuppressWarnings("unchecked")
	static <T> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add((T) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	static String titles(View root) {
		StringBuilder titles = new StringBuilder();
		// Titles come in depth-first tree order, each followed by ';'.
		for (AdrListObjView row : rows(root)) {
			titles.append(((TextView) row.findViewById(R.id.row_title)).getText()).append(';');
		}
		return titles.toString();
	}

	/** The map's layers once the fragment's delayed calls have made them ready. */
	static List<Layer> layers(View root, Predicate<List<Layer>> ready) throws Exception {
		// Exactly one MapView must be in the tree. Callers state readiness through the predicate,
		// for example four markers for the whole module, and waitFor tests it against this layer
		// list.
		List<MapView> maps = new ArrayList<MapView>();
		collect(root, MapView.class, maps);
		assertEquals(1, maps.size());
		List<Layer> layers = maps.get(0).getLayerManager().getLayers();
		CityServer.waitFor(() -> ready.test(layers));
		return layers;
	}

	/** Layers of a type, each time it is in the list. */
	static int count(List<Layer> layers, Class<?> type) {
		int found = 0;
		for (Layer layer : layers) {
			if (type.isInstance(layer)) {
				found++;
			}
		}
		return found;
	}

	private static boolean onScreen(View view) {
		// Pending main-looper tasks run first, so the layout reflects a tab click. A view counts
		// as on screen only if it and its ancestors are shown and some part of it lies inside the
		// visible window.
		ShadowLooper.idleMainLooper();
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	@Test
	public void modulePlacesByNameOnListAndMap() throws Exception {
		AdrListObjsActivity all = open("0");
		View root = all.getWindow().getDecorView();
		// Places are ordered by name across categories, so both museums come before both theatres.
		assertEquals("Muzeum Czartoryskich;Muzeum Narodowe;Teatr Stary;Teatr Słowackiego;", titles(root));
		// The wait ends at exactly four markers, one per listed place, and the count is then
		// asserted on the returned list.
		assertEquals(4, count(layers(root, l -> count(l, Marker.class) == 4), Marker.class));
		List<MapView> map = new ArrayList<MapView>();
		collect(root, MapView.class, map);
		// The list tab starts selected, so its first row is visible and the map is not.
		assertTrue(onScreen(rows(root).get(0)));
		assertFalse(onScreen(map.get(0)));
		List<TabBarView> tabs = new ArrayList<TabBarView>();
		collect(root, TabBarView.class, tabs);
		// Tab 1 swaps the visible views, and tab 0 restores the list before the search.
		tabs.get(1).performClick();
		assertFalse(onScreen(rows(root).get(0)));
		assertTrue(onScreen(map.get(0)));
		tabs.get(0).performClick();

		EditText search = (EditText) all.findViewById(R.id.searchText);
		search.setText("Pijarska");
		// The search relies on the appended newline to run. "Pijarska" leaves only Muzeum
		// Czartoryskich.
		search.append("\n");
		CityServer.waitFor(() -> all.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals("Muzeum Czartoryskich;", titles(root));

		// A long press must open a dialog whose menu_adr_pokaz item starts the detail screen for
		// place id 2.
		rows(root).get(0).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.menu_adr_pokaz).performClick();
		Intent place = shadowOf(all).getNextStartedActivity();
		assertEquals(AdrObjActivity.class.getName(), place.getComponent().getClassName());
		assertEquals(2, place.getIntExtra("id", 0));
	}

	@Test
	public void oneCategory() throws Exception {
		AdrListObjsActivity teatry = open("Teatry");
		assertEquals("Teatr Stary;Teatr Słowackiego;", titles(teatry.getWindow().getDecorView()));
	}

	@Test
	public void placeDetail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdrObjActivity.class)
				.putExtra("id", 2).putExtra("name", "Muzeum Czartoryskich").putExtra("modName", "Miejsca");
		AdrObjActivity place = Robolectric.buildActivity(AdrObjActivity.class, intent).setup().get();
		// adr_opis is found only after the place has been loaded into the layout, so its presence
		// serves as the wait condition.
		CityServer.waitFor(() -> place.findViewById(R.id.adr_opis) != null);
		assertEquals("Muzeum Czartoryskich", ((TextView) place.findViewById(R.id.adr_name)).getText().toString());
		TableLayout contacts = (TableLayout) place.findViewById(R.id.adr_tab_info);
		// Muzeum Czartoryskich has three contact rows in the installed data.
		assertEquals(3, contacts.getChildCount());
		assertEquals(View.VISIBLE, place.findViewById(R.id.adr_gallery).getVisibility());
		assertEquals("Najstarsze muzeum w Polsce.", ((TextView) place.findViewById(R.id.adr_opis)).getText().toString());
		// The detail map must hold a single marker, for this place.
		assertEquals(1, count(layers(place.getWindow().getDecorView(), l -> count(l, Marker.class) > 0), Marker.class));
	}

	@Test
	public void placeWithoutPhoneOrRow() throws Exception {
		Dao<AddressObject, Integer> places = new DatabaseHelper(RuntimeEnvironment.getApplication()).getDao(AddressObject.class);
		// Loading and saving place 1 unchanged must keep its single phone number readable through
		// getPhoneNumbers, keyed by the number itself.
		AddressObject narodowe = places.queryForId(1);
		places.update(narodowe);
		assertEquals("12 433 55 00", places.queryForId(1).getPhoneNumbers().get("12 433 55 00"));

		// Place 2 gets a NULL phone column and must still open and show its description. The wait
		// also ends if the activity finishes instead, and then the next assert fails rather than
		// the wait running on.
		places.updateRaw("UPDATE AddressObjects SET phoneNumber = NULL WHERE id = ?", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdrObjActivity.class)
				.putExtra("id", 2).putExtra("name", "Muzeum Czartoryskich").putExtra("modName", "Miejsca");
		AdrObjActivity place = Robolectric.buildActivity(AdrObjActivity.class, intent).setup().get();
		CityServer.waitFor(() -> place.isFinishing() || place.findViewById(R.id.adr_opis) != null);
		assertEquals("Najstarsze muzeum w Polsce.", ((TextView) place.findViewById(R.id.adr_opis)).getText().toString());

		// putExtra changes the same intent, so only the id becomes 99. No place has that id, and
		// the activity must finish.
		AdrObjActivity none = Robolectric.buildActivity(AdrObjActivity.class, intent.putExtra("id", 99)).setup().get();
		CityServer.waitFor(none::isFinishing);
		assertTrue(none.isFinishing());
	}
}
