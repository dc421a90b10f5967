/*
 * Robolectric tests of the document screen. Each test installs the data pack and then opens
 * DokumentActivity by id. One test checks the rendered title, summary and HTML description, and
 * the other checks that an unknown id closes the screen with an error toast.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J7 document. */
@RunWith(RobolectricTestRunner.class)
public class DokumentTest {
	@Before
	public void setUp() throws Exception {
		// The activity reads the pack's database, so the pack has to be unpacked before each test.
		CityServer.installPack();
	}

	static DokumentActivity open(int id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DokumentActivity.class)
				.putExtra("id", id).putExtra("parent_name", "Informacje");
		DokumentActivity dok = Robolectric.buildActivity(DokumentActivity.class, intent).setup().get();
		// The wait ends in either outcome, so a screen that finishes on a bad id does not keep the
		// helper looping to its 300-step limit.
		CityServer.waitFor(() -> dok.isFinishing() || dok.findViewById(R.id.dok_description) != null);
		return dok;
	}

	@Test
	public void titleSummaryAndDescriptionWithImageAndLink() throws Exception {
		DokumentActivity dok = open(1);
		// The top bar shows the parent_name extra, not the document's title.
		assertEquals("Informacje", ((TextView) dok.findViewById(R.id.top_bar_title)).getText().toString());
		assertEquals("O Krakowie", ((TextView) dok.findViewById(R.id.dok_name)).getText().toString());
		assertEquals("Kraków to dawna stolica Polski.", ((TextView) dok.findViewById(R.id.dok_summary)).getText().toString());
		Spanned description = (Spanned) ((TextView) dok.findViewById(R.id.dok_description)).getText();
		// The description is HTML turned into spans: exactly one image span with a loaded
		// drawable, followed by a link span.
		ImageSpan[] images = description.getSpans(0, description.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertNotNull(images[0].getDrawable());
		URLSpan[] links = description.getSpans(0, description.length(), URLSpan.class);
		assertEquals("http://www.krakow.pl", links[0].getURL());
	}

	@Test
	public void unknownIdCloses() throws Exception {
		DokumentActivity dok = open(99);
		assertTrue(dok.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dok_id_error), ShadowToast.getTextOfLatestToast());
	}
}
