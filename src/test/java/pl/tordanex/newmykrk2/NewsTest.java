/*
 * Robolectric tests of the news screens. RssObjectsActivity is opened on a fixed feed URL, the
 * update dialog is confirmed through its positiv button, and the list's row titles are compared as
 * one string. The first test checks several steps in turn: a fresh screen shows only a
 * placeholder, an update fills three items, and a refresh overwrites a locally altered title. It
 * then checks that the stored list survives reopening and that a row opens RssObjActivity with
 * that item's id. The second test starts the update from the placeholder's own button instead.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.tordanex.newmykrk2.model.RssObject;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.EmptyList;
import pl.tordanex.newmykrk2.view.ImageRowView;

/** J8 news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * The menu data checked in RulesTest carries this same URL, and RulesTest shows
	 * RssParser.toFeedUrl turning its rss path into an app_rss path.
	 */
	private static final String FEED = "http://www.krakow.pl/feeds/rss/komunikaty/1";

	@Before
	public void setUp() throws Exception {
		CityServer.installPack();
	}

	static RssObjectsActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssObjectsActivity.class)
				.putExtra("url", FEED).putExtra("parent_name", "Aktualności");
		RssObjectsActivity news = Robolectric.buildActivity(RssObjectsActivity.class, intent).setup().get();
		// This waits for GONE exactly, unlike MenuListTest, so an INVISIBLE progress view would
		// keep the condition false.
		CityServer.waitFor(() -> news.findViewById(R.id.progress).getVisibility() == View.GONE);
		return news;
	}

	private static String titles(RssObjectsActivity news) {
		ViewGroup rows = (ViewGroup) news.findViewById(R.id.rss_objects);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Rows that are not ImageRowView, such as the placeholder, count as <empty>, so an
			// unloaded feed reads "<empty>;".
			titles.append(row instanceof ImageRowView ? ((TextView) row.findViewById(R.id.row_title)).getText() : "<empty>").append(';');
		}
		return titles.toString();
	}

	@Test
	public void updateStoresAndListsTheFeed() throws Exception {
		RssObjectsActivity news = open();
		// With no stored items there is one placeholder row, and the screen has shown an update
		// offer as a dialog.
		assertEquals("<empty>;", titles(news));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.positiv).performClick();
		// The click only starts the update, so the condition holds once the first row has become
		// an ImageRowView.
		CityServer.waitFor(() -> ((ViewGroup) news.findViewById(R.id.rss_objects)).getChildAt(0) instanceof ImageRowView);
		String feed = "Nowe godziny pracy urzędu;Remont ulicy Grodzkiej;Kiermasz świąteczny;";
		assertEquals(feed, titles(news));

		// Every stored title is set to 'stary', so the following assert passes only if the refresh
		// replaces the stored titles with the feed's.
		new DatabaseHelper(news).getDao(RssObject.class).updateRaw("UPDATE RssObjects SET title = 'stary'");
		news.findViewById(R.id.action_refresh).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		// Here any child ends the wait, so the titles assert is what proves the 'stary' titles are
		// gone.
		CityServer.waitFor(() -> ((ViewGroup) news.findViewById(R.id.rss_objects)).getChildCount() > 0);
		assertEquals(feed, titles(news));

		// A second activity must list the stored items without another update. Its row 1 is the
		// second item, whose id is 1002.
		RssObjectsActivity reopened = open();
		assertEquals(feed, titles(reopened));
		((ViewGroup) reopened.findViewById(R.id.rss_objects)).getChildAt(1).performClick();
		Intent article = shadowOf(reopened).getNextStartedActivity();
		assertEquals(1002, article.getIntExtra("id", 0));
		RssObjActivity obj = Robolectric.buildActivity(RssObjActivity.class, article).setup().get();
		assertEquals("Remont ulicy Grodzkiej", ((TextView) obj.findViewById(R.id.rss_title)).getText().toString());
		// trim() lets the description carry whitespace around the text.
		assertEquals("Mapa objazdów w załączniku.", ((TextView) obj.findViewById(R.id.rss_description)).getText().toString().trim());
	}

	@Test
	public void emptyPlaceholderRefreshes() throws Exception {
		RssObjectsActivity news = open();
		// Dismissing the offer leaves the placeholder, whose update button must raise the same
		// confirmation dialog.
		ShadowDialog.getLatestDialog().dismiss();
		EmptyList empty = (EmptyList) ((ViewGroup) news.findViewById(R.id.rss_objects)).getChildAt(0);
		empty.findViewById(R.id.empty_view_update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		CityServer.waitFor(() -> ((ViewGroup) news.findViewById(R.id.rss_objects)).getChildAt(0) instanceof ImageRowView);
		// Three rows, one per item in the feed.
		assertEquals(3, ((ViewGroup) news.findViewById(R.id.rss_objects)).getChildCount());
	}
}
