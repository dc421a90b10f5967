/*
 * Checks of the rules the screens rely on: bundle-info XML parsing, module type codes, the intent
 * each menu item type builds, icon lookup by file name, phone and coordinate handling in
 * AddressObject, event date text, feed URL rewriting, and TopBar refusing actions its layout
 * leaves off. Most tests are plain calls on literal inputs. intentsPerMenuItemType and the TopBar
 * test build activities over CityServer.installPack data.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.model.AppModulTypeEnum;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.model.MenuItemIconEnum;
import pl.tordanex.newmykrk2.model.Wydarzenie;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.util.RssParser;
import pl.tordanex.newmykrk2.util.WebserviceResponse;
import pl.tordanex.newmykrk2.view.TopBar;

/** The rules, branches and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void bundleInfoParsing() {
		// The size comes back as text, "42". A missing size, or a non-XML error page, gives null
		// rather than a partial response.
		WebserviceResponse response = WebserviceResponse.parse(
				"<a><ns2:path>http://x/p.zip</ns2:path><ns2:size>42</ns2:size><ns2:version>2.0</ns2:version></a>");
		assertEquals("http://x/p.zip", response.getUrl());
		assertEquals("42", response.getLength());
		assertEquals("2.0", response.getVersion());
		assertNull(WebserviceResponse.parse("<a><ns2:path>http://x/p.zip</ns2:path><ns2:version>2.0</ns2:version></a>"));
		assertNull(WebserviceResponse.parse("<html>502 Bad Gateway</html>"));
	}

	@Test
	public void moduleTypeCodesBothWays() {
		// Codes 1 to 10 map to a type and back unchanged, and the neighbours 0 and 11 give null.
		for (int code = 1; code <= 10; code++) {
			assertEquals(code, AppModulTypeEnum.valueOf(code).valueOfInt());
		}
		assertNull(AppModulTypeEnum.valueOf(0));
		assertNull(AppModulTypeEnum.valueOf(11));
	}

	@Test
	public void intentsPerMenuItemType() throws Exception {
		CityServer.installPack();
		Activity context = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dao<MenuItem, Integer> menu = new DatabaseHelper(context).getDao(MenuItem.class);
		// Maps each menu item id in the installed data to the activity its type must open.
		Map<Integer, Class<?>> targets = new HashMap<Integer, Class<?>>();
		targets.put(4, MenuListActivity.class);
		targets.put(30, DokumentActivity.class);
		targets.put(12, AdrListObjsActivity.class);
		targets.put(3, WydarzeniaListObjsActivity.class);
		targets.put(5, MapaActivity.class);
		targets.put(20, TrasaActivity.class);
		targets.put(2, RssObjectsActivity.class);
		for (Map.Entry<Integer, Class<?>> target : targets.entrySet()) {
			// preformAction returns the intent without it being started here, so its component and
			// extras are read directly.
			Intent intent = AppModulTypeEnum.preformAction(context, menu.queryForId(target.getKey()));
			assertEquals(target.getValue().getName(), intent.getComponent().getClassName());
		}
		assertEquals(4, AppModulTypeEnum.preformAction(context, menu.queryForId(4)).getIntExtra("id", 0));
		Intent dokument = AppModulTypeEnum.preformAction(context, menu.queryForId(30));
		assertEquals(1, dokument.getIntExtra("id", 0));
		assertEquals("Informacje", dokument.getStringExtra("parent_name"));
		Intent places = AppModulTypeEnum.preformAction(context, menu.queryForId(12));
		assertEquals(5, places.getIntExtra("mod_id", 0));
		assertEquals("Muzea", places.getStringExtra("cat"));
		assertEquals(1, AppModulTypeEnum.preformAction(context, menu.queryForId(20)).getIntExtra("id", 0));
		assertEquals("http://www.krakow.pl/feeds/rss/komunikaty/1",
				AppModulTypeEnum.preformAction(context, menu.queryForId(2)).getStringExtra("url"));

		// Items 32 and 33 yield no intent. Item 31 also yields none but must show exactly one more
		// dialog.
		assertNull(AppModulTypeEnum.preformAction(context, menu.queryForId(32)));
		assertNull(AppModulTypeEnum.preformAction(context, menu.queryForId(33)));
		int shown = ShadowDialog.getShownDialogs().size();
		assertNull(AppModulTypeEnum.preformAction(context, menu.queryForId(31)));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void iconFallbacks() {
		// A known file name maps to its drawable, while an unknown name and null both fall back to
		// ikona_sg_glosnik.
		assertEquals(R.drawable.ikonki0009_muzea, MenuItemIconEnum.resorcesId("ic_muzea.png"));
		assertEquals(R.drawable.ikona_sg_glosnik, MenuItemIconEnum.resorcesId("ic_unknown.png"));
		assertEquals(R.drawable.ikona_sg_glosnik, MenuItemIconEnum.resorcesId(null));
	}

	@Test
	public void phoneFormsAndSwappedCoordinates() {
		AddressObject single = new AddressObject();
		// A bare number is keyed by itself. The labelled form separates entries with ';' and joins
		// label and number with '~', and the parentheses are dropped, so "(Kasa)" becomes the key
		// "Kasa".
		single.setPhoneNumber("12 433 55 00");
		assertEquals("12 433 55 00", single.getPhoneNumbers().get("12 433 55 00"));
		AddressObject labelled = new AddressObject();
		labelled.setPhoneNumber("(Kasa)~12 422 55 66;Informacja~12 370 54 60");
		assertEquals(2, labelled.getPhoneNumbers().size());
		assertEquals("12 422 55 66", labelled.getPhoneNumbers().get("Kasa"));

		AddressObject swapped = new AddressObject();
		// An X of 50.06 with a Y of 19.94 comes back swapped, so getGpsX reads 19.94 either way.
		// Values already in the plain order are kept.
		swapped.setGpsX(50.06f);
		swapped.setGpsY(19.94f);
		assertEquals(19.94f, swapped.getGpsX(), 1e-4);
		assertEquals(50.06f, swapped.getGpsY(), 1e-4);
		AddressObject plain = new AddressObject();
		plain.setGpsX(19.94f);
		plain.setGpsY(50.06f);
		assertEquals(19.94f, plain.getGpsX(), 1e-4);
	}

	private static String dateView(String from, String to) {
		Wydarzenie event = new Wydarzenie();
		event.setDateOd(from);
		event.setDataDo(to);
		return event.getDateView();
	}

	@Test
	public void eventDateForms() {
		// One day gives a single date. A range within one year writes the year once, as in
		// 01.05-03.05.2014, and a range across years writes both full dates. Unparseable text
		// gives "".
		assertEquals("03.05.2014", dateView("2014-05-03 10:0:0", "2014-05-03 10:0:0"));
		assertEquals("01.05-03.05.2014", dateView("2014-05-01 10:0:0", "2014-05-03 18:0:0"));
		assertEquals("30.12.2013-02.01.2014", dateView("2013-12-30 10:0:0", "2014-01-02 18:0:0"));
		assertEquals("", dateView("jutro", "pojutrze"));
	}

	@Test
	public void feedUrls() {
		// The komunikaty rss path becomes app_rss, and the sport feed URL comes back unchanged.
		assertEquals("http://www.krakow.pl/feeds/app_rss/komunikaty/1", RssParser.toFeedUrl("http://www.krakow.pl/feeds/rss/komunikaty/1"));
		assertEquals("http://www.krakow.pl/feeds/rss/sport", RssParser.toFeedUrl("http://www.krakow.pl/feeds/rss/sport"));
	}

	/**
	 * The helper passes only if the call throws IllegalStateException. fail throws AssertionError,
	 * which this catch does not swallow.
	 */
	private static void assertRefused(Runnable call) {
		try {
			call.run();
			fail("accepted an action the XML leaves off");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void topBarRefusesActionsItsXmlLeavesOff() throws Exception {
		MenuListActivity list = MenuListTest.open(4, "");
		final TopBar bar = (TopBar) list.findViewById(R.id.top_bar);
		// On the menu list bar, setting the refresh or filter listener must throw and the refresh
		// action must be GONE. On the home bar, even setTitle must throw.
		assertRefused(() -> bar.setRefreshListener(null));
		assertRefused(() -> bar.setFiltrListener(null));
		assertEquals(View.GONE, list.findViewById(R.id.action_refresh).getVisibility());
		final TopBar home = (TopBar) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.top_bar);
		assertRefused(() -> home.setTitle("Kraków"));
	}
}
