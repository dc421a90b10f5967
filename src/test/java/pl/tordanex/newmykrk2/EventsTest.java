/*
 * Robolectric test of the events list and an event's screen. After the pack is installed the list
 * starts empty. Confirming the update dialog fills it, and the test then checks how start dates
 * are stored, that a fresh list shows only current events, that a text search narrows them, and
 * that tapping a row opens the event with its details. Helpers open the list and wait for its
 * progress view to hide, gather the row views from the window, and join their titles into one
 * string.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.tordanex.newmykrk2.model.Wydarzenie;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.WydarzenieListObjView;

/** J9 events. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@Before
	public void setUp() throws Exception {
		CityServer.installPack();
	}

	private static WydarzeniaListObjsActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WydarzeniaListObjsActivity.class)
				.putExtra("parent_name", "Kalendarium");
		WydarzeniaListObjsActivity events = Robolectric.buildActivity(WydarzeniaListObjsActivity.class, intent).setup().get();
		// A GONE progress view marks the end of the list's background load.
		CityServer.waitFor(() -> events.findViewById(R.id.progress).getVisibility() == View.GONE);
		return events;
	}

	private static List<WydarzenieListObjView> rows(WydarzeniaListObjsActivity events) {
		List<WydarzenieListObjView> rows = new ArrayList<WydarzenieListObjView>();
		PlacesTest.collect(events.getWindow().getDecorView(), WydarzenieListObjView.class, rows);
		return rows;
	}

	private static String names(WydarzeniaListObjsActivity events) {
		StringBuilder names = new StringBuilder();
		for (WydarzenieListObjView row : rows(events)) {
			// Each title gets a trailing ';', so rows A, B and C give "A;B;C;", and no rows give
			// "".
			names.append(((TextView) row.findViewById(R.id.baner_title)).getText()).append(';');
		}
		return names.toString();
	}

	@Test
	public void updateThenTodaysEventsAndSearch() throws Exception {
		WydarzeniaListObjsActivity events = open();
		assertEquals("", names(events));
		// The positive button of the dialog the list shows starts the update, and rows appear only
		// once it has run in the background.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		CityServer.waitFor(() -> rows(events).size() > 0);
		assertEquals("Jarmark świąteczny;Wystawa szopek;Koncert kolęd;", names(events));

		// the feed gives 9:0:0; stored dates must sort as dates against the filter's time
		Calendar tenOClock = Calendar.getInstance();
		tenOClock.add(Calendar.DAY_OF_MONTH, -5);
		tenOClock.set(Calendar.HOUR_OF_DAY, 10);
		Dao<Wydarzenie, String> dao = new DatabaseHelper(events).getDao(Wydarzenie.class);
		String start = dao.queryForEq("id", 502).get(0).getDateOd();
		// The comparison is between strings. The stored start must sort before 10:00 five days ago
		// in the same format, which holds only if the format orders as the dates do.
		assertTrue(start, start.compareTo(Wydarzenie.dateOrderFormat.format(tenOClock.getTime())) < 0);

		WydarzeniaListObjsActivity today = open();
		assertEquals("Jarmark świąteczny;Wystawa szopek;", names(today));
		EditText search = (EditText) today.findViewById(R.id.searchText);
		search.setText("Krzysztofory");
		// Appending a newline submits the typed search.
		search.append("\n");
		CityServer.waitFor(() -> today.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals("Wystawa szopek;", names(today));

		rows(today).get(0).performClick();
		Intent open = shadowOf(today).getNextStartedActivity();
		// The row's click passes the event id, 502 here, as the "id" extra.
		assertEquals(502, open.getIntExtra("id", 0));
		WydarzenieObjActivity event = Robolectric.buildActivity(WydarzenieObjActivity.class, open).setup().get();
		assertEquals("Wystawa szopek", ((TextView) event.findViewById(R.id.wyd_name)).getText().toString());
		assertEquals(2, ((TableLayout) event.findViewById(R.id.wyd_tab_info)).getChildCount());
		assertEquals(View.VISIBLE, event.findViewById(R.id.wyd_image).getVisibility());
		assertEquals("Szopki krakowskie.", ((TextView) event.findViewById(R.id.wyd_opis)).getText().toString());
	}
}
