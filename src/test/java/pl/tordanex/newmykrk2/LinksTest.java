/*
 * Robolectric tests of link handling across screens. Web links from a menu item and from a
 * document open the browser only after a confirmation dialog, and a phone link in a place's
 * contact row starts the dialer with no dialog. An attachment link in an article shows an offline
 * warning and offers the web copy, or opens a saved local file through a content URI. tapLink
 * touches a link where it is drawn; confirm presses the dialog's positive button and returns the
 * Intent that was started.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.tordanex.newmykrk2.model.RssObject;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.util.ZalacznikiImageGetter;

/** J13 links. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
	@Before
	public void setUp() throws Exception {
		CityServer.installPack();
	}

	/** Taps the first link of a text where a finger would: on the link's first character. */
	private static String tapLink(TextView text) {
		// Lets pending main-thread work run first, so the text and layout read below are current.
		ShadowLooper.idleMainLooper();
		Spanned spanned = (Spanned) text.getText();
		URLSpan link = spanned.getSpans(0, spanned.length(), URLSpan.class)[0];
		int offset = spanned.getSpanStart(link);
		Layout layout = text.getLayout();
		int line = layout.getLineForOffset(offset);
		// x lies one pixel right of the link's first character and y at the middle of its line.
		// Both add the view's total padding, because Layout measures from the text area, not from
		// the view's edge.
		float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft() + 1;
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		return link.getURL();
	}

	private static Intent confirm(Activity activity) {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void linkMenuItemOpensTheBrowserThroughTheDialog() throws Exception {
		MenuListActivity list = MenuListTest.open(7, "");
		((ViewGroup) list.findViewById(R.id.menu_list)).getChildAt(1).performClick();
		// The tap alone only shows the dialog; nothing starts until it is confirmed.
		assertNull(shadowOf(list).getNextStartedActivity());
		Intent browser = confirm(list);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.krakow.pl", browser.getDataString());
	}

	@Test
	public void linkInADocument() throws Exception {
		DokumentActivity dok = DokumentTest.open(1);
		assertEquals("http://www.krakow.pl", tapLink((TextView) dok.findViewById(R.id.dok_summary)));
		assertEquals("http://www.krakow.pl", confirm(dok).getDataString());
	}

	@Test
	public void phoneLinkInAContactRowStartsTheDialer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdrObjActivity.class)
				.putExtra("id", 2).putExtra("name", "Muzeum Czartoryskich").putExtra("modName", "Miejsca");
		AdrObjActivity place = Robolectric.buildActivity(AdrObjActivity.class, intent).setup().get();
		CityServer.waitFor(() -> place.findViewById(R.id.adr_tab_info) != null);
		ViewGroup contacts = (ViewGroup) place.findViewById(R.id.adr_tab_info);
		String url = tapLink((TextView) contacts.getChildAt(1).findViewById(R.id.table_row_text));
		assertTrue(url, url.startsWith("tel:"));
		assertEquals(url, shadowOf(place).getNextStartedActivity().getDataString());
		// No dialog was shown at all for the phone link.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void attachmentsOfAnArticle() throws Exception {
		RssObjectsActivity news = NewsTest.open();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		CityServer.waitFor(() -> ((ViewGroup) news.findViewById(R.id.rss_objects)).getChildCount() == 3);
		Dao<RssObject, Integer> items = new DatabaseHelper(news).getDao(RssObject.class);
		RssObject stored = items.queryForId(1002);
		// Appends an inline attachment image to the stored article, so its description holds an
		// image as well as the link.
		stored.setDescription(stored.getDescription() + "<p><img src=\"/zalacznik/78/3\"></p>");
		items.update(stored);
		Intent article = new Intent(news, RssObjActivity.class).putExtra("id", 1002);
		RssObjActivity obj = Robolectric.buildActivity(RssObjActivity.class, article).setup().get();
		TextView description = (TextView) obj.findViewById(R.id.rss_description);
		// The first link is a relative attachment path. With no local file, the screen shows the
		// offline-missing toast and a dialog offering the site's copy.
		assertEquals("/zalacznik/77", tapLink(description));
		assertEquals(obj.getString(R.string.error_brak_pliku_offline), ShadowToast.getTextOfLatestToast());
		// Confirming resolves the relative path against the site's address.
		assertEquals("http://www.krakow.pl/zalacznik/77", confirm(obj).getDataString());

		File saved = new File(ZalacznikiImageGetter.getAttachmentDir(), "77");
		saved.getParentFile().mkdirs();
		// Once a file named after attachment id 77 is saved, the same tap opens it locally.
		Files.write(saved.toPath(), "plan".getBytes());
		try {
			tapLink(description);
			assertEquals("content://pl.tordanex.newmykrk2/zal77", shadowOf(obj).getNextStartedActivity().getDataString());
			// The file is copied into the app's files dir as zal77, the name the content URI
			// carries.
			assertArrayEquals("plan".getBytes(), Files.readAllBytes(new File(obj.getFilesDir(), "zal77").toPath()));
		} finally {
			// Deleted in finally, so a failed assertion does not leave the file to change later
			// tests.
			saved.delete();
		}
	}
}
